/*
 * Shows paged search results for the term passed in the "title" extra, which also becomes the
 * screen title. getData posts the page number, current user id and term to the search URL. On a
 * response whose code is "ok", page 1 clears and replaces the adapter's items and later pages are
 * appended; only then does pageNumber advance. Refresh and onResume reset paging to page 1, while
 * load-more requests the current page. onCreate sends no request, so the first fetch happens in
 * onResume, and every return to the screen reloads page 1.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.DangjianDongTaiAdapter;
import com.calrobex.edangjian.databinding.ActivityDangjianDongtaiBinding;
import com.calrobex.edangjian.model.DangjianDongListBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchDangjianActivity extends BaseActivity {

    /**
     * Next page to request, starting at 1. It is incremented only after an "ok" response, so once
     * pages 1 and 2 have loaded it holds 3.
     */
    private int pageNumber = 1;

    private ActivityDangjianDongtaiBinding mBinding;

    private DangjianDongTaiAdapter adapter;

    private String userId;

    private ProgressBarView progress;

    private String title;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, true);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dangjian_dongtai);

        progress = new ProgressBarView(this);

        userId = MyApplication.getApp().getCurrentUserId();

        title = getIntent().getStringExtra("title");

        initView();
    }

    private void initView() {

        setTitle(title);

        // Pull gestures are enabled in both directions; the listener below decides whether a pull
        // restarts paging or requests the next page.
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);

        mBinding.xrecycleview.setAutoLoadEnable(false);

        // The adapter starts with no data; items arrive only after the first response.
        adapter = new DangjianDongTaiAdapter(this, null);

        mBinding.xrecycleview.setAdapter(adapter);

        mBinding.xrecycleview.setXRecyclerViewListener(

                new XRecyclerView.XRecyclerViewListener() {
                    @Override public void onRefresh() {

                        // A refresh restarts at page 1, which makes onSuccess clear and replace
                        // the list instead of appending.
                        pageNumber = 1;

                        getData();
                    }

                    @Override public void onLoadMore() {

                        // Load-more requests the page held in pageNumber without changing it, so
                        // after a failed request the same page is asked for again.
                        getData();
                    }
                });
    }

    private void getData() {

        progress.showWithStatus("");

        RequestParams params = new RequestParams(
                UrlCommon.GET_partyDynamicSearch);

        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);//搜索内容

        params.setMethod(HttpMethod.POST);

        // The callback runs after the request completes. onSuccess stops the refresh and load-more
        // indicators but never dismisses the progress view; that is left to onFinished.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {

                mBinding.xrecycleview.stopRefreshAndLoadMore();

                Log.i("获取发现成功onSuccess=", "," + result);

                if (!TextUtils.isEmpty(result)) {

                    Gson mgson = new Gson();
                    final DangjianDongListBean dangjianDongListBean = mgson.fromJson(

                            result, DangjianDongListBean.class);

                    // A code other than "ok" leaves the list and pageNumber unchanged.
                    if (dangjianDongListBean.getCode().equals("ok")) {

                        List<DangjianDongListBean.ResultEntity> dataEntity =
                                dangjianDongListBean.getResult();

                        if (pageNumber == 1) {

                            adapter.clearItems();

                            adapter.updata(dataEntity);
                        } else {

                            adapter.addAllItem(dataEntity);
                        }

                        // Advanced even when the returned page is empty. For example, an empty
                        // page 3 still moves pageNumber to 4.
                        pageNumber++;
                    }
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("测试结果onError=", "" + isOnCallback);

                if (progress.isShowing()) {

                    // 关闭提示dialog
                    progress.dismiss();

                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override public void onCancelled(CancelledException cex) {


            }

            @Override public void onFinished() {

                // Acts only while the progress view reports it is showing; after a success, this
                // is where the view opened in getData is closed.
                if (progress.isShowing()) {

                    // 关闭提示dialog
                    progress.dismiss();

                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });
    }

    @Override protected void onResume() {

        super.onResume();

        // Resetting here makes each resume reload the first page, replacing anything added by
        // load-more.
        pageNumber = 1;

        getData();
    }
}
