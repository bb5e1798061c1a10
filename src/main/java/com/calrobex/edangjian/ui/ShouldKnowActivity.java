/*
 * Shows one unpaged list of items from the SHOULD_LEARN endpoint and opens a detail screen when a
 * row is tapped. onCreate builds the swipe-refresh list and then calls loadData once with a
 * loading dialog. Pulling to refresh calls loadData again without the dialog. Each non-empty
 * response is parsed with Gson and replaces the adapter's whole list.
 */
package com.calrobex.edangjian.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.common.http.HttpRequest;
import com.calrobex.edangjian.databinding.ItemShouldKnowBinding;
import com.calrobex.edangjian.model.ShouldKnowResults;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.paging.abslistview.BaseAdapter;
import com.calrobex.edangjian.view.paging.abslistview.ItemDecoration;
import com.calrobex.edangjian.view.paging.abslistview.RecyclerViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 应该知道
 */
public class ShouldKnowActivity extends BaseActivity {

    /**
     * Handed to every HttpRequest so the request can control the refresh spinner. It must be
     * assigned in initView before loadData runs, which the order in onCreate ensures.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_swipe_recycler);
        setTitle("应知应会");
        initView();
        // Only the first load shows the dialog; refreshes pass false because the swipe spinner
        // already shows progress.
        loadData(true);
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

        adapter = new Adapter();
        // Load-more is off because the request sends no page number and the list is loaded in one
        // go.
        adapter.setUseLoadMore(false);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadData(boolean showDialog) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setSwipeRefreshLayout(swipeRefreshLayout)
                .withDialog(mLoadingDialogHelper, showDialog);
        RequestParams params = new RequestParams(UrlCommon.SHOULD_LEARN);
        params.setMethod(HttpMethod.GET);
        httpRequest.post(params, new HttpRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                // An empty body is skipped, so the list keeps what it showed. Otherwise the list
                // is replaced, because isReload is always true here.
                if (!TextUtils.isEmpty(result)) {
                    ShouldKnowResults bean = new Gson().fromJson(result, ShouldKnowResults.class);
                    adapter.setData(bean.result, true);
                }
            }
        });
    }

    private static class Adapter extends BaseAdapter<ShouldKnowResults.ShouldKnow> {

        @Override
        public RecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, the RecyclerView attaches the row itself. The binding is
            // kept in the holder so onBindViewHolder can reach its views.
            ItemShouldKnowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_should_know, parent, false);
            return new RecyclerViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
            if (holder.mBinding instanceof ItemShouldKnowBinding) {
                ItemShouldKnowBinding binding = (ItemShouldKnowBinding) holder.mBinding;
                final ShouldKnowResults.ShouldKnow item = mList.get(position);
                // The image path is appended to BASIC_URL_C, so "/a.png" loads BASIC_URL_C +
                // "/a.png". Rows without an image get the launcher icon directly, which also
                // replaces an image left from a recycled row.
                if (!TextUtils.isEmpty(item.img)) {
                    Glide.with(holder.itemView.getContext())
                            .load(UrlCommon.BASIC_URL_C + item.img)
                            .placeholder(R.mipmap.ic_launcher)
                            .into(binding.image);
                } else {
                    binding.image.setImageResource(R.mipmap.ic_launcher);
                }
                binding.titleText.setText(item.title);
                binding.typeText.setText(item.uName);
                binding.timeText.setText(item.createTime);
                // The listener is replaced on every bind, so a recycled row opens the item it
                // currently shows. The id and title go to ShouldKnowDetailActivity as the extras
                // "id" and "title".
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(holder.itemView.getContext(), ShouldKnowDetailActivity.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("title", item.title);
                        holder.itemView.getContext().startActivity(intent);
                    }
                });
            }
        }

        /**
         * With isReload true the old rows are cleared first, so reloading 3 items over 5 leaves 3.
         * With false the new rows are appended after the old ones.
         */
        public void setData(List<ShouldKnowResults.ShouldKnow> datas, boolean isReload) {
            if (isReload) {
                mList.clear();
            }
            mList.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
