/*
 * Shows a pull-to-refresh, paged list from the GET_FILE_LIST endpoint with the type fixed to "2",
 * rendered by TalkListAdapter. Pull-to-refresh and the first load call loadData with isRefresh set
 * to true, and the adapter's load-more callback calls it with false. Each call builds a fresh
 * HttpRequest that shares this fragment's pageBean, so the paging position carries over between
 * requests.
 */
package com.calrobex.edangjian.ui.talklist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.common.http.HttpRequest;
import com.calrobex.edangjian.common.http.PageBean;
import com.calrobex.edangjian.model.HomeDangneiListBean;
import com.calrobex.edangjian.view.paging.OnLoadMoreListener;
import com.calrobex.edangjian.view.paging.abslistview.ItemDecoration;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ListTalkFragment extends Fragment {
    /**
     * Cached root view. While it is non-null, onCreateView returns it unchanged, so the list and
     * adapter are built only once per fragment instance.
     */
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TalkListAdapter adapter;
    /**
     * Paging state shared by every request this fragment makes; it is passed to each new
     * HttpRequest.
     */
    private PageBean pageBean = new PageBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_swipe_recycler, container, false);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData(true);
                }
            });
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new ItemDecoration());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new TalkListAdapter();
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(boolean isReload) {
                    loadData(false);
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        final HttpRequest httpRequest = new HttpRequest();
        // Configured before getCurrentPage is read below, so the request already holds the
        // adapter, the shared pageBean and the refresh flag.
        httpRequest.setSwipeRefreshLayout(swipeRefreshLayout).withAutoLoad(adapter, pageBean, isRefresh);
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_LIST);
        params.addBodyParameter("pageNumber", String.valueOf(httpRequest.getCurrentPage()));
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.addBodyParameter("type", "2");
        params.setMethod(HttpMethod.POST);
        httpRequest.post(params, new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                HomeDangneiListBean data = new Gson().fromJson(response, HomeDangneiListBean.class);
                // Rows change only when the code equals "ok"; addData then receives the isRefresh
                // flag captured by this call.
                if (data.getCode().equals("ok")) {
                    List<HomeDangneiListBean.ResultEntity> resultEntities = data.getResult();
                    adapter.addData(resultEntities, isRefresh);
                    httpRequest.setDataSize(resultEntities.size());
                }
            }
        });
    }


}
