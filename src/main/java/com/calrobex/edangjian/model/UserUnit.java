/*
 * Serializable response with a code string and a ResultBean of four Strings. Neither class
 * declares a serialVersionUID, so Java computes one from each class's shape.
 */
package com.calrobex.edangjian.model;

import java.io.Serializable;

public class UserUnit implements Serializable {

    public String code;
    public ResultBean result;

    public static class ResultBean implements Serializable {

        public String isUnit;
        public String units1;
        public String units2;
        public String units3;
    }
}
