/*
 * Shows paged search results for the term in the "title" extra and keeps every loaded item in
 * dataEntity, so the list can be restored on resume without a new request. getData posts the page
 * number, user id and term. A non-empty result either becomes the whole list (page 1) or is
 * appended to it; the list is then published to MainActivity.DynamicBeandataEntity, pushed to the
 * adapter, and pageNumber advances. Refresh resets to page 1 and load-more keeps the current page.
 * onResume fetches only while dataEntity is empty, which holds on first start because initView
 * creates it empty.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.DynamicAdapter;
import com.calrobex.edangjian.databinding.ActivityDangjianDongtaiBinding;
import com.calrobex.edangjian.model.DynamicBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchDangyuanActivity extends BaseActivity {

    private ActivityDangjianDongtaiBinding mBinding;

    private String userId, title;

    private ProgressBarView progress;

    /**
     * Incremented only when a response carries at least one item. An empty page leaves it
     * unchanged, so repeated load-more asks for the same page.
     */
    private int pageNumber = 1;

    private DynamicAdapter adapter;

    /**
     * Holds every page shown. onResume uses it to decide
     * whether to request again.
     */
    private List<DynamicBean.ResultEntity> dataEntity;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, true);

        mBinding = DataBindingUtil.setContentView(

                this, R.layout.activity_dangjian_dongtai);

        progress = new ProgressBarView(this);

        userId = MyApplication.getApp().getCurrentUserId();

        title = getIntent().getStringExtra("title");

        initView();
    }

    private void initView() {

        // Must exist before onResume reads its size; onCreate calls initView, so it is created by
        // then.
        dataEntity = new ArrayList<DynamicBean.ResultEntity>();

        setTitle(title);

        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);

        mBinding.xrecycleview.setAutoLoadEnable(false);

        adapter = new DynamicAdapter(this, null);

        mBinding.xrecycleview.setAdapter(adapter);

        mBinding.xrecycleview.setXRecyclerViewListener(

                new XRecyclerView.XRecyclerViewListener() {

                    // A refresh restarts at page 1; onSuccess then replaces dataEntity with the
                    // fresh first page.
                    @Override public void onRefresh() {

                        pageNumber = 1;

                        getData();
                    }

                    @Override public void onLoadMore() {

                        getData();
                    }
                });
    }

    private void getData() {

        progress.showWithStatus("");

        RequestParams params = new RequestParams(UrlCommon.GET_dynamicSearch);

        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);//搜索内容

        params.setMethod(HttpMethod.POST);

        // onSuccess stops the indicators but leaves the progress view open; onFinished or onError
        // closes it.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {

                mBinding.xrecycleview.stopRefreshAndLoadMore();

                Log.i("获取发现成功onSuccess=", "," + result);

                if (!TextUtils.isEmpty(result)) {

                    Gson mgson = new Gson();
                    final DynamicBean dynamicBean =

                            mgson.fromJson(result, DynamicBean.class);

                    // No response code is checked here; a result with no items changes neither the
                    // list nor the page.
                    if (dynamicBean.getResult().size() > 0) {

                        // On page 1 the field takes the returned list itself rather than a copy,
                        // and later pages are added to that same list. For example, two pages of
                        // 10 items leave 20 entries and pageNumber at 3.
                        if (pageNumber == 1) dataEntity = dynamicBean.getResult();
                        else dataEntity.addAll(dynamicBean.getResult());

                        // Shares the accumulated list through a static field of MainActivity, so
                        // it stays reachable after this activity ends.
                        MainActivity.DynamicBeandataEntity = dataEntity;

                        // Page 1 hands the adapter the full list, while later pages pass only the
                        // new items, so each item is sent to the adapter once.
                        if (pageNumber == 1) {

                            adapter.updata(dataEntity);
                        } else {

                            adapter.addAllItem(dynamicBean.getResult());
                        }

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

        // Returning to the screen re-shows the cached items and sends no request, keeping the
        // current page position. Only an empty cache triggers a fresh page-1 fetch.
        if (dataEntity.size() > 0) {

            adapter.updata(dataEntity);
        } else if (dataEntity.size() == 0) {

            pageNumber = 1;

            getData();
        }
    }
}
