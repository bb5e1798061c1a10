/*
 * Holds one reply: a code text and a list of knowledge maps. Each map has an id, title, content, a
 * long createTime, a mapImg path and readNum kept as text. There are getters only, so nothing here
 * changes an entry once it is built.
 */
package com.calrobex.edangjian.model;

import java.util.List;

/**
 * List of knowledge maps.
 */
public class HomeKnowledgeMapBean {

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
        private long createTime;
        private String mapImg;
        private String readNum;

        public String getId() {
            return id;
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

        public String getMapImg() {
            return mapImg;
        }

        public String getReadNum() {
            return readNum;
        }
    }
}
