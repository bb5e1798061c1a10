/*
 * Response with a code string and one ResultEntity holding two state strings, built by Gson from
 * JSON keys that match the field names. States are stored raw with no checking.
 */
package com.calrobex.edangjian.model;

import com.google.gson.Gson;

public class DetailStateBean {

    private String code;
    private ResultEntity result;

    public static DetailStateBean objectFromData(String str) {

        return new Gson().fromJson(str, DetailStateBean.class);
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
         * Null when the key is missing, so test for null before comparing with equals.
         */
        private String zanState;
        private String colState;

        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setZanState(String zanState) {
            this.zanState = zanState;
        }

        public void setColState(String colState) {
            this.colState = colState;
        }

        public String getZanState() {
            return zanState;
        }

        public String getColState() {
            return colState;
        }
    }
}
