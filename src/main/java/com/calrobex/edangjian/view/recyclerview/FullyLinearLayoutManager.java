package com.calrobex.edangjian.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list for a RecyclerView inside a ScrollView: in a wrap_content RecyclerView every row
 * is laid out, so the list takes its full height, and the list itself never scrolls (the
 * ScrollView does).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
