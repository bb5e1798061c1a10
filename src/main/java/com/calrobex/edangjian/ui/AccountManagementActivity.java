/*
 * Lets the current user move their account to a new phone number in two server steps. First a
 * verification code is requested for the entered number. Then the user id, the number and the code
 * are posted to make the change. One TextWatcher on both fields swaps okNor and okPre, so the
 * submit view appears only when both fields have text. A 60-second CountDownTimer starts only
 * after the code request answers "ok", and onDestroy cancels it. Each reply is parsed into a
 * CommonBean, and its result text is shown as a toast.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityAccountManagementBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.TextWatcherAdapter;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AccountManagementActivity extends BaseActivity {
    /**
     * Holds the last parsed reply to the code request; the update request parses its reply into a
     * local of its own.
     */
    private CommonBean commonBean;
    private TimeCount time;
    /**
     * Shown only around the update request, not around the code request.
     */
    private ProgressBarView progress;
    /**
     * Read once at setup and sent with the update request.
     */
    private String userId;

    private ActivityAccountManagementBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_account_management);
        progress = new ProgressBarView(this);
        initview();
    }

    private void initview() {
        setTitle("换绑手机号");
        userId=MyApplication.getApp().getCurrentUserId();
        // 60000 ms in total with a tick every 1000 ms, so the code button counts down about sixty
        // whole seconds before onFinish restores it.
        time = new TimeCount(60000, 1000);
        // The same watcher sits on both fields, so an edit to either one re-checks both.
        mBinding.mfPhone.addTextChangedListener(watcher);
        mBinding.mfCode.addTextChangedListener(watcher);

        mBinding.mfGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked: any 11 characters pass, and digits are not
                // verified here.
                if (mBinding.mfPhone.getText().toString().trim().length() == 11) {
                    sendMsg();
                } else {
                    showToast("请输入正确的手机号码");
                }
            }
        });
        // Only okPre gets a listener here, so submitting works only while both fields are
        // non-empty.
        mBinding.okPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void sendMsg() {
        RequestParams params = new RequestParams(UrlCommon.GET_CHANGETEL);
        params.addBodyParameter("phone", mBinding.mfPhone.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取验证码成功onSuccess=", "," + result);
                // An empty reply is ignored with no toast, and the timer does not start.
                if (!TextUtils.isEmpty(result)) {
                    commonBean = new CommonBean();
                    commonBean = CommonBean.objectFromData(result);
                    // "ok" shows the message and starts the countdown; "fail" only shows the
                    // message; any other code does nothing.
                    if (commonBean.getCode().equals("ok")) {
                        showToast(commonBean.getResult());
                        time.start();
                    } else if (commonBean.getCode().equals("fail")) {
                        showToast(commonBean.getResult());
                    }
                }
            }


            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, so the code button stays usable because the timer never
                // started.
                Log.i("测试结果onError=", "" + isOnCallback);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initData() {
        // Dismissed in onError and in onFinished, each guarded by isShowing.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_UPDATETEL);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("phone", mBinding.mfPhone.getText().toString().trim());
        params.addBodyParameter("code", mBinding.mfCode.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取广告成功onSuccess=", "," + result);

                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = CommonBean.objectFromData(result);

                    // On "ok" the activity closes after the toast; any other code keeps it open so
                    // the user can retry with the same fields.
                    if (commonBean.getCode().equals("ok")) {
                        showToast(commonBean.getResult());
                        AccountManagementActivity.this.finish();
                    } else {
                        showToast(commonBean.getResult());
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // The isShowing check skips the dismissal if the bar is already gone.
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
        });
    }
    private TextWatcher watcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks untrimmed text, so a field holding only spaces counts as filled. Example:
            // phone filled and code empty gives okNor visible and okPre gone.
            if ( TextUtils.isEmpty(mBinding.mfPhone.getText().toString()) || TextUtils.isEmpty(mBinding.mfCode.getText().toString())   ) {
                mBinding.okNor.setVisibility(View.VISIBLE);
                mBinding.okPre.setVisibility(View.GONE);
            } else {
                mBinding.okNor.setVisibility(View.GONE);
                mBinding.okPre.setVisibility(View.VISIBLE);
            }
        }
    };

    // 倒计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows the whole seconds left; for example, 42500
            // ms displays "(42)后重发".
            mBinding.mfGetcode.setBackgroundResource(R.drawable.yanzhengma_right);
            mBinding.mfGetcode.setClickable(false);
            mBinding.mfGetcode.setText("(" + (millisUntilFinished / 1000) + ")后重发");
        }

        @Override
        public void onFinish() {
            // Restores the label, makes the button clickable again and switches to the other
            // background.
            mBinding.mfGetcode.setText("获取验证码");
            mBinding.mfGetcode.setClickable(true);
            mBinding.mfGetcode.setBackgroundResource(R.drawable.yanzhengma_right_pre);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it stops ticking against the binding after the activity is
        // destroyed.
        time.cancel();
    }
}
