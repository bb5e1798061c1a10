/*
 * Nickname editing screen, pre-filled from the "nickname" intent extra. A "保存" action registered
 * through setMore rejects a blank name and otherwise posts the trimmed name with the current
 * user's ID. On an "ok" reply it shows the server text, writes that text into the stored user's
 * name, stores the user again and closes. Other replies show the server text and leave the screen
 * open. A progress view covers the request.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityModifyNameBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.webservice.UrlCommon;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改昵称
 */

public class ModifyNicknameActivity extends BaseActivity {

    private ActivityModifyNameBinding binding;
    private String nickname;
    private String userId;
    private ProgressBarView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_modify_name);
        progress = new ProgressBarView(this);
        // Read once at creation and sent with every save.
        userId = MyApplication.getApp().getCurrentUserId();
        nickname = getIntent().getStringExtra("nickname");
        initView();
    }

    private void initView() {
        setTitle("修改昵称");
        setMore("保存");
        setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or whitespace-only field is rejected; the name is sent trimmed.
                if (TextUtils.isEmpty(binding.fvName.getText().toString().trim())) {
                    showToast("昵称不能为空");
                    return;
                }
                initData();
            }
        });
        binding.fvName.setText(nickname);
    }

    /**
     * Shows progress first; the onError and onFinished callbacks both dismiss it.
     */
    private void initData() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_UPDATE_NAME);
        params.addBodyParameter("userName", binding.fvName.getText().toString().trim());
        params.addBodyParameter("userId", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = CommonBean.objectFromData(result);
                    if (commonBean.getCode().equals("ok")) {
                        showToast(commonBean.getResult());
                        // The stored user's name is set from the response's result field, the same
                        // text shown in the toast, not from the input box, and stored again.
                        UserInfo.ResultEntity user = MyApplication.getApp().getCurrentUser();
                        user.setUserName(commonBean.getResult());
                        MyApplication.getApp().setUser(user);
                        finish();
                    } else {
                        showToast(commonBean.getResult());
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Network failures are only logged; no message reaches the user.
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Guarded by isShowing because onError may already have dismissed it.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }
}
