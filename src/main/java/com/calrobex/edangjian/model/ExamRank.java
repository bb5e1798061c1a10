/*
 * Ranking response with a code string and a list of ExamResult entries, all held in public fields
 * with no accessors. Every ExamResult field is a String, so values stay as text and any arithmetic
 * needs parsing first.
 */
package com.calrobex.edangjian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamRank {

    public String code;

    /**
     * Starts as an empty list, so a new instance can be iterated at once; any code that assigns
     * the field can still replace it with null.
     */
    public List<ExamResult> result = new ArrayList<>();

    /**
     * Serializable, though the outer ExamRank is not.
     */
    public static class ExamResult implements Serializable {

        public String paiming;
        public String userId;
        public String inGrade;
        public String isHD;
        public String type;
        public String id;
        public String grade;
        public String pm;
        public String examId;
        public String injoinGrade;
        public String inName;
        public String joinGrade;
        public String uName;
        public String num;
        public String inPaiming;
        public String gGrade;
        public String gPaiming;
        public String unitName;
        public String unitId;
        public String gJoinGrade;
    }
}
