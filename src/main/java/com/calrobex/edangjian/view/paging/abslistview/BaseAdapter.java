package com.calrobex.edangjian.view.paging.abslistview;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.databinding.LayoutFooterViewBinding;
import com.calrobex.edangjian.view.paging.LoadMoreManager;
import com.calrobex.edangjian.view.paging.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表适配器：the rows of mList plus, while load more is used and the list is not empty, a
 * footer row (layout_footer_view). When the footer comes into view and another page may be
 * loaded, the OnLoadMoreListener is asked for it; HttpRequest then calls finishLoadMore and, after
 * a short page or an error, setNeverLoadMore(true), which turns the footer into "没有更多了".
 * Subclasses make the item rows in onCreateCommonViewHolder and pass footer holders from
 * onBindViewHolder to onBindFooterViewHolder.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements LoadMoreManager {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    protected List<T> mList = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;
    private boolean useLoadMore = true;
    private boolean neverLoadMore;
    private boolean loading;
    private Handler handler = new Handler(Looper.getMainLooper());

    public abstract RecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType);

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * false: no footer and no paging.
     */
    public void setUseLoadMore(boolean useLoadMore) {
        this.useLoadMore = useLoadMore;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return useLoadMore && !mList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == mList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            LayoutFooterViewBinding binding = LayoutFooterViewBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerViewHolder<>(binding);
        }
        return onCreateCommonViewHolder(parent, viewType);
    }

    /**
     * Shows "正在加载..." or "没有更多了", and asks for the next page when one may be loaded.
     */
    public void onBindFooterViewHolder(RecyclerViewHolder holder, int position) {
        if (holder.mBinding instanceof LayoutFooterViewBinding) {
            LayoutFooterViewBinding binding = (LayoutFooterViewBinding) holder.mBinding;
            if (neverLoadMore) {
                binding.footerProgress.setVisibility(View.GONE);
                binding.footerText.setText("没有更多了");
            } else {
                binding.footerProgress.setVisibility(View.VISIBLE);
                binding.footerText.setText("正在加载...");
            }
        }
        if (canLoadMore()) {
            scrollLoadMore();
        }
    }

    @Override
    public boolean canLoadMore() {
        return useLoadMore && !neverLoadMore && !loading && onLoadMoreListener != null;
    }

    @Override
    public void setNeverLoadMore(boolean neverLoadMore) {
        if (this.neverLoadMore != neverLoadMore) {
            this.neverLoadMore = neverLoadMore;
            if (hasFooter()) {
                notifyItemChanged(mList.size());
            }
        }
    }

    /**
     * Marks a page as loading and asks the listener for it. The call is posted, because the
     * footer is bound while the list is laid out and the listener may change the data.
     */
    @Override
    public void scrollLoadMore() {
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore(false);
                }
            }
        });
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }
}
