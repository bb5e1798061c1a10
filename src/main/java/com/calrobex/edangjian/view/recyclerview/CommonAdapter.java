package com.calrobex.edangjian.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calrobex.edangjian.view.recyclerview.base.ItemViewDelegate;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：every row is the layout given to the constructor, filled by convert. The items
 * are kept in an own list, so callers may pass fixed-size or shared lists.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private ItemViewDelegate<T> mDelegate;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        // The single row type of this adapter.
        mDelegate = new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int itemPosition) {
                CommonAdapter.this.convert(holder, t, itemPosition);
            }
        };
    }

    /**
     * Fills a row. position is the row's position in the adapter the RecyclerView holds: with a
     * HeaderAndFooterWrapper in front it counts the header rows too.
     */
    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mDelegate.getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            adapterPosition = position;
        }
        mDelegate.convert(holder, mDatas.get(position), adapterPosition);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Replaces all items.
     */
    public void updata(List<T> datas) {
        List<T> copy = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Appends items at the end.
     */
    public void addAllItem(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(new ArrayList<T>(datas));
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
