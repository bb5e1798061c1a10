/*
 * Holds the JSON reply of an app update check: a code string and a nested result carrying the
 * app's content text, number, creation time, id and link. Gson fills the private fields by
 * matching JSON keys to field names, so renaming a field changes which key is read.
 */
package com.calrobex.edangjian.update;

import com.google.gson.Gson;

public class UpdateInfo {

    private String code;
    private ResultEntity result;

    /**
     * Parses a whole reply. Gson returns null for a null or empty string and throws on malformed
     * JSON.
     */
    public static UpdateInfo objectFromData(String str) {

        return new Gson().fromJson(str, UpdateInfo.class);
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

        private String appContent;
        private String appNum;
        /**
         * A primitive long, so a reply without this key leaves it 0.
         */
        private long createTime;
        private String id;
        private String link;

        /**
         * Parses the inner result object on its own, for callers holding only that part.
         */
        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setAppContent(String appContent) {
            this.appContent = appContent;
        }

        public void setAppNum(String appNum) {
            this.appNum = appNum;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getAppContent() {
            return appContent;
        }

        public String getAppNum() {
            return appNum;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }
    }
}
