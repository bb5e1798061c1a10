package com.calrobex.edangjian.model;

/**
 * One line of the home page notice ticker.
 */
public class Notice {

    private String id;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
