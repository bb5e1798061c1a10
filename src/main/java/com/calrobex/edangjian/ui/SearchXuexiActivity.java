/*
 * Lists paged search results filtered by the "type" and "title" extras; the title also becomes the
 * screen title. onCreate sets the static General.isSearch to "1" and builds the list, and getData
 * posts the page number, user id, type and term. A response with code "ok" and at least one item
 * replaces the adapter contents on page 1 or appends on later pages, then advances pageNumber;
 * anything else leaves the list and page untouched. Refresh and onResume restart at page 1,
 * load-more keeps the current page, and the progress view is closed in onError or onFinished.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.HomeDangneiAdapter;
import com.calrobex.edangjian.constant.General;
import com.calrobex.edangjian.databinding.ActivityHomeDangneiBinding;
import com.calrobex.edangjian.model.HomeDangneiListBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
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

public class SearchXuexiActivity extends BaseActivity {

    private ActivityHomeDangneiBinding mBinding;

    public String isSearch = "1";

    private int pageNumber = 1;

    private String userId, type, title;

    private ProgressBarView progress;

    private HomeDangneiAdapter adapter;

    /**
     * Holds only the most recently received page, because each success replaces it rather than
     * adding to it.
     */
    public List<HomeDangneiListBean.ResultEntity> dataEntity;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, true);

        mBinding = DataBindingUtil.setContentView(

                this, R.layout.activity_home_dangnei);

        progress = new ProgressBarView(this);

        userId = MyApplication.getApp().getCurrentUserId();

        type = getIntent().getStringExtra("type");

        title = getIntent().getStringExtra("title");

        // Written to a static field, so the value persists after this activity finishes until
        // other code changes it.
        General.isSearch = "1";

        initView();
    }

    private void initView() {

        dataEntity = new ArrayList<HomeDangneiListBean.ResultEntity>();

        setTitle(title);

        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);

        mBinding.xrecycleview.setAutoLoadEnable(false);

        adapter = new HomeDangneiAdapter(this, null);

        mBinding.xrecycleview.setAdapter(adapter);

        mBinding.xrecycleview.setXRecyclerViewListener(

                new XRecyclerView.XRecyclerViewListener() {

                    // A refresh restarts at page 1 so onSuccess clears the adapter before filling
                    // it.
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

        RequestParams params = new RequestParams(

                UrlCommon.GET_SEARCH_partyPlaceSERACH);

        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userId", userId);
        // Unlike the other search requests, this one also carries the type extra read in onCreate.
        params.addBodyParameter("type", type);
        params.addBodyParameter("title", title);//搜索内容

        params.setMethod(HttpMethod.POST);

        // onSuccess stops the indicators but does not dismiss the progress view; onFinished or
        // onError does that.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {

                mBinding.xrecycleview.stopRefreshAndLoadMore();

                Log.i("获取发现成功onSuccess=", "," + result);

                if (!TextUtils.isEmpty(result)) {

                    Gson mgson = new Gson();

                    final HomeDangneiListBean homeDangneiListBean =

                            mgson.fromJson(result, HomeDangneiListBean.class);

                    if (homeDangneiListBean.getCode().equals("ok")) {

                        // An "ok" response with no items does not advance pageNumber, so a later
                        // load-more asks for the same page again.
                        if (homeDangneiListBean.getResult().size() > 0) {

                            dataEntity = homeDangneiListBean.getResult();

                            if (pageNumber == 1) {

                                adapter.clearItems();

                                adapter.updata(dataEntity);
                            } else {

                                adapter.addAllItem(dataEntity);
                            }

                            // For example, page 1 with 10 items makes pageNumber 2, while an empty
                            // page 2 keeps it at 2.
                            pageNumber++;
                        }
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

                // Closes the progress view only while it reports showing, which covers successful
                // requests.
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

        // Each resume discards appended pages by reloading page 1.
        pageNumber = 1;

        getData();
    }
}
