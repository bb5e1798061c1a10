/*
 * Login screen where the user enters a phone number, a verification code, a name and a unit. A
 * TextWatcher shows the active login button only while all four fields hold text. Tapping the code
 * button posts the phone number and, on an "ok" reply, starts a 60-second countdown that locks
 * that button. Tapping the unit field starts SortActivity and sets isUnit; onResume then copies
 * MyApplication.unit into the field. Login posts the four fields and, on "ok", stores the first
 * user entry in the application, sets RESULT_OK and finishes.
 */
package com.calrobex.edangjian.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityLoginBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.TextWatcherAdapter;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 验证登录页面
 */

public class LoginActivity extends BaseActivity {

    /**
     * Created in initView, started only after a successful code request, and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Holds the last parsed reply from either the code request or the login request; each callback
     * overwrites it.
     */
    private CommonBean commonBean;
    private ActivityLoginBinding mBinding;
    /**
     * Set when the unit field opens SortActivity and cleared in onResume, so the unit is copied
     * only on return from that screen.
     */
    private boolean isUnit = false;
    /**
     * Shown and dismissed only by the login request; the code request runs without it.
     */
    private ProgressBarView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        progress = new ProgressBarView(this);
        initView();
    }

    private void initView() {
        setTitle("登录");
        // 60000 ms in total with a tick every 1000 ms, so the resend label counts down once per
        // second for one minute.
        time = new TimeCount(60000, 1000);
        // The same watcher is attached to all four fields, so any edit re-checks every field.
        mBinding.mfPhone.addTextChangedListener(watcher);
        mBinding.mfCode.addTextChangedListener(watcher);
        mBinding.mfName.addTextChangedListener(watcher);
        mBinding.mfUnit.addTextChangedListener(watcher);
        // The unit field cannot take focus or keyboard input; its text arrives only through
        // onResume after the unit picker.
        mBinding.mfUnit.setFocusable(false);
        mBinding.mfUnit.setInputType(InputType.TYPE_NULL);
        //获取验证码
        mBinding.mfGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the length is checked: exactly 11 characters after trimming, digits or not.
                if (mBinding.mfPhone.getText().toString().trim().length() == 11) {
                    sendMsg();
                } else {
                    showToast("请输入正确的手机号码");
                }
            }
        });

        //登陆
        mBinding.loginBgOkPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only through loginBgOkPre, which the watcher shows only while all four
                // fields are non-empty.
                initData();
            }
        });
        mBinding.mfUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUnit = true;
                startActivity(SortActivity.class);
            }
        });
    }


    /**
     * Switches between two login buttons: loginBgOkNor while any field is empty, and loginBgOkPre,
     * the one with the click listener, once all are filled.
     */
    private TextWatcher watcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Untrimmed text is tested, so a field holding only spaces counts as filled.
            if (!TextUtils.isEmpty(mBinding.mfPhone.getText().toString())
                    && !TextUtils.isEmpty(mBinding.mfName.getText().toString())
                    && !TextUtils.isEmpty(mBinding.mfCode.getText().toString())
                    && !TextUtils.isEmpty(mBinding.mfUnit.getText().toString())) {
                mBinding.loginBgOkNor.setVisibility(View.GONE);
                mBinding.loginBgOkPre.setVisibility(View.VISIBLE);
            } else {
                mBinding.loginBgOkNor.setVisibility(View.VISIBLE);
                mBinding.loginBgOkPre.setVisibility(View.GONE);
            }

        }
    };

    private void sendMsg() {
        RequestParams params = new RequestParams(UrlCommon.GET_CHECKCODE);
        params.addBodyParameter("tel", mBinding.mfPhone.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取验证码成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    commonBean = CommonBean.objectFromData(result);
                    // "ok" shows the server text and starts the countdown; "fail" shows the text
                    // only; any other code shows nothing.
                    if (commonBean.getCode().equals("ok")) {

                        showToast(commonBean.getResult());
                        time.start();
                    } else if (commonBean.getCode().equals("fail")) {
                        showToast(commonBean.getResult());
                    }

                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Failures are only logged, and the countdown is not started, so the button stays
                // usable.
                Log.i("测试结果onError=", "" + isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }



    private void initData() {
        // Dismissed again in onError and onFinished, each guarded by isShowing.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_LOGIN);
        params.addBodyParameter("tel", mBinding.mfPhone.getText().toString().trim());
        params.addBodyParameter("code", mBinding.mfCode.getText().toString().trim());
        params.addBodyParameter("userName", mBinding.mfName.getText().toString().trim());
        // Unlike the other three fields, the unit name is sent untrimmed.
        params.addBodyParameter("unitsName", mBinding.mfUnit.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Success is judged by the reply's code. The stored user is the first element
                    // of the result list.
                    if ("ok".equals(JsonParser.parseString(result).getAsJsonObject().get("code").getAsString())){
                        UserInfo userInfo = UserInfo.objectFromData(result);
                        MyApplication.getApp().setUser(userInfo.getResult().get(0));
                        // Tells the calling activity that login succeeded before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        // A non-"ok" reply is parsed as CommonBean, and its text is shown only
                        // when the code is "fail".
                        commonBean = CommonBean.objectFromData(result);
                        if (commonBean.getCode().equals("fail")) {
                            showToast(commonBean.getResult());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }



    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label, clickability and enabled background once the 60 s are up.
            mBinding.mfGetcode.setText("获取验证码");
            mBinding.mfGetcode.setClickable(true);
            mBinding.mfGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzhengma_right_pre));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mBinding.mfGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzhengma_right));
            // Blocking clicks on every tick stops repeat taps from calling sendMsg during the
            // countdown.
            mBinding.mfGetcode.setClickable(false);
            // Integer division drops the milliseconds: 42500 ms left shows "(42)后重发".
            mBinding.mfGetcode.setText("(" + millisUntilFinished / 1000 + ")后重发");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no unit was chosen, the flag is dropped so a later resume does not treat the trip to
        // the picker as still pending.
        if (TextUtils.isEmpty(MyApplication.unit)) {
            isUnit = false;
        }
        if (isUnit && !TextUtils.isEmpty(MyApplication.unit)) {
            isUnit = false;
            // setText also fires the watcher, so filling the unit can turn on the login button.
            mBinding.mfUnit.setText(MyApplication.unit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so ticks no longer touch this activity's views after it is destroyed.
        time.cancel();
    }
}
