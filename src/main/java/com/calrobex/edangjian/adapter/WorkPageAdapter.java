/*
 * Builds every page in the constructor. Each URL gets a full-size ImageView, and Glide loads the
 * image into it. The finished list is passed to the ViewPagerAdapter base through addViews, so
 * pages are never added later.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.view.ViewPagerAdapter;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览的页面：one page per image, shown whole and centred on black. Paths without a scheme
 * are relative to BASIC_URL_C. A null list gives no pages.
 */
public class WorkPageAdapter extends ViewPagerAdapter {

    public WorkPageAdapter(Context context, List<String> imageUrls) {
        List<View> pages = new ArrayList<>();
        if (imageUrls != null) {
            for (String url : imageUrls) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundColor(Color.BLACK);
                String fullUrl = url.startsWith("http://") || url.startsWith("https://")
                        ? url : UrlCommon.BASIC_URL_C + url;
                Glide.with(context)
                        .load(fullUrl)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imageView);
                pages.add(imageView);
            }
        }
        // This is reached even when imageUrls is null, so the base always receives a list, which
        // may be empty.
        addViews(pages);
    }
}
