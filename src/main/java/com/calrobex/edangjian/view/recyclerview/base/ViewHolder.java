/*
 * Holds one inflated row and caches its child views by id, so each id is searched in the row only
 * on first use. Every setter goes through getView, changes one view and returns this, so calls
 * chain within one bind. setRecyclerView nests a three-column image grid in the row. It stores
 * that grid's tap listener as a tag on the nested list, so a later bind of the recycled row can
 * find and replace it.
 */
package com.calrobex.edangjian.view.recyclerview.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.ImagesAdapter;
import com.calrobex.edangjian.ui.dynamic.WorkInfoActivity;
import com.calrobex.edangjian.view.recyclerview.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row holder of CommonAdapter: looks views up by id once and offers setters keyed by view id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by getView and kept for the life of the holder; the cached views belong to
     * itemView, so they stay valid when RecyclerView reuses the holder for other positions.
     */
    private SparseArray<View> mViews;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mViews = new SparseArray<>();
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * The generic return lets callers assign straight to TextView, ImageView and so on; if the
     * id's view has another type, the assignment in the caller throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        // Cache first; on a miss the row is searched once and the result remembered under the id.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * VISIBLE when visible, otherwise GONE.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a color resource id resolved against the holder's context, not an ARGB
        // value.
        view.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Loads the image at the full URL into the ImageView, with the launcher icon meanwhile.
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // The placeholder is shown until the load completes.
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.ic_launcher)
                .into(view);
        return this;
    }

    /**
     * Sizes a grid image from the screen width: full cell width, a third of the screen high.
     */
    public ViewHolder setImgLayoutParams(int viewId, int screenWidth) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet given params gets new ones. For example, screenWidth 1080 gives a height
        // of 1080 / 3 = 360 px.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 3);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = screenWidth / 3;
        }
        view.setLayoutParams(params);
        return this;
    }

    /**
     * Shows the images (paths relative to BASIC_URL_C) in a three-column grid inside the row; a
     * tap on one opens WorkInfoActivity on that image.
     */
    public ViewHolder setRecyclerView(final Activity activity, int viewId, List<String> imgPaths) {
        final RecyclerView recyclerView = getView(viewId);
        // The copy means later changes to the caller's list do not alter what this grid shows or
        // what a tap passes on.
        final List<String> paths = new ArrayList<>(imgPaths);
        // On a rebind the existing GridLayoutManager is kept rather than replaced.
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        }
        recyclerView.setAdapter(new ImagesAdapter(activity, paths));
        // The listener of an earlier bind of this recycled row is replaced.
        Object oldListener = recyclerView.getTag(viewId);
        if (oldListener instanceof RecyclerView.OnItemTouchListener) {
            recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldListener);
        }
        RecyclerItemClickListener listener = new RecyclerItemClickListener(activity,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Filters out NO_POSITION (-1) from the click listener.
                        if (position >= 0) {
                            // All paths go as one comma-joined string plus the tapped index, e.g.
                            // ["a.jpg","b.jpg"] tapped on the second gives "a.jpg,b.jpg" and 1.
                            WorkInfoActivity.actionStart(activity, TextUtils.join(",", paths), position);
                        }
                    }
                });
        recyclerView.addOnItemTouchListener(listener);
        // Stored under viewId so the next setRecyclerView call on this row can find and remove it.
        recyclerView.setTag(viewId, listener);
        return this;
    }
}
