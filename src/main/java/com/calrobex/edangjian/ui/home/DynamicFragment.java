/*
 * Shows a two-way paged list fetched from the server and lets logged-in users open a release
 * screen. onActivityCreated seeds the list from MainActivity's static field and wires the pull
 * listeners, and onResume either redraws that list or, when it is empty, loads page 1. getData
 * posts the current pageNumber. On a non-empty reply it replaces the list (page 1) or extends it
 * (later pages), writes it back to the static field and advances pageNumber. initView also sends a
 * first-login flag to the server through isFirstLogin and getisFirst.
 */
package com.calrobex.edangjian.ui.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.DynamicAdapter;
import com.calrobex.edangjian.databinding.FragmentDynamicBinding;
import com.calrobex.edangjian.model.DynamicBean;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.WelcomeActivity;
import com.calrobex.edangjian.ui.base.BaseFragment;
import com.calrobex.edangjian.ui.dynamic.DynamicReleaseActivity;
import com.calrobex.edangjian.util.PreferenceUtils;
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

/**
 * Shows the paged list from GET_INTERACT_LIST. Pulling down reloads from page 1, and pulling up
 * requests the next page. The pages received are also kept on
 * MainActivity.DynamicBeandataEntity.
 */
public class DynamicFragment extends BaseFragment {


    private List<DynamicBean.ResultEntity> dataEntity;
    private FragmentDynamicBinding binding;
    /**
     * Root view kept across onCreateView calls, so the same binding is reused when the fragment's
     * view is rebuilt.
     */
    private View containView;
    private DynamicAdapter adapter;

    private String userId;

    /**
     * Next page to request. It starts at 1 and rises by one only after a non-empty reply.
     * Pull-down refresh resets it to 1, and so does onResume when the list is empty. After pages 1
     * and 2 have loaded it is 3.
     */
    private int pageNumber = 1;
    private ProgressBarView progress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps binding pointing at the returned view; initView later uses
        // binding, so onCreateView must run before onActivityCreated.
        if (containView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dynamic, container, false);
            containView = binding.getRoot();
        }
        return containView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = MyApplication.getApp().getCurrentUserId();

        progress = new ProgressBarView(getContext());
        // Reuses the list cached on MainActivity, so pages loaded earlier survive this fragment
        // being recreated and onResume can show them without a request.
        dataEntity = MainActivity.DynamicBeandataEntity;
        initView();
    }

    private void initView() {
        // BOTH enables pull-down refresh and pull-up load more; with auto load off, the next page
        // is fetched only on a pull.
        binding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        binding.xrecycleview.setAutoLoadEnable(false);
        adapter = new DynamicAdapter(getActivity(), null);
        binding.xrecycleview.setAdapter(adapter);
        binding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Reset first so the reply is treated as page 1 and replaces the list instead of
                // being appended.
                pageNumber = 1;
                getData();

            }

            @Override
            public void onLoadMore() {
                // Requests pageNumber as it stands, which already points one past the last page
                // received.
                getData();
            }
        });

        binding.dynamicRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin())
                    startActivity(DynamicReleaseActivity.class);
                else startActivity(LoginActivity.class);

            }
        });
        isFirstLogin();


    }

    private void getData() {
        // The progress view's showing state is what later lets onError and onFinished stop the
        // pull animation.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_LIST);
        params.addBodyParameter("pageNumber", pageNumber + "");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stops the pull animation as soon as any reply arrives, before parsing.
                binding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    DynamicBean dynamicBean = mgson.fromJson(result, DynamicBean.class);
                    // An empty later page changes nothing and leaves pageNumber as it is, so the
                    // next pull-up asks for the same page again.
                    if (dynamicBean.getResult().size() > 0) {
                        // This holds every page shown, in the adapter's order.
                        if (pageNumber == 1) dataEntity = dynamicBean.getResult();
                        else dataEntity.addAll(dynamicBean.getResult());
                        MainActivity.DynamicBeandataEntity = dataEntity;
                        // Page 1 hands over the whole list, while later pages pass only the new
                        // items, because the adapter already holds the earlier ones.
                        if (pageNumber == 1) adapter.updata(dataEntity);
                        else adapter.addAllItem(dynamicBean.getResult());
                        pageNumber++;
                    } else {
                        // An empty page 1 means there is nothing to show, so rows left from a
                        // previous load are cleared.
                        if (pageNumber==1) {
                            adapter.clearItems();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("测试结果onError=", isOnCallback + "");
                // Guarded by isShowing, so when both onError and onFinished run, the dismiss and
                // stop happen once.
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
    public void onResume() {
        super.onResume();
        // A cached list is redrawn without a request; an empty one starts a fresh load from page
        // 1.
        if (dataEntity.size() > 0) {
            adapter.updata(dataEntity);
        } else if (dataEntity.size() == 0) {
            pageNumber = 1;
            getData();

        }
    }

    /*
   * 告知服务器用户是否首次登录，非首次时传值isFrist。
   * */
    private void isFirstLogin() {
        // A true preference flag sends an empty isFrist value; false sends the text "isFrist".
        boolean isFirstLoginState = PreferenceUtils.getBooleanValue(getActivity(), WelcomeActivity.MARK_FIRST_LOGIN);
        if (isFirstLoginState) {
            getisFirst("");
        } else {
            getisFirst("isFrist");

        }

    }

    /**
     * Posts the flag with the userId read in onActivityCreated; the reply is ignored and errors
     * are only logged.
     */
    private void getisFirst(String isFrist) {
        RequestParams params = new RequestParams(UrlCommon.GET_EPRTYNUM);
        params.addBodyParameter("isFrist", isFrist);
        params.addBodyParameter("userId", userId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("测试结果onError=", isOnCallback + "");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


}
