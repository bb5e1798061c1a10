/*
 * Holds one reply as a list of posts. Each ResultEntity carries pname, pimg and plevel for the
 * poster, the title and content, a long createTime, originalImg, isCream, and the counts
 * commentNum and phraseNum. Only phraseNum and hasPhrase have setters, so these two are the values
 * a caller can change in place after the list is built.
 */
package com.calrobex.edangjian.model;

import java.util.List;

/**
 * List of 互动 posts.
 */
public class DynamicBean {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private int id;
        private String pname;
        private String pimg;
        private int plevel;
        private String title;
        private String content;
        /**
         * Kept as a long, whereas LearnStateBean and NoticeBean keep createTime as text.
         */
        private long createTime;
        /**
         * Comma-separated image paths.
         */
        private String originalImg;
        private int isCream;
        /**
         * The counts are ints, so an unset count reads as 0, not null.
         */
        private int commentNum;
        private int phraseNum;
        /**
         * "Y" or "N".
         */
        private String hasPhrase;

        public void setPhraseNum(int phraseNum) {
            this.phraseNum = phraseNum;
        }

        public void setHasPhrase(String hasPhrase) {
            this.hasPhrase = hasPhrase;
        }

        public int getId() {
            return id;
        }

        public String getPname() {
            return pname;
        }

        public String getPimg() {
            return pimg;
        }

        public int getPlevel() {
            return plevel;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getOriginalImg() {
            return originalImg;
        }

        public int getIsCream() {
            return isCream;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getPhraseNum() {
            return phraseNum;
        }

        public String getHasPhrase() {
            return hasPhrase;
        }
    }
}
