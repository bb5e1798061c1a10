package com.calrobex.edangjian.model;

import java.util.List;

/**
 * List of party units for the unit picker.
 */
public class UnitsBean {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String id;
        private String name;
        /**
         * Sort letter: "A" to "Z", or "#" for names that start with no letter.
         */
        private String pinyin;

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }
    }
}
