/*
 * Lists the posts made by the current user in pages from GET_INTERACT_MYLIST, sending pageNumber
 * and userId. onResume and pull-down reset pageNumber to 1 and refetch. Load-more sends the page
 * already advanced by the last successful response. Non-empty replies are parsed into DynamicBean
 * and passed to DynamicAdapter: page 1 through updata and later pages through addAllItem.
 */
package com.calrobex.edangjian.ui.mine;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.DynamicAdapter;
import com.calrobex.edangjian.databinding.ActivityMineReleaseBinding;
import com.calrobex.edangjian.model.DynamicBean;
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

public class MineReleaseActivity extends BaseActivity {

    private ActivityMineReleaseBinding binding;

    /**
     * Next page to send. After page 1 is shown it holds 2, so the next load-more requests page 2;
     * onResume and onRefresh reset it to 1.
     */
    private int pageNumber = 1;
    private String userId;

    private DynamicAdapter adapter;
    private ProgressBarView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mine_release);
        userId = MyApplication.getApp().getCurrentUserId();
        // The spinner is shown by getData and dismissed in onError or onFinished.
        progress = new ProgressBarView(this);
        initView();
    }

    private void initView() {
        setTitle("我的发布");
        binding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        binding.xrecycleview.setAutoLoadEnable(false);
        // The adapter starts without a data list; rows arrive with the first getData response.
        adapter = new DynamicAdapter(this, null);
        binding.xrecycleview.setAdapter(adapter);
        binding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the next response replace the rows instead of
                // appending to them.
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
    }

    private void getData() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_MYLIST);
        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userId", userId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Stops the pull indicator before any parsing, so an empty reply still ends the
                // gesture.
                binding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + s);
                if (!TextUtils.isEmpty(s)) {
                    Gson mgson = new Gson();
                    DynamicBean dynamicBean = mgson.fromJson(s, DynamicBean.class);
                    // No status code is checked: any non-empty body is parsed, its result list is
                    // shown, and the page is advanced.
                    List<DynamicBean.ResultEntity> dataEntity = dynamicBean.getResult();
                    if (pageNumber == 1) {
                        adapter.updata(dataEntity);
                    } else {
                        adapter.addAllItem(dataEntity);
                    }
                    pageNumber++;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // Both the spinner and the indicator are stopped only while the spinner is
                // showing; onFinished repeats the check, so the work is done once.
                if (progress.isShowing()) {
                    progress.dismiss();
                    binding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                    binding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1.
        pageNumber = 1;
        getData();
    }
}
