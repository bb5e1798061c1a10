/*
 * Holds one reply as a list of exams: an id, title, an originalImg path, the answer page url and
 * exambId, all strings with getters only.
 */
package com.calrobex.edangjian.model;

import java.util.List;

/**
 * List of exams.
 */
public class TestBean {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String id;
        private String title;
        private String originalImg;
        /**
         * Path of the answer page, without a query.
         */
        private String url;
        private String exambId;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getOriginalImg() {
            return originalImg;
        }

        public String getUrl() {
            return url;
        }

        public String getExambId() {
            return exambId;
        }
    }
}
