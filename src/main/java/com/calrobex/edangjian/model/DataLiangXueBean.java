/*
 * Response with a code string and one ResultEntity of four int fields, parsed by Gson in
 * objectFromData. Extending BaseBean makes the outer class Serializable. ResultEntity implements
 * Serializable as well, because Java serialization of the outer object fails on a non-serializable
 * field value.
 */
package com.calrobex.edangjian.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class DataLiangXueBean extends BaseBean {

    private String code;
    private ResultEntity result;

    public static DataLiangXueBean objectFromData(String str) {

        return new Gson().fromJson(str, DataLiangXueBean.class);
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

    public static class ResultEntity implements Serializable {

        /**
         * Changing this value stops previously serialized ResultEntity data from being read back.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Any id whose key is missing from the JSON stays 0, which reads the same as a real 0.
         */
        private int id1;
        private int id2;
        private int id3;
        private int id4;

        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setId2(int id2) {
            this.id2 = id2;
        }

        public void setId1(int id1) {
            this.id1 = id1;
        }

        public void setId4(int id4) {
            this.id4 = id4;
        }

        public void setId3(int id3) {
            this.id3 = id3;
        }

        public int getId2() {
            return id2;
        }

        public int getId1() {
            return id1;
        }

        public int getId4() {
            return id4;
        }

        public int getId3() {
            return id3;
        }
    }
}
