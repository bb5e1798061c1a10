/*
 * Shows a paged notice list under a fixed header view, loaded from the server by pageNumber and
 * userId. Pulling down resets to page 1 and pulling up asks for the next page. Every load goes
 * through getList. The NoticeAdapter is wrapped in a HeaderAndFooterWrapper, and it is the wrapper
 * that gets notified after each load.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.NoticeAdapter;
import com.calrobex.edangjian.databinding.ActivityHomeNoticeBinding;
import com.calrobex.edangjian.model.NoticeBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.WrapContentLinearLayoutManager;
import com.calrobex.edangjian.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通知公告
 * <p/>
 * HomeNoticeActivity
 */
public class HomeNoticeActivity extends BaseActivity {
    private ActivityHomeNoticeBinding mBinding;
    /**
     * Page to request next; it is reset to 1 by refresh and advanced after each non-empty
     * response.
     */
    private int pageNumber = 1;
    private NoticeAdapter adapter;
    private String userId;
    private ProgressBarView progress;
    /**
     * Wraps the adapter to place the header row above the notices; it must be notified after the
     * inner adapter changes.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_notice);

        progress = new ProgressBarView(this);
        userId = MyApplication.getApp().getCurrentUserId();

        setTitle("通知公告");
        initView();
    }

    private void initView() {
        // Allows both pull-down refresh and pull-up load-more, while setAutoLoadEnable(false)
        // stops loading when the end is merely reached.
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        mBinding.xrecycleview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new NoticeAdapter(this, null);
        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the current pageNumber, which the last successful response has
                // already advanced.
                getList();
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.item_home_notice_top, null);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<Object>(adapter);
        headerAndFooterWrapper.addHeaderView(view);
        // Replaces the adapter set just above, so the list is drawn through the wrapper with its
        // header.
        mBinding.xrecycleview.setAdapter(headerAndFooterWrapper);
        headerAndFooterWrapper.notifyDataSetChanged();

        // The first load runs with pageNumber at 1.
        getList();
    }

    private void getList() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_USERSET_MYMSG);
        params.addBodyParameter("pageNumber", pageNumber + "");
        params.addBodyParameter("userId", userId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", isOnCallback + "");
                // The refresh indicators are stopped only when the dialog is still showing.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Stopped at the start of onSuccess whether or not the body is empty.
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    NoticeBean noticeBean = mgson.fromJson(result, NoticeBean.class);
                    List<NoticeBean.ResultEntity> resultEntity = noticeBean.getResult();
                    // Page 1 replaces the rows and later pages append them. For example, refresh
                    // sends page 1 and the next pull-up sends page 2.
                    if (pageNumber == 1) {
                        adapter.updata(resultEntity);
                    } else {
                        adapter.addAllItem(resultEntity);
                    }
                    // Advanced after any non-empty response string, even when its result list is
                    // empty.
                    pageNumber++;
                    // Notifies the wrapper rather than the inner adapter, so the header offset is
                    // redrawn with the new rows.
                    headerAndFooterWrapper.notifyDataSetChanged();
                }
            }
        });
    }
}
