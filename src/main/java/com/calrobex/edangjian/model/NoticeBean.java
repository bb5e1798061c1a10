/*
 * Holds one reply as a list of notices. Each notice has an id, title, content, createTime,
 * unitsName, readNum, noticeFrom and readState, all as strings. There are getters only, so this
 * class's methods cannot change a notice's read state after parsing; only a new reply shows a
 * change.
 */
package com.calrobex.edangjian.model;

import java.util.List;

/**
 * List of notices sent to the user.
 */
public class NoticeBean {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String id;
        private String title;
        private String content;
        /**
         * Shown as it comes.
         */
        private String createTime;
        private String unitsName;
        private String readNum;
        private String noticeFrom;
        /**
         * "N" means unread.
         */
        private String readState;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUnitsName() {
            return unitsName;
        }

        public String getReadNum() {
            return readNum;
        }

        public String getNoticeFrom() {
            return noticeFrom;
        }

        public String getReadState() {
            return readState;
        }
    }
}
