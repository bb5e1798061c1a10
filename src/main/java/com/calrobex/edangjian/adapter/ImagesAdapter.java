/*
 * Shows remote images, each loaded from BASIC_URL_C plus its relative path and sized through
 * setImgLayoutParams from the screen width.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;
import android.view.WindowManager;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.util.List;

public class ImagesAdapter extends CommonAdapter<String> {

    /**
     * The display width in pixels, read once in the constructor and passed to every row.
     */
    private int width;
    public ImagesAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_images, datas);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void convert(ViewHolder viewHolder, String item, int position) {
        // A null path returns early, so no URL such as BASIC_URL_C followed by null is requested.
        if(item==null){
            return;
        }
        viewHolder.setImageByUrl(R.id.images_ic, UrlCommon.BASIC_URL_C+item);
        viewHolder.setImgLayoutParams(R.id.images_ic,width);
    }
}
