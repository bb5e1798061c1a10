/*
 * Lists items fetched page by page by POST from the GET_FILE_LIST endpoint for the current user
 * and a numeric type taken from the launching intent, under the intent's "title" extra. The
 * XRecyclerView listener, the first load and onActivityResult all go through loadData, whose
 * refresh flag chooses between restarting at page 1 and fetching the next page. pageNumber is
 * shared state, moved before each request and moved back by the callbacks when a load-more fails
 * or returns no rows. The progress view opened for each request is closed in onFinished.
 */
package com.calrobex.edangjian.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.HomeDangneiAdapter;
import com.calrobex.edangjian.databinding.ActivityHomeDangneiBinding;
import com.calrobex.edangjian.model.HomeDangneiListBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.webservice.HttpCallback;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeDangneiActivity extends BaseActivity {

    /**
     * A return with this request code and RESULT_OK reloads from page 1, dropping any later pages
     * that were shown.
     */
    public static final int REQUEST_CODE_DETAIL = 101;
    private ActivityHomeDangneiBinding mBinding;
    private HomeDangneiAdapter adapter;
    /**
     * type stays 0 when the extra is missing or not a number; pageNumber is the page most recently
     * asked for.
     */
    private int type, pageNumber = 1;
    private ProgressBarView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_dangnei);
        String typeStr = getIntent().getStringExtra("type");
        // Integer.parseInt throws NumberFormatException for a null string as well as for text such
        // as "abc", so in either case type stays 0 and "0" is sent.
        try {
            type = Integer.parseInt(typeStr);
        } catch (NumberFormatException e) {
        }
        progress = new ProgressBarView(this);

        initView();
    }

    private void initView() {
        setTitle(getIntent().getStringExtra("title"));
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false); //设置不自动加载更多
        adapter = new HomeDangneiAdapter(this, null);
        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        // The first load takes the refresh path, so it starts at page 1.
        loadData(true);
    }


    private void loadData(final boolean refresh) {
        // The page number moves before the request. A load-more that fails or brings no rows moves
        // it back, so after pages 1 and 2 the next load-more sends 3 again.
        if (refresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_LIST);
        params.addBodyParameter("pageNumber", pageNumber + "");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.addBodyParameter("type", String.valueOf(type));
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    HomeDangneiListBean dangneiListBean = mgson.fromJson(result, HomeDangneiListBean.class);
                    // Only an "ok" reply is read; any other code leaves the adapter untouched and
                    // keeps the page number as already moved.
                    if (dangneiListBean.getCode().equals("ok")) {
                        List<HomeDangneiListBean.ResultEntity> dataEntity = dangneiListBean.getResult();
                        if (dataEntity != null && dataEntity.size() > 0) {
                            // A refresh replaces the adapter's rows and a load-more appends them;
                            // an empty refresh keeps the old rows and page 1.
                            if (refresh) {
                                adapter.clearItems();
                                adapter.updata(dataEntity);
                            } else {
                                adapter.addAllItem(dataEntity);
                            }
                        } else if (!refresh) {
                            pageNumber--;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A refresh needs no rollback because it sends page 1 every time.
                if (!refresh) {
                    pageNumber--;
                }
            }

            @Override
            public void onFinished() {
                // Skipped when the progress view is already closed, so stopRefreshAndLoadMore runs
                // only while it still shows.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, or other request codes, leave the list as it is.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            loadData(true);
        }
    }
}
