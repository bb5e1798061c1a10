package com.calrobex.edangjian.view.paging.abslistview;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * Row holder of the paging BaseAdapter: the row is the root of a data-binding layout.
 */
public class RecyclerViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public T mBinding;

    public RecyclerViewHolder(T binding) {
        super(binding.getRoot());
        mBinding = binding;
    }
}
