package com.calrobex.edangjian.model;

public class LearningContentBean {

    /**
     * Starts at 0 until setImageRes is called. There is no other state.
     */
    private int imageRes;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
