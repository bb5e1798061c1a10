package com.calrobex.edangjian.model;

/**
 * No parse helper. Fields start at 0 and null until set.
 */
public class HomeLearningBean {

	private int urlfile;

	private String title;

	public int getUrlfile() {
		return urlfile;
	}

	public void setUrlfile(int urlfile) {
		this.urlfile = urlfile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
