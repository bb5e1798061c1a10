/*
 * Splash screen that fades its content in and then forwards to the next screen. onCreate starts
 * the fade and, at the same time, posts the signed-in user's id to GET_OPENNUM if there is one.
 * The response or error is only logged. When the 2-second animation ends, leaveActivity picks
 * MainActivity or GuideActivity from a stored flag and finishes this screen.
 */
package com.calrobex.edangjian.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityWelcomeBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.util.PreferenceUtils;
import com.calrobex.edangjian.webservice.HttpCallback;
import com.calrobex.edangjian.webservice.UrlCommon;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Preference key read in leaveActivity. When it holds true, the guide screen is skipped.
     */
    public static final String MARK_FIRST_LOGIN = "isFirstLogin";
    private ActivityWelcomeBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);
        initView();
        initData();
    }

    private void initView() {
        // Queued on the root view so the fade starts once the view is attached.
        mBinding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // 渐显动画结束后跳转
                ObjectAnimator animator = ObjectAnimator.ofFloat(mBinding.getRoot(), View.ALPHA, 0.5f, 1.0f);
                animator.setDuration(2000);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Navigation is posted instead of run inside the animator callback, so it
                        // runs on a later pass of the UI thread.
                        mBinding.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                leaveActivity();
                            }
                        });
                    }
                });
                animator.start();
            }
        });
    }

    private void initData() {
        String userID = MyApplication.getApp().getCurrentUserId();
        // With no signed-in user, the request is skipped.
        if (!TextUtils.isEmpty(userID)) {
            RequestParams params = new RequestParams(UrlCommon.GET_OPENNUM);
            params.addBodyParameter("userId", userID);
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new HttpCallback<String>() {
                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    Log.i("测试结果onError=", isOnCallback + "");
                }

                @Override
                public void onSuccess(String s) {
                    Log.i("获取成功onSuccess=", "," + s);
                }
            });
        }
    }

    private void leaveActivity() {
        //获取第一次登陆状态
        boolean isFirstLogin = PreferenceUtils.getBooleanValue(this, MARK_FIRST_LOGIN);
        Intent intent = new Intent();
        intent.setClass(this, isFirstLogin ? MainActivity.class : GuideActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so Back from the next screen does not return
        // here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush resume and pause calls are made alongside the activity's own onResume and
        // onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
