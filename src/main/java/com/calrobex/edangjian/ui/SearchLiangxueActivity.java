/*
 * Lists paged search results for the term in the "title" extra, which serves both as the screen
 * title and as the "title" body parameter. getList posts the page number, user id and term. On a
 * response whose code is "ok", page 1 clears and replaces the adapter's items, later pages are
 * appended, and pageNumber advances. Refresh and onResume reset to page 1 and load-more requests
 * the current page, so the first request is made on resume and each return reloads page 1. The
 * progress view opened for each request is closed in onError or onFinished.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.LearnStateAdapter;
import com.calrobex.edangjian.databinding.ActivityDynamicCollectListBinding;
import com.calrobex.edangjian.model.LearnStateBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.WrapContentLinearLayoutManager;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchLiangxueActivity extends BaseActivity {

    private ActivityDynamicCollectListBinding mBinding;

    private LearnStateAdapter adapter;

    private String title, userId;

    /**
     * Page to request next. A value of 1 makes onSuccess replace the list; any higher value makes
     * it append.
     */
    private int pageNumber = 1;

    private ProgressBarView progress;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, true);

        mBinding = DataBindingUtil.setContentView(

                this, R.layout.activity_dynamic_collect_list);

        progress = new ProgressBarView(SearchLiangxueActivity.this);

        userId = MyApplication.getApp().getCurrentUserId();

        initView();
    }

    private void initView() {

        // Read here rather than in onCreate. It must be set before setTitle and before any getList
        // call, which holds because onResume runs after onCreate.
        title = getIntent().getStringExtra("title");

        setTitle(title);

        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);

        mBinding.xrecycleview.setAutoLoadEnable(false);

        // A vertical, non-reversed linear layout; this screen sets the wrap-content manager
        // explicitly before attaching the adapter.
        mBinding.xrecycleview.setLayoutManager(new WrapContentLinearLayoutManager(

                SearchLiangxueActivity.this, LinearLayoutManager.VERTICAL,

                false));

        // The adapter starts without data; the first response fills it.
        adapter = new LearnStateAdapter(SearchLiangxueActivity.this, null);

        mBinding.xrecycleview.setAdapter(adapter);

        mBinding.xrecycleview.setXRecyclerViewListener(

                new XRecyclerView.XRecyclerViewListener() {
                    @Override public void onRefresh() {

                        pageNumber = 1;

                        getList();
                    }

                    @Override public void onLoadMore() {

                        // Keeps pageNumber as it is, so after a failed or non-"ok" response the
                        // same page is requested again.
                        getList();
                    }
                });
    }

    private void getList() {

        progress.showWithStatus("");

        RequestParams params = new RequestParams(UrlCommon.GET_SEARCH_LEARNSERACH);

        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);//搜索内容

        params.setMethod(HttpMethod.POST);

        // onSuccess stops the refresh and load-more indicators but leaves the progress view for
        // onFinished to close.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {

                mBinding.xrecycleview.stopRefreshAndLoadMore();

                Log.i("获取发现成功onSuccess=", "," + result);

                if (!TextUtils.isEmpty(result)) {

                    Gson mgson = new Gson();

                    final LearnStateBean learnStateBean =

                            mgson.fromJson(result, LearnStateBean.class);

                    // Any other code leaves both the items and the paging untouched.
                    if (learnStateBean.getCode().equals("ok")) {

                        List<LearnStateBean.ResultEntity> dataEntity =

                                learnStateBean.getResult();

                        if (pageNumber == 1) {

                            adapter.clearItems();

                            adapter.updata(dataEntity);
                        } else {

                            adapter.addAllItem(dataEntity);
                        }

                        // For example, after page 1 succeeds this becomes 2, and the next
                        // load-more posts pageNumber=2; an empty "ok" page still advances it.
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

                // Closes the progress view only while it reports showing, which covers the success
                // path where onSuccess left it open.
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

        // Each resume restarts at page 1 and reloads, discarding pages added through load-more.
        pageNumber = 1;

        getList();
    }
}
