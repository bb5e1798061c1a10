/*
 * Shows the current user's paged list of items in an XRecyclerView, with a search action that
 * opens SearchActivity with type "5". A pull at the top resets pageNumber to 1, while a pull at
 * the bottom keeps it. getData posts pageNumber and userId. On an "ok" reply, page 1 replaces the
 * adapter's items and later pages append, then pageNumber advances. pageNumber is state shared
 * between the listener and the callback. It moves only after an "ok" reply, so a failed load asks
 * for the same page again.
 */
package com.calrobex.edangjian.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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

public class DangjianDongTaiActivity extends BaseActivity {

    private DangjianDongTaiAdapter adapter;

    private ProgressBarView progress;
    /**
     * The next page to request, counting from 1; after the first "ok" load it is 2, so a load-more
     * asks for page 2.
     */
    private int pageNumber = 1;

    private String userId;
    private ActivityDangjianDongtaiBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dangjian_dongtai);
        progress = new ProgressBarView(this);
        userId= MyApplication.getApp().getCurrentUserId();
        initView();
    }
    private void initView() {
        setTitle("党建动态");
        setMore("搜索");
        setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("type","5");
                intent.setClass(DangjianDongTaiActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
        // BOTH allows pulling from the top edge to refresh and from the bottom edge to load more.
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        // The adapter starts with no data; the first getData call fills it.
        adapter = new DangjianDongTaiAdapter(this,null);
        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the callback clear the list and replace it rather than
                // append.
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Keeps the current pageNumber, which already points past the last page loaded.
                getData();
            }
        });

        // The first load uses page 1.
        getData();
    }
    private void getData() {
        // Shown for every load, including pull-triggered ones.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_DYNAMIC_LIST);
        params.addBodyParameter("pageNumber", pageNumber + "");
        params.addBodyParameter("userId", userId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stops both pull indicators as soon as a reply arrives, before it is parsed.
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);

                if (!TextUtils.isEmpty(result)) {
                    Gson mgson=new Gson();
                    DangjianDongListBean dangjianDongListBean = mgson.fromJson(result, DangjianDongListBean.class);

                    if (dangjianDongListBean.getCode().equals("ok")) {
                        List<DangjianDongListBean.ResultEntity> dataEntity =dangjianDongListBean.getResult();
                        // Example: with pages 1 to 3 loaded, a refresh sets pageNumber to 1, so
                        // the list is replaced by page 1 and pageNumber then becomes 2.
                        if (pageNumber == 1) {
                            adapter.clearItems();
                            adapter.updata(dataEntity);
                        } else {
                            adapter.addAllItem(dataEntity);
                        }
                        // Reached only on "ok"; an empty or non-"ok" reply leaves pageNumber
                        // unchanged.
                        pageNumber++;
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // Here the indicators are stopped only while the progress bar is still showing.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onFinished() {
                // Closes the progress bar and stops the indicators once the request has ended.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });
    }
}
