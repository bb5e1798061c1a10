package com.calrobex.edangjian.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 下拉刷新、上拉加载更多的列表：一个 SwipyRefreshLayout 包着一个 RecyclerView。
 * Pulling down (TOP) calls onRefresh, pulling up at the end (BOTTOM) calls onLoadMore. The list
 * gets a vertical LinearLayoutManager until setLayoutManager replaces it.
 */
public class XRecyclerView extends FrameLayout {
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private XRecyclerViewListener listener;
    /**
     * With auto load on, reaching the end of the list by scrolling also calls onLoadMore.
     */
    private boolean autoLoadEnable;
    private boolean autoLoading;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshLayout = new SwipyRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (listener == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    listener.onLoadMore();
                } else {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll that hits the end starts an automatic load.
                if (autoLoadEnable && !autoLoading && dy > 0 && listener != null
                        && !refreshLayout.isRefreshing() && !rv.canScrollVertically(1)) {
                    autoLoading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        refreshLayout.setDirection(direction);
    }

    public void setAutoLoadEnable(boolean autoLoadEnable) {
        this.autoLoadEnable = autoLoadEnable;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setXRecyclerViewListener(XRecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the spinner of a refresh or a load more; safe to call when neither is running.
     */
    public void stopRefreshAndLoadMore() {
        autoLoading = false;
        refreshLayout.setRefreshing(false);
    }

    public interface XRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
