/*
 * Wraps an xUtils POST in chained setup calls for a loading dialog, a swipe-refresh spinner and
 * load-more paging, all of which must be set before post. On success post stops every indicator
 * and passes a non-empty body to the callback. On error it stops them, turns load-more off and
 * moves the page counter back one step. After parsing, callers report the item count through
 * setDataSize, which decides whether more pages can load.
 */
package com.calrobex.edangjian.common.http;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.view.paging.LoadMoreManager;
import com.calrobex.edangjian.view.paging.helper.LoadingDialogHelper;
import com.calrobex.edangjian.webservice.HttpCallback;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpRequest {
    private PageBean pageBean;
    private LoadingDialogHelper loadingDialogHelper;
    private LoadMoreManager loadMoreManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    public HttpRequest withDialog(LoadingDialogHelper loadingDialogHelper,
                                  boolean needShow) {
        // Passing false leaves the field as it was, so it does not clear a dialog set by an
        // earlier call.
        if (needShow)
            this.loadingDialogHelper = loadingDialogHelper;
        return this;
    }

    public HttpRequest setSwipeRefreshLayout(
            SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        return this;
    }

    /**
     * Changes the caller's PageBean: a refresh resets it to page 1, otherwise page 2 becomes 3.
     * Call this before adding the page to the request params.
     */
    public HttpRequest withAutoLoad(LoadMoreManager loadMoreManager,
                                    PageBean pageBean, boolean refresh) {
        this.loadMoreManager = loadMoreManager;
        if (refresh) {
            pageBean.currentPage = 1;
        } else {
            pageBean.currentPage++;
        }
        this.pageBean = pageBean;
        return this;
    }

    /**
     * Throws NullPointerException if withAutoLoad was never called.
     */
    public int getCurrentPage() {
        return pageBean.currentPage;
    }

    public void post(final RequestParams params, final Callback callback) {
        if (pageBean == null) {
            Log.d("FinalPageHttp", "(http request) url = " + params.getUri());
        } else {
            Log.d("FinalPageHttp", "(http request) (page = " + pageBean.currentPage
                    + ") url = " + params.getUri());
        }
        // 转圈等待
        if (loadingDialogHelper != null) {
            loadingDialogHelper.showLoadingDialog();
        }
        x.http().post(params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The indicators stop for any body; a null or empty one is not handed to the
                // callback.
                Log.d("FinalPageHttp", "(http response) (onSuccess) url = " + params.getUri() + "\n" + result);
                if (loadingDialogHelper != null) {
                    loadingDialogHelper.dismiss();
                }
                if (loadMoreManager != null) {
                    loadMoreManager.finishLoadMore();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (callback != null && !TextUtils.isEmpty(result)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingDialogHelper != null) {
                    loadingDialogHelper.dismiss();
                }
                if (loadMoreManager != null) {
                    loadMoreManager.finishLoadMore();
                    // Load-more stays off after an error until setDataSize reports a full page.
                    loadMoreManager.setNeverLoadMore(true);
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (pageBean != null) {
                    // Moves back past the failed page; for example, if page 3 fails the counter
                    // drops to 2, so the next load-more asks for 3 again. A failed refresh at page
                    // 1 drops to 0, and the next increment returns to 1.
                    pageBean.currentPage = Math.max(0, pageBean.currentPage - 1);
                }
            }
        });
    }

    /**
     * 如果请求数据小于 每页情况，认为下本次刷新完成没有更到更多数据了
     */
    public void setDataSize(int dataSize) {
        // With PAGE_SIZE 10, a result of 7 items turns load-more off and one of 10 turns it back
        // on. Without a LoadMoreManager nothing changes.
        if (dataSize < PageBean.PAGE_SIZE && loadMoreManager != null) {
            loadMoreManager.setNeverLoadMore(true);
        } else if (loadMoreManager != null) {
            loadMoreManager.setNeverLoadMore(false);
        }
    }

    /**
     * Only reached for successful, non-empty bodies; errors never reach this callback.
     */
    public interface Callback {
        void onSuccess(String result);
    }
}
