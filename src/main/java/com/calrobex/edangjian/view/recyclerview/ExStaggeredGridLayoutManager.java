package com.calrobex.edangjian.view.recyclerview;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Grid for a RecyclerView inside a ScrollView: in a wrap_content RecyclerView every cell is laid
 * out, so the grid takes its full height, and the grid itself never scrolls (the ScrollView does).
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
