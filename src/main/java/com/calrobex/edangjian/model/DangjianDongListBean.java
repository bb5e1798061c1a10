/*
 * Holds a JSON response made of a code string and a list of ResultEntity items, and objectFromData
 * builds it with Gson. Gson fills the fields by reflection, matching each JSON key to a field
 * name. The setters are not called while parsing, and renaming a field changes which key it reads.
 * Keys the JSON lacks leave a field at null or 0. Neither class implements Serializable.
 */
package com.calrobex.edangjian.model;

import com.google.gson.Gson;

import java.util.List;

public class DangjianDongListBean {

    private String code;
    /**
     * Null when the JSON has no result key or sets it to null, and an empty list when it holds [],
     * so check for null before iterating.
     */
    private List<ResultEntity> result;

    /**
     * Makes a new Gson on each call; a null or empty input gives null, and malformed JSON or a
     * value of the wrong type makes Gson throw JsonSyntaxException.
     */
    public static DangjianDongListBean objectFromData(String str) {

        return new Gson().fromJson(str, DangjianDongListBean.class);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        /**
         * Kept as strings, not booleans, so whatever text the JSON sends is stored as given and
         * callers decide how to read it.
         */
        private String hasPhrase;
        private String hasCollect;
        private int id;
        private String title;
        /**
         * A long, so a JSON number past the int range still fits, while the int fields would make
         * Gson throw on such a number or on a fraction.
         */
        private long createTime;
        private String content;
        private String unitsName;
        private int readNum;
        private int phraseNum;
        private int collectNum;
        private String originalImg;
        private String url;
        private String noticeFrom;

        public String getNoticeFrom() {
            return noticeFrom;
        }

        public void setNoticeFrom(String noticeFrom) {
            this.noticeFrom = noticeFrom;
        }

        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setHasPhrase(String hasPhrase) {
            this.hasPhrase = hasPhrase;
        }

        public void setHasCollect(String hasCollect) {
            this.hasCollect = hasCollect;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUnitsName(String unitsName) {
            this.unitsName = unitsName;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public void setPhraseNum(int phraseNum) {
            this.phraseNum = phraseNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public void setOriginalImg(String originalImg) {
            this.originalImg = originalImg;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHasPhrase() {
            return hasPhrase;
        }

        public String getHasCollect() {
            return hasCollect;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getUnitsName() {
            return unitsName;
        }

        public int getReadNum() {
            return readNum;
        }

        public int getPhraseNum() {
            return phraseNum;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public String getOriginalImg() {
            return originalImg;
        }

        public String getUrl() {
            return url;
        }
    }
}
