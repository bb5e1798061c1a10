package com.calrobex.edangjian.model;

import com.google.gson.Gson;

/**
 * Reply of an image upload: result holds the stored path(s), comma separated.
 */
public class UploadImgBean {

    private String code;
    private String result;

    public static UploadImgBean objectFromData(String str) {

        return new Gson().fromJson(str, UploadImgBean.class);
    }

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
