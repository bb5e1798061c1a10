/*
 * Response nested three levels deep, parsed by Gson in objectFromData. The top holds a code string
 * and a ResultEntity, and ResultEntity wraps a reply list of ReplyEntity objects. Reaching a reply
 * means calling getResult().getReply(), and both steps can return null when the JSON lacks the
 * key. Every class offers its own objectFromData, so a fragment of JSON can be parsed at any
 * level.
 */
package com.calrobex.edangjian.model;

import com.google.gson.Gson;

import java.util.List;

public class DynamicCollectBean {

    private String code;
    private ResultEntity result;

    public static DynamicCollectBean objectFromData(String str) {

        return new Gson().fromJson(str, DynamicCollectBean.class);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        /**
         * Null if the reply key is absent and empty if it is [], so a caller that shows replies
         * must handle both.
         */
        private List<ReplyEntity> reply;

        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setReply(List<ReplyEntity> reply) {
            this.reply = reply;
        }

        public List<ReplyEntity> getReply() {
            return reply;
        }

        /**
         * One reply. Its int fields default to 0 when their keys are missing, and its strings
         * default to null.
         */
        public static class ReplyEntity {
            private String pname;
            private String content;
            private String replayPname;
            /**
             * A long, unlike the int ids below it, so a JSON number past the int range fits here
             * but would make Gson throw in eid, id or pid.
             */
            private long createTime;
            private int eid;
            private int id;
            private int pid;
            private String pimg;
            private int plevel;
            /**
             * An int, not a string, so the JSON must send a whole number here; a fraction makes
             * Gson throw.
             */
            private int isCream;

            /**
             * Parses a single reply; a null or empty string returns null, and malformed input
             * throws JsonSyntaxException.
             */
            public static ReplyEntity objectFromData(String str) {

                return new Gson().fromJson(str, ReplyEntity.class);
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setReplayPname(String replayPname) {
                this.replayPname = replayPname;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setEid(int eid) {
                this.eid = eid;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setPimg(String pimg) {
                this.pimg = pimg;
            }

            public void setPlevel(int plevel) {
                this.plevel = plevel;
            }

            public void setIsCream(int isCream) {
                this.isCream = isCream;
            }

            public String getPname() {
                return pname;
            }

            public String getContent() {
                return content;
            }

            public String getReplayPname() {
                return replayPname;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getEid() {
                return eid;
            }

            public int getId() {
                return id;
            }

            public int getPid() {
                return pid;
            }

            public String getPimg() {
                return pimg;
            }

            public int getPlevel() {
                return plevel;
            }

            public int getIsCream() {
                return isCream;
            }
        }
    }
}
