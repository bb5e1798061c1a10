/*
 * Mutable static values shared app-wide: a user name, a flag, and a key.
 */
package com.calrobex.edangjian.constant;

public class General {
    public static String userName;

    public static String isSearch = "0";

    public static String UNITS_BEAN = "units_bean";
}
