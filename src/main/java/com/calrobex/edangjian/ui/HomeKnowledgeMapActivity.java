/*
 * Shows a paged list whose screen title comes from the launching intent's "title" extra.
 * `initView` attaches the adapter and the refresh/load-more listener, then loads page 1. `getData`
 * posts `pageNumber`, and on an "ok" reply either replaces the list (page 1) or appends to it,
 * then moves `pageNumber` forward. Refresh resets `pageNumber` to 1, so the next reply replaces
 * the list instead of extending it.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.HomeKnowledgeMapAdapter;
import com.calrobex.edangjian.databinding.ActivityHomeDangneiBinding;
import com.calrobex.edangjian.model.HomeKnowledgeMapBean;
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

/**
 * 知识地图
 */
public class HomeKnowledgeMapActivity extends BaseActivity {
    private ActivityHomeDangneiBinding mBinding;
    private String title;
    private String userId;
    private ProgressBarView progress;

    /**
     * Next page to request; it only advances after an "ok" reply.
     */
    private int pageNumber = 1;
    private HomeKnowledgeMapAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_home_dangnei);
        progress = new ProgressBarView(this);
        userId = MyApplication.getApp().getCurrentUserId();
        // Read before `initView`, which sets it as the screen title.
        title = getIntent().getStringExtra("title");
        initView();

    }

    private void initView() {
        setTitle(title);
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        // Empty until the first `getData` reply arrives.
        adapter = new HomeKnowledgeMapAdapter(this, null);
        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview
                .setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {

                    @Override
                    public void onRefresh() {
                        // Resetting to 1 routes the next reply through `clearItems` and `updata`
                        // instead of appending.
                        pageNumber = 1;
                        getData();
                    }

                    @Override
                    public void onLoadMore() {
                        // Asks for the page stored by the last successful load; after page 1
                        // succeeds, that is page 2.
                        getData();
                    }
                });
        getData();
    }

    private void getData() {
        // Dismissed later by `onError` or `onFinished`.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(
                UrlCommon.GET_KNOWLEDGEMAP_MAPLIST);
        params.addBodyParameter("pageNumber", pageNumber + "");
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    HomeKnowledgeMapBean bean = mgson.fromJson(result, HomeKnowledgeMapBean.class);
                    // A code other than "ok" leaves the list and `pageNumber` unchanged, so the
                    // next gesture retries the same page.
                    if (bean.getCode().equals("ok")) {
                        List<HomeKnowledgeMapBean.ResultEntity> dataEntity = bean.getResult();
                        if (pageNumber == 1) {
                            // Clearing before `updata` ensures a refresh shows only page 1's rows.
                            adapter.clearItems();
                            adapter.updata(dataEntity);
                        } else {
                            adapter.addAllItem(dataEntity);
                        }
                        pageNumber++;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                    // The refresh/load indicator is stopped here, and in `onError`, only when the
                    // progress view was still showing.
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });

    }

}
