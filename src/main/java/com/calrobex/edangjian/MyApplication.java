/*
 * Sets up app-wide services at startup and keeps the signed-in user as a JSON string in shared
 * preferences. onCreate initializes xUtils, stores the preferences helper and the static instance,
 * registers the sharing platform keys, and starts JPush only when a user is already stored. The
 * JPush alias is registered through a Handler message whose obj is the user id, and the alias
 * callback reposts that same message after a timeout. setUser writes or clears the stored user and
 * the logout flag together, and every login getter parses that stored string again on each call.
 */
package com.calrobex.edangjian;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calrobex.edangjian.constant.LoginAction;
import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.umeng.socialize.PlatformConfig;

import java.util.Set;

import org.xutils.x;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getApp returns null until the application has been created.
     */
    private static MyApplication mAppApplication;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Preferences key under which the user is stored as JSON; an empty string there means no user.
     */
    private static final String SP_USER_INFO = "user_info";
    private final String IS_LOGIN_OUT = "isLoginOut";
    public static String unitId;
    public static String unit;

    //极光推送
    private static final String TAG = "forest";
    /**
     * Message code whose obj is the alias string to register with JPush.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Handles the result of setAliasAndTags: code 0 is only logged, 6002 reposts the same alias
     * after 1000 * 60 = 60000 ms, and any other code is logged as an error with no retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    /**
     * Created by the Application on the main thread, so it runs on the main looper; the first
     * alias attempt and every retry both pass through this handler.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };


    private void initJPush() {
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(this);
        // Called only after isLogin has passed, so the alias is the stored user's positive id as
        // text.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, getCurrentUserId()));

    }


    @Override
    public void onCreate() {
        super.onCreate();

        //Xutils
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志

        // Must run before the isLogin check below, because every login getter reads through this
        // helper.
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        mAppApplication = this;

        //友盟分享——各个平台参数在此设置
        {
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        }

        // JPush is started here only when a stored user exists at startup.
        if(isLogin()){
            //初始化极光推送
            initJPush();
        }

    }

    public SharedPreferencesUtils getSharedPreferencesUtils() {
        return sharedPreferencesUtils;
    }

    public static MyApplication getApp() {
        return mAppApplication;
    }

    /**
     * 是否退出登录
     */
    public boolean isLoginOut() {
        // Defaults to true, so until setLoginOut(false) is called the app counts as logged out.
        return getSharedPreferencesUtils().getBoolean(IS_LOGIN_OUT, true);
    }

    public void setLoginOut(boolean loginout) {
        getSharedPreferencesUtils().putBoolean(IS_LOGIN_OUT, loginout);
    }
    /**
     * 用户对象转成字符串保存，为空时视为退出登录
     *
     * @param loginInfo
     */
    public void setUser(UserInfo.ResultEntity loginInfo) {

        // LOGIN_SUCCESS is broadcast before the JSON and the flag are written.
        if (loginInfo != null) {
            sendBroadcast(new Intent(LoginAction.LOGIN_SUCCESS));
            Gson gson = new Gson();
            String userStr = gson.toJson(loginInfo);

            getSharedPreferencesUtils().putString(SP_USER_INFO, userStr);
            setLoginOut(false);
        } else {
            sendBroadcast(new Intent(LoginAction.LOGIN_OUT));
            // With an empty string stored, Gson returns null on the next read, so isLogin becomes
            // false.
            getSharedPreferencesUtils().putString(SP_USER_INFO, "");
            setLoginOut(true);
        }
    }

    public boolean isLogin() {
        String userStr = getSharedPreferencesUtils().getString(SP_USER_INFO, "");

        Gson gson = new Gson();
        // Gson returns null for an empty string, so no stored user gives false; a stored user
        // whose id is 0 or below also counts as logged out.
        UserInfo.ResultEntity user = gson.fromJson(userStr, UserInfo.ResultEntity.class);
        return user != null && user.getId() > 0;
    }

    /**
     * 根据当前用户是否登录，获取用户对象
     *
     * @return user
     */
    public UserInfo.ResultEntity getCurrentUser() {
        String userStr = getSharedPreferencesUtils().getString(SP_USER_INFO, "");

        Gson gson = new Gson();
        // Returns null when nothing is stored; unlike isLogin, it does not check the id.
        UserInfo.ResultEntity user = gson.fromJson(userStr, UserInfo.ResultEntity.class);
        return user;
    }
    /**
     * 根据当前用户是否登录，获取用户id
     *
     * @return 用户id
     */
    public String getCurrentUserId() {
        String userStr = getSharedPreferencesUtils().getString(SP_USER_INFO, "");

        Gson gson = new Gson();
        UserInfo.ResultEntity user = gson.fromJson(userStr, UserInfo.ResultEntity.class);
        // Example: a stored id of 42 gives "42"; no user, or an id of 0, gives an empty string.
        if(user!=null&&user.getId()>0){
            return String.valueOf(user.getId());
        }else return "";
    }
    /**
     * 根据当前用户是否登录，获取用户头像
     *
     * @return user图片
     */
    public String getUserImg() {
        String userStr = getSharedPreferencesUtils().getString(SP_USER_INFO, "");

        Gson gson = new Gson();
        UserInfo.ResultEntity user = gson.fromJson(userStr, UserInfo.ResultEntity.class);
        // A null image path and an empty one both give an empty string, so callers never receive
        // null.
        if(user!=null&&!TextUtils.isEmpty(user.getImg())){
            return user.getImg();
        }else return "";
    }
}
