/*
 * Shows a screen with three radio tabs: the left tab shows a paged list loaded by POST, the middle
 * tab hides both panels, and the right tab shows a note form whose submit button posts the current
 * user id and the note text. `pageNumber` is shared by the list listeners and `getList`. It always
 * names the next page to request, and each non-empty response moves it forward by one. One
 * `ProgressBarView` is shown before every request and dismissed by the request's `onError` or
 * `onFinished` callback. `initview` must run after the binding and the progress view exist,
 * because the listeners and the first `getList` call use both.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.PhotoAdapter;
import com.calrobex.edangjian.adapter.TestAdapter;
import com.calrobex.edangjian.databinding.ActivityHomeHuodongBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.CustomGallery;
import com.calrobex.edangjian.model.TestBean;
import com.calrobex.edangjian.model.UploadImgBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.WrapContentLinearLayoutManager;
import com.calrobex.edangjian.view.wheelview.WheelView;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeHuodongActivity extends BaseActivity {
    private ActivityHomeHuodongBinding mBinding;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private String userId;
    private int mYear = 2016;
    private int mMonth = 8;
    private int mDay = 19;
    private ProgressBarView progress;
    /**
     * Records the selected tab: 0 for left, 1 for middle, 2 for right. It is written only by the
     * radio group listener.
     */
    private int rgroup = 0;
    private TestAdapter adapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 by refresh and by picking the left tab,
     * and goes up after each non-empty response. For example, after the first load succeeds it is
     * 2, so load-more asks for page 2 and appends the results.
     */
    private int pageNumber = 1;
    private PhotoAdapter photoAdapter;
    /**
     * Cleared by the `uploadImg` callbacks whenever an upload fails or the reply code is not "ok".
     */
    private List<String> compressedPhotoBeans;
    ArrayList<CustomGallery> selectedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_huodong);
        progress = new ProgressBarView(this);
        // `userId` is only set when the current user id is non-empty; otherwise it stays null when
        // `submitData` sends it.
        if (!TextUtils.isEmpty(MyApplication.getApp().getCurrentUserId())) {
            userId = MyApplication.getApp().getCurrentUserId();
        }
        initview();
    }

    private void initview() {
        setTitle("活动阵地");
        mBinding.rgroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                switch (checkedRadioButtonId) {
                    case R.id.rbtn_left:
                        rgroup = 0;
                        // Clearing the items and resetting the page before `getList` makes the
                        // reply replace the list from page 1, instead of being appended after
                        // stale rows.
                        adapter.clearItems();
                        pageNumber = 1;
                        getList();
                        mBinding.xrecycleview.setVisibility(View.VISIBLE);
                        mBinding.scrollView6.setVisibility(View.GONE);
                        break;
                    case R.id.rbtn_mid:
                        rgroup = 1;
                        mBinding.xrecycleview.setVisibility(View.GONE);
                        mBinding.scrollView6.setVisibility(View.GONE);
                        break;
                    case R.id.rbtn_right:
                        rgroup = 2;
                        mBinding.xrecycleview.setVisibility(View.GONE);
                        mBinding.scrollView6.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        compressedPhotoBeans = new ArrayList<>();
        // The photo list is seeded with exactly one entry that carries the add_pic drawable, so
        // `PhotoAdapter` starts with that item; `clear` before `add` keeps it at a single entry.
        selectedPhotos = new ArrayList<CustomGallery>();
        CustomGallery bean=new CustomGallery();
        bean.drawableRes=R.drawable.add_pic;
        selectedPhotos.clear();
        selectedPhotos.add(bean);

        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Refresh and load-more gestures both reach the listener below, which drives all paging;
        // automatic loading is turned off.
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        mBinding.xrecycleview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; the first `getList` reply fills it through `updata`.
        adapter = new TestAdapter(this, null);
        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler call `updata` (replace) rather than
                // `addAllItem` (append).
                pageNumber = 1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Requests whatever page the last successful load advanced `pageNumber` to.
                getList();
            }
        });
        mBinding.submitPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        getList();
    }

    /**
     * 获取考试列表
     */
    private void getList() {
        // The progress view is dismissed later, in `onFinished` or `onError`.
        progress.showWithStatus("niiinini");
        RequestParams params = new RequestParams(UrlCommon.GET_EXAM_LIST);
        params.addBodyParameter("pageNumber", pageNumber + "");
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The refresh/load indicator is stopped on every success, even when the body is
                // empty.
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    TestBean testBean = mgson.fromJson(result, TestBean.class);
                    List<TestBean.ResultEntity> resultEntity = testBean.getResult();
                    // Page 1 replaces the adapter contents and any later page is appended. For
                    // example, replies for pages 1 and 2 leave both pages' rows in order, and
                    // `pageNumber` ends at 3.
                    if (pageNumber == 1) {
                        adapter.updata(resultEntity);
                    } else {
                        adapter.addAllItem(resultEntity);
                    }
                    // Only a non-empty body advances the page, so an empty reply makes the next
                    // load-more ask for the same page again.
                    pageNumber++;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // The list indicator is only stopped here if the progress view was still showing.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Success does not dismiss the progress view itself; it relies on this callback.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Builds a multipart POST with one "img" file part for each non-empty path, so ["a.jpg", "",
     * "b.jpg"] sends two parts. A network error, an empty reply or a code other than "ok" clears
     * the `compressedPhotoBeans` field, not the list passed in.
     */
    private void uploadImg(final List<String> compressedPhotoBean) {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(
                UrlCommon.UPLOAD_IMG_infoFeedback);
        params.setMultipart(true);
        for (int i = 0; i < compressedPhotoBean.size(); i++) {
            String scardPath = compressedPhotoBean.get(i);
            if (!TextUtils.isEmpty(scardPath)) {
                params.addBodyParameter("img", new File(scardPath));
            }
        }
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    UploadImgBean uploadImgBean = UploadImgBean.objectFromData(result);
                    // Assumes the parsed code is non-null; an "ok" code leaves
                    // `compressedPhotoBeans` as it was.
                    if (!uploadImgBean.getCode().equals("ok")) {
                        compressedPhotoBeans.clear();
                    }
                } else {
                    compressedPhotoBeans.clear();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                compressedPhotoBeans.clear();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Posts the user id and the trimmed note text. An "ok" reply shows the server's message and
     * closes the screen; any other code shows the message and keeps the form open; an empty reply
     * does neither.
     */
    private void submitData() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(
                UrlCommon.POST_SUGGEST_infoFeedback);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("content", mBinding.noteEdit.getText().toString().trim());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = CommonBean.objectFromData(result);
                    if (commonBean.getCode().equals("ok")) {
                        showToast(commonBean.getResult());
                        // The activity closes only after the server reports "ok".
                        finish();
                    } else {
                        showToast(commonBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }


}
