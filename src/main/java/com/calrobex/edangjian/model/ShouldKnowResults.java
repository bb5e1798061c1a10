/*
 * Paged response held in public fields. The result list is null until assigned, and every
 * ShouldKnow field, createTime included, is a String.
 */
package com.calrobex.edangjian.model;

import java.util.List;

public class ShouldKnowResults {
    public String code;
    public int pageNumber;
    public List<ShouldKnow> result;

    public static class ShouldKnow {

        public String img;
        public String id;
        public String isPublic;
        public String uName;
        public String unitsId;
        public String createTime;
        public String title;
        public String exambId;
        public String isHD;
    }
}
