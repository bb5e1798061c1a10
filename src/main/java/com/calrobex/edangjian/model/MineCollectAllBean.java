/*
 * Response with a code string and one ResultEntity of four int values, parsed by Gson in
 * objectFromData, which matches JSON keys to field names. The result is null if its key is
 * missing, so getResult() needs a null check.
 */
package com.calrobex.edangjian.model;

import com.google.gson.Gson;

public class MineCollectAllBean {

    private String code;
    private ResultEntity result;

    public static MineCollectAllBean objectFromData(String str) {

        return new Gson().fromJson(str, MineCollectAllBean.class);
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
         * Each int stays 0 when its key is missing, so a zero can't be told apart from an absent
         * key. A fraction or a number past the int range makes Gson throw JsonSyntaxException.
         */
        private int partyNum;
        private int pcNum;
        private int learnDoNum;
        private int learnPlacesNum;

        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setPartyNum(int partyNum) {
            this.partyNum = partyNum;
        }

        public void setPcNum(int pcNum) {
            this.pcNum = pcNum;
        }

        public void setLearnDoNum(int learnDoNum) {
            this.learnDoNum = learnDoNum;
        }

        public void setLearnPlacesNum(int learnPlacesNum) {
            this.learnPlacesNum = learnPlacesNum;
        }

        public int getPartyNum() {
            return partyNum;
        }

        public int getPcNum() {
            return pcNum;
        }

        public int getLearnDoNum() {
            return learnDoNum;
        }

        public int getLearnPlacesNum() {
            return learnPlacesNum;
        }
    }
}
