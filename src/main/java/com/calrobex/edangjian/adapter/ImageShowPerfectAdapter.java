/*
 * Creates one image view per path for a LinearLayoutBaseAdapter. Each path is appended to
 * BASIC_URL_C and loaded with Glide, center-cropped, with the launcher icon shown while loading
 * and on failure.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageShowPerfectAdapter extends LinearLayoutBaseAdapter {

    private Context mContext;
    private List<String> imagePaths = new ArrayList<>();

    /**
     * The list is cast to List<String> without a check, so an element that is not a String fails
     * only when getView reads it.
     */
    public ImageShowPerfectAdapter(Context context, List<?> list) {
        super(context, list);
        mContext = context;
        this.imagePaths = (List<String>) list;
    }

    @Override
    public View getView(int position) {
        // A new view is inflated on every call with no parent, so no view is reused between
        // positions.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_image, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_photo);

        // position must lie within the list, or get throws IndexOutOfBoundsException.
        String imagePath = imagePaths.get(position);
        String imageUrl= UrlCommon.BASIC_URL_C + imagePath;

        Glide.with(img.getContext())
                .load(imageUrl)
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(img);

        return view;
    }

}
