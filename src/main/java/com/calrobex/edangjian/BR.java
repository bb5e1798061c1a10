/*
 * Declares one binding index constant, _all, whose value is zero.
 */
package com.calrobex.edangjian;

public class BR {
  public static final int _all = 0;
}
