/*
 * Lists the current user's messages in pages fetched from GET_USERSET_MYMSG with pageNumber and
 * userId. onResume and pull-down reset pageNumber to 1 and refetch. Load-more asks for the page
 * that the last successful response already advanced to. Any non-empty response is parsed into
 * NoticeBean and shown through MineNoticeAdapter: page 1 goes to updata and later pages go to
 * addAllItem.
 */
package com.calrobex.edangjian.ui.mine;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.MineNoticeAdapter;
import com.calrobex.edangjian.databinding.ActivityHomeNoticeBinding;
import com.calrobex.edangjian.model.NoticeBean;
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

@SuppressWarnings("all")
/*
* 我的消息
* */
public class MineNoticeActivity extends BaseActivity {

    private ActivityHomeNoticeBinding binding;

    private MineNoticeAdapter adapter;
    private String userId;
    /**
     * After page 1 is shown this becomes 2, which the next load-more sends; onResume and onRefresh
     * put it back to 1.
     */
    private int pageNumber = 1;//当前的页数
    private ProgressBarView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_notice);
        progress = new ProgressBarView(this);
        userId = MyApplication.getApp().getCurrentUserId();
        setTitle("我的消息");
        initView();
    }

    private void initView() {
        binding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        binding.xrecycleview.setAutoLoadEnable(false);
        binding.xrecycleview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//垂直滑动
        // The adapter starts without a data list; rows arrive with the first getList response.
        adapter = new MineNoticeAdapter(this, null);
        binding.xrecycleview.setAdapter(adapter);
        binding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the next response go to updata instead of being
                // appended.
                pageNumber = 1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Sends the current pageNumber, which already points past the last page shown.
                getList();
            }
        });
    }

    /*
    * 获取通知列表
    * */
    private void getList() {
        // The spinner is dismissed in onError or onFinished, each guarded by isShowing.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_USERSET_MYMSG);
        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userId", userId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // The indicator is stopped before the body is checked, so an empty reply still
                // ends the pull gesture.
                binding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取成功onSuccess=", "," + s);
                if (!TextUtils.isEmpty(s)) {
                    Gson mgson = new Gson();
                    NoticeBean noticeBean = mgson.fromJson(s, NoticeBean.class);
                    // No status code is checked: any non-empty body is parsed, its result list is
                    // shown, and the page advances.
                    List<NoticeBean.ResultEntity> resultEntity = noticeBean.getResult();
                    // Page 1 is handed to updata, with no separate clear call, while later pages
                    // are appended with addAllItem.
                    if (pageNumber == 1) {
                        adapter.updata(resultEntity);
                    } else {
                        adapter.addAllItem(resultEntity);
                    }
                    pageNumber++;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // The spinner and the list indicator are stopped only if the spinner is still
                // showing; onFinished does the same, so the first callback to run does it.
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
        // Reloads from page 1 each time the screen becomes visible, including the first time after
        // onCreate.
        pageNumber = 1;
        getList();
    }
}
