/*
 * Presents the headers, then the inner adapter's items, then the footers as one list. Header i
 * gets view type BASE_HEADER_TYPE + i and footer j gets BASE_FOOTER_TYPE + j. onCreateViewHolder
 * decodes these back to the stored views. Every other type and position goes to the inner adapter,
 * with the header count subtracted from the position.
 */
package com.calrobex.edangjian.view.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts fixed header views before and footer views after the rows of another adapter. Callers
 * notify this wrapper after changing the inner adapter's data.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * If the inner adapter uses view types in 100000 up to 100000 + header count − 1, or in 200000
     * up to 200000 + footer count − 1, they would be taken for fixed views.
     */
    private static final int BASE_HEADER_TYPE = 100000;
    private static final int BASE_FOOTER_TYPE = 200000;
    private RecyclerView.Adapter mInnerAdapter;
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFootViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void addFootView(View view) {
        mFootViews.add(view);
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return BASE_HEADER_TYPE + position;
        }
        // Example with 2 headers and 5 items: position 8 gives inner position 6, which is past the
        // items, so the type is 200000 + 6 − 5 = 200001 (the second footer).
        int innerPosition = position - mHeaderViews.size();
        if (innerPosition >= getRealItemCount()) {
            return BASE_FOOTER_TYPE + innerPosition - getRealItemCount();
        }
        return mInnerAdapter.getItemViewType(innerPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixedView = null;
        // Footers are tested first because footer types are also ≥ BASE_HEADER_TYPE.
        if (viewType >= BASE_FOOTER_TYPE && viewType - BASE_FOOTER_TYPE < mFootViews.size()) {
            fixedView = mFootViews.get(viewType - BASE_FOOTER_TYPE);
        } else if (viewType >= BASE_HEADER_TYPE && viewType - BASE_HEADER_TYPE < mHeaderViews.size()) {
            fixedView = mHeaderViews.get(viewType - BASE_HEADER_TYPE);
        }
        if (fixedView == null) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A view can have only one parent, and adding it to the list while it still has one would
        // throw, so it is detached first.
        if (fixedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fixedView.getParent()).removeView(fixedView);
        }
        // Views inflated without a parent get the full width of the list.
        if (fixedView.getLayoutParams() == null) {
            fixedView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // RecyclerView.ViewHolder is abstract, hence the empty subclass.
        return new RecyclerView.ViewHolder(fixedView) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - mHeaderViews.size();
        // Header and footer views are fixed, so they are not bound.
        if (position < mHeaderViews.size() || innerPosition >= getRealItemCount()) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, innerPosition);
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + getRealItemCount() + mFootViews.size();
    }
}
