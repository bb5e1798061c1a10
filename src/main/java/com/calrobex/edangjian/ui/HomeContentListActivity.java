/*
 * Shows a paged list fetched by POST from the GET_LEARN endpoint, keyed by the current user id and
 * the launching intent's "type" extra. The XRecyclerView listener drives getData: a pull refresh
 * resets pageNumber to 1 first, while a load-more reuses the current value. Each non-empty "ok"
 * reply replaces or extends dataEntity, publishes it through HomeLiangxueActivity's static field,
 * feeds the adapter and advances pageNumber. onResume hands the kept list back to the adapter.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.LearnStateAdapter;
import com.calrobex.edangjian.databinding.ActivityHomeContentListBinding;
import com.calrobex.edangjian.model.LearnStateBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeContentListActivity extends BaseActivity {

    private ActivityHomeContentListBinding mBinding;
    private String type;
    private LearnStateAdapter adapter;
    /**
     * Created empty in initView, so it is not null by the time onResume runs; each first page
     * replaces it and later pages grow it.
     */
    public List<LearnStateBean.ResultEntity> dataEntity;
    private String userId;
    /**
     * Next page to request; it starts at 1 and moves forward only after a page arrives with rows.
     */
    private int pageNumber = 1;
    private ProgressBarView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_content_list);

        progress = new ProgressBarView(this);
        userId = MyApplication.getApp().getCurrentUserId();

        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        dataEntity = new ArrayList<>();
        setTitle("两学一做");
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        adapter = new LearnStateAdapter(this, null);
        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Reset before fetching so the reply counts as page 1 and clears the adapter; the
                // old rows stay until that reply comes.
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Sends the current pageNumber, which the last success already advanced; after a
                // failed or empty reply the same page is asked for again.
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // The progress view is closed in onError or onFinished, which also stop the list's refresh
        // and load-more state.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_LEARN);
        params.addBodyParameter("pageNumber", pageNumber + "");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("type", type);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stopped here as well, because onFinished stops the list only while the progress
                // view still shows.
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    LearnStateBean learnStateBean = mgson.fromJson(result, LearnStateBean.class);
                    // An empty body, a code other than "ok" or an empty result list leaves the
                    // list, adapter and pageNumber unchanged.
                    if (learnStateBean.getCode().equals("ok") && learnStateBean.getResult() != null && learnStateBean.getResult().size() > 0) {
                        // dataEntity holds every page shown, for the static field and onResume.
                        if (pageNumber == 1) dataEntity = learnStateBean.getResult();
                        else dataEntity.addAll(learnStateBean.getResult());
                        HomeLiangxueActivity.dataEntity = dataEntity;
                        // Page 1 swaps the adapter's rows for the new list; later pages append
                        // only the rows just received.
                        if (pageNumber == 1) {
                            adapter.clearItems();
                            adapter.updata(dataEntity);
                        } else {
                            adapter.addAllItem(learnStateBean.getResult());
                        }
                        // Example: after pages 1 and 2 load, pageNumber is 3; a refresh sets it to
                        // 1, and success makes it 2 again.
                        pageNumber++;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the kept rows back to the adapter on return to this screen; skipped while nothing
        // has loaded.
        if (dataEntity.size() > 0) {
            adapter.updata(dataEntity);
        }
    }
}
