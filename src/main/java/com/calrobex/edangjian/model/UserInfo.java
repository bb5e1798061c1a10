package com.calrobex.edangjian.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * Login reply. The first result is the logged-in user, kept by MyApplication as JSON.
 */
public class UserInfo {

    private List<ResultEntity> result;

    public static UserInfo objectFromData(String str) {

        return new Gson().fromJson(str, UserInfo.class);
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        /**
         * 0 (absent) counts as not logged in.
         */
        private int id;
        private String userName;
        private String img;
        private String jifen;

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getImg() {
            return img;
        }

        public String getJifen() {
            return jifen;
        }
    }
}
