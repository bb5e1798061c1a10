/*
 * Response shape whose code and result are both plain public Strings.
 */
package com.calrobex.edangjian.model;

/**
 * 用于解析result 仅是一个String字段
 */
public class StringResponseBean {
    public String code;
    public String result;
}
