/*
 * A mutable page counter, shared with HttpRequest, that starts at page 1, with 10 items per page.
 */
package com.calrobex.edangjian.common.http;

public class PageBean {
    public static final int PAGE_SIZE = 10;

    public int currentPage = 1;
}
