/*
 * Lets the user post a comment or a reply on a dynamic. The launching intent supplies interactId,
 * commentId and title, and typing toggles which of two submit buttons is shown. The visible
 * submit2 button sends the text to the server, and the screen closes when the server answers ok.
 * The progress view opened before the request is closed from the error or finish callback.
 */
package com.calrobex.edangjian.ui.dynamic;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityDynamicCollectBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.TextWatcherAdapter;
import com.calrobex.edangjian.webservice.UrlCommon;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DynamicCollectActivity extends BaseActivity {

    private ActivityDynamicCollectBinding mBinding;
    private ProgressBarView progress;
    private String title;
    private String interactId;//动态ID
    private String commentId;//被回复的评论ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dynamic_collect);
        progress = new ProgressBarView(this);
        // Extras missing from the intent come back as null and are passed unchanged into
        // initData's request.
        interactId = getIntent().getStringExtra("interactId");
        commentId = getIntent().getStringExtra("commentId");
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        setTitle(title);
        mBinding.content.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full text rather than s, so spaces alone count as non-empty
                // and show submit2, even though initData later sends the text trimmed.
                if (TextUtils.isEmpty(mBinding.content.getText().toString())) {
                    mBinding.submit1.setVisibility(View.VISIBLE);
                    mBinding.submit2.setVisibility(View.GONE);
                } else {
                    mBinding.submit1.setVisibility(View.GONE);
                    mBinding.submit2.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only submit2 gets a click listener, so sending is possible only while the field holds
        // text; submit1, shown for an empty field, has none here.
        mBinding.submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void initData() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_COMMENT);
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        // The body carries the current user, the trimmed text, the dynamic and, for a reply, the
        // comment being answered.
        params.addBodyParameter("content", mBinding.content.getText().toString().trim());
        params.addBodyParameter("interactId", interactId);
        params.addBodyParameter("commentId", commentId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // Both onError and onFinished may try to dismiss, so each checks isShowing first.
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
                if (!TextUtils.isEmpty(result)) {
                    // Code "ok" counts as success and closes the screen. An empty response shows
                    // no message and keeps the screen open.
                    if ("ok".equals(CommonBean.objectFromData(result).getCode())) {
                        finish();
                    } else {
                        // Any other code leaves the screen open with the typed text still in
                        // place, so the user can send again.
                        showToast("评论失败");
                    }
                }
            }
        });


    }
}
