package com.calrobex.edangjian.model;

public class LearningContentBean {

    /**
     * Starts at 0 until setUrlfile is called. There is no other state.
     */
    private int urlfile;

    public int getUrlfile() {
        return urlfile;
    }

    public void setUrlfile(int urlfile) {
        this.urlfile = urlfile;
    }
}
