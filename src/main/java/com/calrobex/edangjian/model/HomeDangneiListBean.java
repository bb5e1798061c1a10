/*
 * Paged list response with a code string, an int pageNumber and a list of ResultEntity items,
 * parsed by Gson in objectFromData. Gson reads fields, not accessors, so each JSON key must match
 * a field name exactly. ResultEntity is Serializable and the outer class is not.
 */
package com.calrobex.edangjian.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class HomeDangneiListBean {

    private String code;
    /**
     * Defaults to 0 when the JSON omits it.
     */
    private int pageNumber;
    /**
     * Null if the key is missing and empty for [], so both cases need handling.
     */
    private List<ResultEntity> result;

    public static HomeDangneiListBean objectFromData(String str) {

        return new Gson().fromJson(str, HomeDangneiListBean.class);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

	/**
	 * Serializable with a fixed version, so one item can be passed through Java serialization
	 * without the outer list.
	 */
	public static class ResultEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private long createTime;
        /**
         * The JSON key must be pTitle, since Gson binds by field name; the accessors setPTitle and
         * getPTitle do not affect parsing.
         */
        private String pTitle;
        private String img;
        private String type;
        private int readNum;
        private String unitsName;
        /**
         * Same binding rule as pTitle: the key must be pContent.
         */
        private String pContent;
        private String newsFrom;
        /**
         * An int holding a number while zanState below is a string, so the two are read from
         * differently typed JSON values.
         */
        private int zanNum;
        private String zanState;

        /**
         * Parses one item alone; a null or empty string gives null, and a type mismatch such as
         * text in readNum throws JsonSyntaxException.
         */
        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setPTitle(String pTitle) {
            this.pTitle = pTitle;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public void setUnitsName(String unitsName) {
            this.unitsName = unitsName;
        }

        public void setPContent(String pContent) {
            this.pContent = pContent;
        }

        public void setNewsFrom(String newsFrom) {
            this.newsFrom = newsFrom;
        }

        public void setZanNum(int zanNum) {
            this.zanNum = zanNum;
        }

        public void setZanState(String zanState) {
            this.zanState = zanState;
        }

        public int getId() {
            return id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getPTitle() {
            return pTitle;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getUnitsName() {
            return unitsName;
        }

        public String getPContent() {
            return pContent;
        }

        public String getNewsFrom() {
            return newsFrom;
        }

        public int getZanNum() {
            return zanNum;
        }

        public String getZanState() {
            return zanState;
        }
    }
}
