/*
 * Plain holder of an int imageRes and a title, which start at 0 and null until set.
 */
package com.calrobex.edangjian.model;

public class HomeLearningBean {

	private int imageRes;

	private String title;

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
