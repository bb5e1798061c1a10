package com.calrobex.edangjian.model;

import java.util.List;

/**
 * Home page banners, shown by the banner view.
 */
public class Banner {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        /**
         * Image path relative to the server address.
         */
        private String img;

        public String getImg() {
            return img;
        }
    }
}
