/*
 * Base for adapters that keep a list of items and build one view per position: getCount and
 * getItem read the stored list, and subclasses supply getView.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for MyLinearLayoutForListView: holds the items and makes one view per item.
 */
public abstract class LinearLayoutBaseAdapter {
    protected Context context;
    private List<?> list;

    public LinearLayoutBaseAdapter(Context context, List<?> list) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount gives 0 rather than throwing.
        this.list = list == null ? new ArrayList<Object>() : list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // position must be from 0 to getCount() - 1, or List.get throws IndexOutOfBoundsException.
        return list.get(position);
    }

    public abstract View getView(int position);
}
