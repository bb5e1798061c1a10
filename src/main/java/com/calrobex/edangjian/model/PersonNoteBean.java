/*
 * Holds one reply as a list of notes; each note is only content text and a long createTime, with
 * getters only.
 */
package com.calrobex.edangjian.model;

import java.util.List;

/**
 * List of the user's notes.
 */
public class PersonNoteBean {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String content;
        private long createTime;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
