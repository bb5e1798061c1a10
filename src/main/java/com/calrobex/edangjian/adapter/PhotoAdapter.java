/*
 * Fills a RecyclerView with square picture tiles built in code, with no layout file.
 * onCreateViewHolder builds a padded FrameLayout around a square ImageView and gives both to the
 * holder. onBindViewHolder then either has Glide load a file into that ImageView or sets a
 * drawable, depending on the entry. The adapter keeps the caller's list by reference and copies
 * nothing, so item count and binding always reflect the list's current contents.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.CustomGallery;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选图片网格：one square tile per entry of the caller's list; an entry with an sdcard path shows
 * that picture file, the trailing add tile shows its drawable. The list is the caller's own:
 * callers change it and then notify this adapter. Taps are handled by the caller.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private Context context;
    private ArrayList<CustomGallery> photos;

    public PhotoAdapter(Context context, ArrayList<CustomGallery> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout tile = new FrameLayout(context);
        // 4dp in pixels: at a density of 2.0 this is 8px on every side, and the int cast truncates
        // any fraction.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        tile.setPadding(padding, padding, padding, padding);
        // as high as it is wide
        ImageView imageView = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The view is measured with the width spec on both axes, and its height is then
                // forced to the measured width, so the tile stays square whatever height the
                // parent offers; a 240px-wide column gives a 240x240 view.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // WRAP_CONTENT height lets the square measurement set the tile's height.
        tile.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tile.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PhotoViewHolder(tile, imageView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        CustomGallery photo = photos.get(position);
        // An empty or null path means the entry has no file, so it falls through to its drawable.
        if (!TextUtils.isEmpty(photo.getSdcardPath())) {
            Glide.with(context)
                    .load(new File(photo.getSdcardPath()))
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.imageView);
        } else {
            // Holders are recycled, so any pending Glide request for this ImageView is cleared
            // first; otherwise a file load started for an earlier entry could later overwrite the
            // drawable set next.
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(photo.drawableRes);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so binding never runs against it.
        return photos == null ? 0 : photos.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The square ImageView inside the tile, kept so binding needs no view lookup.
         */
        ImageView imageView;

        PhotoViewHolder(FrameLayout itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }
    }
}
