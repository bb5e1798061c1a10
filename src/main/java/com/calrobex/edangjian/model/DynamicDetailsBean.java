/*
 * Response that wraps a single detail record, not a list. The path runs from code and result to
 * result.detail, which is a DetailEntity with mixed string, int and long fields. Gson fills every
 * level by reflection from keys that match field names, so getters and setters play no part in
 * parsing. Callers reach the data through getResult().getDetail(), and either step is null when
 * its key is missing. Each nested class has its own objectFromData for parsing that level alone.
 */
package com.calrobex.edangjian.model;

import com.google.gson.Gson;

public class DynamicDetailsBean {

    private String code;
    private ResultEntity result;

    public static DynamicDetailsBean objectFromData(String str) {

        return new Gson().fromJson(str, DynamicDetailsBean.class);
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
         * Null when the JSON has no detail key. The outer code is still set in that case, so check
         * both.
         */
        private DetailEntity detail;

        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setDetail(DetailEntity detail) {
            this.detail = detail;
        }

        public DetailEntity getDetail() {
            return detail;
        }

        /**
         * One record whose field types follow the JSON. Each one must match what the server sends,
         * or Gson throws JsonSyntaxException for the whole parse.
         */
        public static class DetailEntity {

            /**
             * Stored as a plain string; nothing here splits or interprets it.
             */
            private String phraseUser;
            private String pname;
            private String originalImg;
            private String pimg;
            private int pid;
            /**
             * An int, while hasCollect and hasPhrase below are strings, so changing either kind to
             * the other type needs a matching JSON type.
             */
            private int isCream;
            private String hasCollect;
            private String title;
            private String hasPhrase;
            private String content;
            /**
             * Missing keys leave this and the other int fields at 0, so a count that really is
             * zero can't be told apart from an absent one.
             */
            private int commentNum;
            private int plevel;
            /**
             * A long, so a number past the int range fits here but not in the int fields around
             * it.
             */
            private long createTime;
            private int readNum;
            private int phraseNum;
            private int id;

            /**
             * Parses a detail object on its own; a null or empty input returns null instead of an
             * empty record.
             */
            public static DetailEntity objectFromData(String str) {

                return new Gson().fromJson(str, DetailEntity.class);
            }

            public void setPhraseUser(String phraseUser) {
                this.phraseUser = phraseUser;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public void setOriginalImg(String originalImg) {
                this.originalImg = originalImg;
            }

            public void setPimg(String pimg) {
                this.pimg = pimg;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setIsCream(int isCream) {
                this.isCream = isCream;
            }

            public void setHasCollect(String hasCollect) {
                this.hasCollect = hasCollect;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setHasPhrase(String hasPhrase) {
                this.hasPhrase = hasPhrase;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public void setPlevel(int plevel) {
                this.plevel = plevel;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setReadNum(int readNum) {
                this.readNum = readNum;
            }

            public void setPhraseNum(int phraseNum) {
                this.phraseNum = phraseNum;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPhraseUser() {
                return phraseUser;
            }

            public String getPname() {
                return pname;
            }

            public String getOriginalImg() {
                return originalImg;
            }

            public String getPimg() {
                return pimg;
            }

            public int getPid() {
                return pid;
            }

            public String getHasCollect() {
                return hasCollect;
            }

            public String getTitle() {
                return title;
            }

            public String getHasPhrase() {
                return hasPhrase;
            }

            public String getContent() {
                return content;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public int getIsCream() {
                return isCream;
            }

            public int getPlevel() {
                return plevel;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getReadNum() {
                return readNum;
            }

            public int getPhraseNum() {
                return phraseNum;
            }

            public int getId() {
                return id;
            }
        }
    }
}
