/*
 * Shows one paged, pull-to-refresh list of entries fetched from the GET_FILE_LIST endpoint,
 * filtered by the "type" argument given to getInstance. A swipe-down and the first load after the
 * activity is created call loadData(true), which replaces the list. The adapter's load-more
 * callback calls loadData(false), which appends. Each request goes through a new HttpRequest that
 * shares this fragment's pageBean, so paging state persists between requests while the request
 * object does not. Tapping a row opens HomeDangneiDetailsActivity with the row's fields as extras.
 */
package com.calrobex.edangjian.ui.standardpartymember;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calrobex.edangjian.constant.General;
import com.calrobex.edangjian.databinding.ItemStandardPartyMemberBinding;
import com.calrobex.edangjian.databinding.LayoutFooterViewBinding;
import com.calrobex.edangjian.model.HomeDangneiListBean;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.base.BaseFragment;
import com.calrobex.edangjian.view.paging.OnLoadMoreListener;
import com.calrobex.edangjian.view.paging.abslistview.BaseAdapter;
import com.calrobex.edangjian.view.paging.abslistview.ItemDecoration;
import com.calrobex.edangjian.view.paging.abslistview.RecyclerViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class StandardPartyMemberFragment extends BaseFragment {
    /**
     * Handed to each HttpRequest along with the adapter; assigned only during the first
     * onCreateView.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter adapter;
    /**
     * Single paging state shared by every loadData call; it is given to each HttpRequest before
     * the page number is read from that request.
     */
    private PageBean pageBean = new PageBean();

    /**
     * The type string is stored in the arguments bundle rather than a field. loadData reads it
     * back with getArguments, and the framework keeps the arguments when it recreates the
     * fragment.
     */
    public static StandardPartyMemberFragment getInstance(String type) {
        StandardPartyMemberFragment fragment = new StandardPartyMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // containView comes from BaseFragment. Inflation, listeners and the adapter are set up
        // only while it is still null, so a later onCreateView returns the same view with its
        // loaded rows instead of a fresh empty list.
        if (containView == null) {
            containView = inflater.inflate(R.layout.view_swipe_recycler, container, false);
            swipeRefreshLayout = (SwipeRefreshLayout) containView.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData(true);
                }
            });

            RecyclerView recyclerView = (RecyclerView) containView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            recyclerView.addItemDecoration(new ItemDecoration());
            adapter = new Adapter();
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(boolean isReload) {
                    loadData(false);
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return containView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with refresh set to true so the adapter's list is cleared before the first page
        // is added.
        loadData(true);
    }

    private void loadData(final boolean refresh) {
        final HttpRequest httpRequest = new HttpRequest();
        // withAutoLoad is called before getCurrentPage is read below, so the request already holds
        // the adapter, the shared pageBean and the refresh flag at that point.
        httpRequest.setSwipeRefreshLayout(swipeRefreshLayout).withAutoLoad(adapter, pageBean, refresh);
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_LIST);
        params.addBodyParameter("pageNumber", String.valueOf(httpRequest.getCurrentPage()));
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        // Sends the value passed to getInstance, for example "4" for the first page of
        // StandardPartyMemberActivity.
        params.addBodyParameter("type", this.getArguments().getString("type"));
        params.setMethod(HttpMethod.POST);
        httpRequest.post(params, new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                HomeDangneiListBean data = new Gson().fromJson(response, HomeDangneiListBean.class);
                // Only a response whose code equals "ok" updates the list; any other code leaves
                // the rows and the data size untouched in this callback.
                if (data.getCode().equals("ok")) {
                    List<HomeDangneiListBean.ResultEntity> resultEntities = data.getResult();
                    // refresh is the flag captured by this loadData call, so a pull-to-refresh
                    // result replaces the rows while a load-more result is appended.
                    adapter.addData(resultEntities, refresh);
                    // Reports the number of entries in this page back to httpRequest.
                    httpRequest.setDataSize(resultEntities.size());
                }
            }
        });
    }

    /**
     * Binds entries into item_standard_party_member rows; footer rows come from BaseAdapter and
     * are told apart by their binding type.
     */
    private static class Adapter extends BaseAdapter<HomeDangneiListBean.ResultEntity> {
        /**
         * One formatter is shared by all rows; it produces a four-digit year, a two-digit month
         * and a two-digit day separated by hyphens.
         */
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        @Override
        public RecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
            ItemStandardPartyMemberBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_standard_party_member, parent, false);
            return new RecyclerViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // A holder may carry either an item binding or the footer binding, so the branch is
            // chosen by the binding's type, not by position.
            if (holder.mBinding instanceof ItemStandardPartyMemberBinding) {
                final HomeDangneiListBean.ResultEntity item = mList.get(position);
                ItemStandardPartyMemberBinding binding = (ItemStandardPartyMemberBinding) holder.mBinding;
                Context context = holder.itemView.getContext();
                binding.titleText.setText(item.getPTitle());
                binding.typeText.setText(item.getNewsFrom());
                // The entry's image path is appended to BASIC_URL_C, and the launcher icon is
                // shown until the image loads.
                Glide.with(context).load(UrlCommon.BASIC_URL_C + item.getImg()).placeholder(R.mipmap.ic_launcher).into(binding.image);
                // createTime is wrapped in a Date and shown with the day-level formatter, so the
                // time of day is dropped.
                binding.timeText.setText(formatter.format(new Date(item.getCreateTime())));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The id becomes a string through concatenation with an empty string; the
                        // position extra is the adapter position at bind time, captured by the
                        // final parameter.
                        intent.putExtra("goodsId", item.getId() + "");
                        intent.putExtra("type", "1");
                        intent.putExtra("title", item.getPTitle());
                        intent.putExtra("content", item.getPContent());
                        intent.putExtra("position", position);
                        intent.putExtra("share_pic", item.getImg());
                        // isSearch is added only when the shared General.isSearch flag equals "1";
                        // otherwise the extra is absent.
                        if (General.isSearch.equals("1")) {
                            intent.putExtra("isSearch", "1");
                        }
                        intent.setClass(v.getContext(), HomeDangneiDetailsActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });
            } else if (holder.mBinding instanceof LayoutFooterViewBinding) {
                onBindFooterViewHolder(holder, position);
            }
        }

        /**
         * With refresh true the old rows are cleared first. For example, 20 rows followed by a
         * refresh that returns 10 leaves 10, while a load-more that returns 10 leaves 30.
         */
        public void addData(List<HomeDangneiListBean.ResultEntity> list, boolean refresh) {
            if (refresh){
                mList.clear();
            }
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
