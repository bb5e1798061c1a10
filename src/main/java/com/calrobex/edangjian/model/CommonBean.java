package com.calrobex.edangjian.model;

import com.google.gson.Gson;

/**
 * Reply whose result is one text: a message, or an id as text.
 */
public class CommonBean {

    private String code;
    private String result;

    public static CommonBean objectFromData(String str) {

        return new Gson().fromJson(str, CommonBean.class);
    }

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
