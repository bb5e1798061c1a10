package com.calrobex.edangjian.model;

/**
 * One slot of a photo grid: a picked file, or (when sdcardPath is null) the "add" placeholder
 * drawn from drawableRes.
 */
public class CustomGallery {

    public String sdcardPath;
    public int drawableRes;

    public String getSdcardPath() {
        return sdcardPath;
    }
}
