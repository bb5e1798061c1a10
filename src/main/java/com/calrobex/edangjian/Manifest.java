/*
 * Names the app's JPush message permission as a single string constant.
 */
package com.calrobex.edangjian;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.calrobex.edangjian.permission.JPUSH_MESSAGE";
  }
}
