/*
 * Shows the two-tab study screen: the left tab holds two fixed image grids that open detail or
 * list screens, and the mid tab holds a paged list fetched from the server. The field rgroup
 * records which tab is active, and it decides what pull-to-refresh and reaching the bottom of the
 * scroll view do. On the mid tab, getData posts pageNumber and userId and either replaces or
 * extends the shared dataEntity list and the adapter. It advances pageNumber only after a
 * non-empty page. onResume hands that list back to the adapter when the user returns to the mid
 * tab.
 */
package com.calrobex.edangjian.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.LearnStateAdapter;
import com.calrobex.edangjian.adapter.LearningContentAdapter;
import com.calrobex.edangjian.constant.General;
import com.calrobex.edangjian.databinding.ActivityHomeLiangxueBinding;
import com.calrobex.edangjian.model.DataLiangXueBean;
import com.calrobex.edangjian.model.LearnStateBean;
import com.calrobex.edangjian.model.LearningContentBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.recyclerview.ExStaggeredGridLayoutManager;
import com.calrobex.edangjian.view.recyclerview.FullyLinearLayoutManager;
import com.calrobex.edangjian.view.recyclerview.RecyclerItemClickListener;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 两学一做
 * <p/>
 * HomeLiangxueActivity
 */
public class HomeLiangxueActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept because the grids, the list, the swipe layout and the scroll view are all reached
     * through this binding from callbacks.
     */
    private ActivityHomeLiangxueBinding mBinding;
    private LearnStateAdapter adapter;
    private ArrayList<LearningContentBean> learningContentBean;
    private LearningContentBean bean;
    private LearningContentAdapter learningContentAdapter;
    /**
     * Drawables for the four tiles of the first grid; the click handler treats positions 0 to 3 in
     * this order.
     */
    private int[] images = {R.drawable.liangxue_1, R.drawable.liangxue_2, R.drawable.liangxue_3,
            R.drawable.liangxue_4};
    private ArrayList<LearningContentBean> learningContentBean2;
    private LearningContentBean bean2;
    private LearningContentAdapter learningContentAdapter2;
    /**
     * Drawables for the two tiles of the second grid; the click handler treats positions 0 and 1.
     */
    private int[] images2 = {R.drawable.laignxue_5, R.drawable.laingxue_6};
    /**
     * Next page to request from the server; it starts at 1 and is reset to 1 on a mid-tab
     * selection or refresh.
     */
    private int pageNumber = 1;
    private String userId;
    private ProgressBarView progress;
    /**
     * 0 while the left tab is shown and 1 while the mid tab is shown; only 1 lets refresh and
     * bottom-scroll fetch data.
     */
    private int rgroup = 0;
    /**
     * Static, so it is shared by every instance. After a load it holds every page shown.
     */
    public static List<LearnStateBean.ResultEntity> dataEntity;
    /**
     * Counts ACTION_MOVE events since the last ACTION_UP, so a plain tap with no movement never
     * triggers a load.
     */
    private int index = 0;
    public String isSearch = "0";

    /**
     * Holds the ids that tiles 0 and 2 of the first grid and tile 0 of the second grid need; it
     * stays null when the intent has no such extra.
     */
    private DataLiangXueBean.ResultEntity dataLiangXueBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_liangxue);
        // Resets the app-wide search flag to "0" each time this screen is created.
        General.isSearch = "0";
        mBinding.swip.setOnRefreshListener(this);
        mBinding.swip.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        progress = new ProgressBarView(this);
        userId = MyApplication.getApp().getCurrentUserId();

        // Read before initView so the grid click handlers can see it, and null if the starting
        // intent did not supply it.
        dataLiangXueBean = (DataLiangXueBean.ResultEntity) getIntent().getSerializableExtra("dataLiangXueBean");

        initView();
    }

    private void initView() {
        setTitle("两学一做");
        setMore("搜索");
        setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "1");
                intent.setClass(HomeLiangxueActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        // Allocated here so dataEntity is non-null by the time onResume or getData reads it.
        dataEntity = new ArrayList<>();
        mBinding.rgroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    // The left tab only swaps visibility and does not fetch, because its grids are
                    // built locally.
                    case R.id.rbtn_left:
                        rgroup = 0;
                        mBinding.xrecycleview2.setVisibility(View.GONE);
                        mBinding.content.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbtn_mid:
                        // Selecting the mid tab always restarts at page 1 and fetches again, so
                        // the list is rebuilt on each switch.
                        rgroup = 1;
                        pageNumber = 1;
                        mBinding.content.setVisibility(View.GONE);
                        mBinding.xrecycleview2.setVisibility(View.VISIBLE);
                        getData();
                        break;
                }
            }
        });

        // Built with no items; rows arrive later through getData.
        adapter = new LearnStateAdapter(this, null);
        mBinding.xrecycleview2.setLayoutManager(new FullyLinearLayoutManager(this));
        mBinding.xrecycleview2.setFocusable(false);
        mBinding.xrecycleview2.setAdapter(adapter);

        learningContentBean = new ArrayList<>();
        // One bean per drawable, so the grid has exactly images.length tiles.
        for (int i = 0; i < images.length; i++) {
            bean = new LearningContentBean();
            bean.setImageRes(images[i]);
            learningContentBean.add(bean);
        }

        learningContentAdapter = new LearningContentAdapter(this, learningContentBean);
        mBinding.gridView1.setLayoutManager(new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mBinding.gridView1.setAdapter(learningContentAdapter);
        mBinding.gridView1.addOnItemTouchListener(new RecyclerItemClickListener(HomeLiangxueActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Positions 0 and 2 open a detail page for getId1 or getId3, with the position as
                // type and the userId in the URL. Positions 1 and 3 open a list screen with the
                // position as its type, for example position 3 gives type "3".
                switch (position) {
                    case 0:
                        // When dataLiangXueBean is null the tap does nothing.
                        if (dataLiangXueBean != null && !TextUtils.isEmpty(dataLiangXueBean.getId1() + "")) {
                            intent.putExtra("url", UrlCommon.GET_LIANG_LEARNONE + "?type=" + position + "&id=" + dataLiangXueBean.getId1() + "&userId=" + userId);
                            intent.putExtra("content", "中国共产党章程");
                            intent.putExtra("title", "密云e党建");
                            intent.putExtra("goodsId", dataLiangXueBean.getId1() + "");
                            intent.setClass(HomeLiangxueActivity.this, HomeDetailsActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        intent.putExtra("type", position + "");
                        intent.setClass(HomeLiangxueActivity.this, HomeContentListActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        if (dataLiangXueBean != null && !TextUtils.isEmpty(dataLiangXueBean.getId3() + "")) {
                            intent.putExtra("url", UrlCommon.GET_LIANG_LEARNONE + "?type=" + position + "&id=" + dataLiangXueBean.getId3() + "&userId=" + userId);
                            intent.putExtra("content", "中国共产党党史");
                            intent.putExtra("title", "密云e党建");
                            intent.putExtra("goodsId", dataLiangXueBean.getId3() + "");
                            intent.setClass(HomeLiangxueActivity.this, HomeDetailsActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        intent.putExtra("type", position + "");
                        intent.setClass(HomeLiangxueActivity.this, HomeContentListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }));
        learningContentBean2 = new ArrayList<>();
        for (int i = 0; i < images2.length; i++) {
            bean2 = new LearningContentBean();
            bean2.setImageRes(images2[i]);
            learningContentBean2.add(bean2);
        }
        learningContentAdapter2 = new LearningContentAdapter(this, learningContentBean2);
        mBinding.gridView2.setLayoutManager(new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mBinding.gridView2.setAdapter(learningContentAdapter2);
        mBinding.gridView2.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        if (dataLiangXueBean != null && !TextUtils.isEmpty(dataLiangXueBean.getId4() + "")) {
                            // Unlike the first grid, this URL carries no userId.
                            intent.putExtra("url", UrlCommon.GET_LIANG_LEARNONE + "?type=" + position + "&id=" + dataLiangXueBean.getId4());
                            intent.putExtra("title", "详情");
                            intent.putExtra("goodsId", dataLiangXueBean.getId4() + "");
                            intent.setClass(HomeLiangxueActivity.this, HomeDetailsActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        // The offset by 4 places this grid after the first grid's types, so
                        // position 1 sends type "5".
                        intent.putExtra("type", (position + 4) + "");
                        intent.setClass(HomeLiangxueActivity.this, HomeContentListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }));

        mBinding.scrollView4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        index++;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Loads more only on a finger lift that followed a drag. For example, with content
                // 2000 px tall, a view 800 px high and scrollY 1200, 2000 <= 1200 + 800 holds and
                // the next page is requested.
                if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
                    index = 0;
                    View view = ((ScrollView) v).getChildAt(0);
                    if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                        if (rgroup == 1) {
                            //加载更多数据
                            getData();
                        }
                    }
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
    }


    @Override
    public void onRefresh() {
        // On the mid tab a refresh refetches page 1.
        if (rgroup == 1) {
            pageNumber = 1;
            getData();
        } else {
            // The left tab has nothing to reload, so the spinner is simply stopped after one
            // second.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }


    /**
     * Any message it receives just ends the swipe-refresh animation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mBinding.swip.setRefreshing(false);
        }
    };

    private void getData() {
        // The dialog is closed in onError or onFinished.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_LEARNSTATE);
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
                // Stops the pull spinner so a failed refresh does not keep spinning.
                mBinding.swip.setRefreshing(false);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                mBinding.swip.setRefreshing(false);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    LearnStateBean learnStateBean = mgson.fromJson(result, LearnStateBean.class);
                    // Pages with a code other than "ok", or with an empty result, change neither
                    // the list nor pageNumber. The next bottom scroll then asks for the same page
                    // again.
                    if (learnStateBean.getCode().equals("ok")) {
                        if (learnStateBean.getResult().size() > 0) {
                            // On page 1 the shared list is replaced by the response list, and on
                            // later pages the response is appended to it.
                            if (pageNumber == 1) dataEntity = learnStateBean.getResult();
                            else dataEntity.addAll(learnStateBean.getResult());
                            if (pageNumber == 1) {
                                // The adapter is cleared before page 1 is loaded, and later pages
                                // only receive their new rows.
                                adapter.clearItems();
                                adapter.updata(dataEntity);
                            } else {
                                adapter.addAllItem(learnStateBean.getResult());
                            }
                            // Advanced only after a non-empty page, so each request after success
                            // asks for the following page.
                            pageNumber++;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rgroup == 1) {
            // Re-applies the pages shown when returning to this screen on the mid tab.
            if (dataEntity.size() > 0) {
                // dataEntity is static, so the list shown here is whatever the last successful
                // load left in it.
                adapter.updata(dataEntity);
            }
        }
    }
}
