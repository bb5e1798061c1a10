/*
 * Holds one reply: a code text and a list of articles whose id, createTime, zanNum and zanState
 * are all strings. Only zanNum and zanState have setters, so an item's count and state can be
 * updated in place without reloading the list.
 */
package com.calrobex.edangjian.model;

import java.util.List;

/**
 * List of 两学一做 articles. id, createTime and zanNum are kept as text.
 */
public class LearnStateBean {

    private String code;
    private List<ResultEntity> result;

    public String getCode() {
        return code;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String id;
        private String title;
        private String content;
        /**
         * Epoch milliseconds as text.
         */
        private String createTime;
        private String img;
        /**
         * Count as text.
         */
        private String zanNum;
        /**
         * "Y" or "N".
         */
        private String zanState;

        /**
         * Takes text, so a numeric change has to be written back as a string: "12" read with
         * Integer.parseInt, plus 1, is stored as "13".
         */
        public void setZanNum(String zanNum) {
            this.zanNum = zanNum;
        }

        public void setZanState(String zanState) {
            this.zanState = zanState;
        }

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

        public String getImg() {
            return img;
        }

        public String getZanNum() {
            return zanNum;
        }

        public String getZanState() {
            return zanState;
        }
    }
}
