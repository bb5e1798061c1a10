/*
 * Shows a paged list of exams for the item named by the "id" extra and opens each exam in a web
 * view. onCreate reads the "title" and "id" extras, sets up the list and loads the first page with
 * a dialog. Pull-to-refresh reloads, and the adapter's load-more callback appends the next page.
 * Both go through loadData, which passes one shared PageBean to each HttpRequest. The current user
 * id from MyApplication is sent with every request and is put into every exam URL.
 */
package com.calrobex.edangjian.ui;

import android.content.Context;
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

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.common.http.HttpRequest;
import com.calrobex.edangjian.common.http.PageBean;
import com.calrobex.edangjian.databinding.ItemTestBinding;
import com.calrobex.edangjian.model.TestBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.paging.OnLoadMoreListener;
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
 * 应该知道详情
 */
public class ShouldKnowDetailActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter adapter;
    private String id, exambId;
    /**
     * Created once per activity and handed to each HttpRequest through withAutoLoad, so the page
     * position carries over between load-more calls.
     */
    private PageBean pageBean = new PageBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_swipe_recycler);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        // Read before initView and loadData because every request body sends it.
        id = getIntent().getStringExtra("id");
        initView();
        loadData(true, true);
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, true);
            }
        });

        adapter = new Adapter();
        adapter.setExambId(exambId);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Load-more ignores the flag it receives and always appends without a dialog.
                loadData(false, false);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDecoration());
        recyclerView.setAdapter(adapter);
    }

    private void loadData(boolean showDialog, boolean isReload) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setSwipeRefreshLayout(swipeRefreshLayout)
                .withAutoLoad(adapter, pageBean, isReload)
                .withDialog(mLoadingDialogHelper, showDialog);
        RequestParams params = new RequestParams(UrlCommon.SHOULD_LEARN_DETAIL);
        // The page number is read from httpRequest only after withAutoLoad has received pageBean
        // and isReload, so these calls must stay in this order.
        params.addBodyParameter("pageNumber", String.valueOf(httpRequest.getCurrentPage()));
        params.addBodyParameter("id", id);
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        httpRequest.post(params, new HttpRequest.Callback() {
            @Override
            public void onSuccess(String result) {

                // An empty body leaves both the rows and the data size untouched. Otherwise the
                // rows are added first and then their count is reported. For example, 10 rows on a
                // load-more are appended after the existing ones, and 10 goes to setDataSize.
                if (!TextUtils.isEmpty(result)) {
                    TestBean testBean = new Gson().fromJson(result, TestBean.class);
                    List<TestBean.ResultEntity> resultEntity = testBean.getResult();
                    adapter.addData(resultEntity, isReload);
                    httpRequest.setDataSize(resultEntity.size());
                }
            }
        });
    }


    private static class Adapter extends BaseAdapter<TestBean.ResultEntity> {
        private String exambId;

        public void setExambId(String exambId) {
            this.exambId = exambId;
        }

        @Override
        public RecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the RecyclerView attaches the row. The binding
            // is stored in the holder for onBindViewHolder.
            ItemTestBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_test, parent, false);
            return new RecyclerViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
            if (holder.mBinding instanceof ItemTestBinding) {
                final ItemTestBinding binding = (ItemTestBinding) holder.mBinding;
                final TestBean.ResultEntity item = mList.get(position);
                // A relative image path is appended to BASIC_URL_C. An empty path sets the
                // launcher icon, which also replaces an image left from a recycled row.
                if (!TextUtils.isEmpty(item.getOriginalImg())) {
                    Glide.with(holder.itemView.getContext())
                            .load(UrlCommon.BASIC_URL_C + item.getOriginalImg())
                            .placeholder(R.mipmap.ic_launcher)
                            .into(binding.image);
                } else {
                    binding.image.setImageResource(R.mipmap.ic_launcher);
                }
                final Context context = holder.itemView.getContext();
                // The label and listener are set again on every bind, so a recycled row acts on
                // the item it now shows.
                binding.item2.setText("开始答题");
                binding.item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exam page URL carries the item id, the current user id and the
                        // item's own exambId as query parameters. The item title becomes the web
                        // view's title.
                        String url = UrlCommon.BASIC_URL_C + "/api/exam/kaoshi?id=" + item.getId() + "&userId=" + MyApplication.getApp().getCurrentUserId() + "&exambId=" + item.getExambId();
                        Intent intent = new Intent();
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            } else {
                // A holder without an ItemTestBinding is bound as the list footer by the base
                // adapter.
                onBindFooterViewHolder(holder, position);
            }
        }

        /**
         * isReload true clears the old rows first; false appends after them. The whole list is
         * then redrawn.
         */
        public void addData(List<TestBean.ResultEntity> datas, boolean isReload) {
            if (isReload) {
                mList.clear();
            }
            mList.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
