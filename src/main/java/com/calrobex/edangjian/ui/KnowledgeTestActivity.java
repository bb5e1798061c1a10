/*
 * Shows a paged list of knowledge tests whose loading is driven through a configured HttpRequest.
 * The first load shows a dialog, while pull-to-refresh and the adapter's load-more trigger load
 * without one. Refresh restarts the list and load-more extends it. A radio group switches the
 * adapter between type 1 and type 2 without fetching again.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.KnowledgeTestAdapter;
import com.calrobex.edangjian.common.http.HttpRequest;
import com.calrobex.edangjian.common.http.PageBean;
import com.calrobex.edangjian.databinding.ActivityTestBinding;
import com.calrobex.edangjian.model.TestBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.paging.OnLoadMoreListener;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 知识测试列表
 */
public class KnowledgeTestActivity extends BaseActivity {
    private ActivityTestBinding mBinding;
    private KnowledgeTestAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept across calls so the paging state survives from one loadData to the next.
     */
    private PageBean pageBean = new PageBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test);
        setTitle("知识测试");
        initView();
        // The first load both shows the loading dialog and counts as a refresh.
        loadData(true, true);
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes refresh=true without the dialog, because the swipe spinner
                // already shows progress.
                loadData(false, true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new KnowledgeTestAdapter();
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Load-more passes refresh=false, so the response is appended rather than
                // replacing the list.
                loadData(false, false);
            }
        });
        recyclerView.setAdapter(adapter);
        mBinding.rgroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.rbtn_left:
                        // Only the adapter's type changes here; no request is sent.
                        adapter.setType(1);
                        break;
                    case R.id.rbtn_right:
                        adapter.setType(2);
                        break;
                }
            }
        });
    }

    private void loadData(boolean needDialog, final boolean refresh) {
        final HttpRequest httpRequest = new HttpRequest();
        // A new HttpRequest is configured on every call with the swipe layout, the adapter, the
        // shared pageBean and the refresh flag. The page number below is read only after this
        // setup.
        httpRequest.setSwipeRefreshLayout(swipeRefreshLayout).withAutoLoad(adapter, pageBean, refresh).withDialog(mLoadingDialogHelper, needDialog);
        RequestParams params = new RequestParams(UrlCommon.GET_EXAM_LIST);
        params.addBodyParameter("pageNumber", String.valueOf(httpRequest.getCurrentPage()));
        params.setMethod(HttpMethod.POST);
        httpRequest.post(params, new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    TestBean testBean = new Gson().fromJson(response, TestBean.class);
                    List<TestBean.ResultEntity> resultEntity = testBean.getResult();
                    // With refresh true the adapter gets the rows as a fresh list, otherwise as
                    // extra rows.
                    adapter.addData(resultEntity, refresh);
                    // Reports how many rows arrived back to the request that was set up with
                    // pageBean and this adapter.
                    httpRequest.setDataSize(resultEntity.size());
                }
            }
        });
    }
}
