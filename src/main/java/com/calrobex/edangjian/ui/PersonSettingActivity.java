/*
 * Shows the settings screen: cache size, app version and the logged-in user's nickname, with
 * actions to clear the cache, check for an update, change the nickname and log out. The update
 * check runs its network call on a worker thread, stores the result in the `info` and
 * `updateInfoService` fields, and signals `handler1`. The handler runs on the main thread, where
 * it either shows a toast or opens the upgrade dialog, whose confirm button starts `downFile`.
 * Logging out clears the user in `MyApplication`, broadcasts "action.refreshNum" and returns to
 * `MainActivity`.
 */
package com.calrobex.edangjian.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityPersonSettingBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.update.UpdateInfo;
import com.calrobex.edangjian.update.UpdateInfoService;
import com.calrobex.edangjian.util.DataCleanUtils;
import com.calrobex.edangjian.webservice.UrlCommon;

public class PersonSettingActivity extends BaseActivity {

    private ActivityPersonSettingBinding binding;
    UpdateInfoService updateInfoService;
    private UpdateInfo info;
    private ProgressDialog progressDialog;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_person_setting);
        initView();
    }

    private void initView() {
        setTitle("设置");
        try {
            // Measuring the cache can throw; the error is only printed and the label keeps its
            // layout text.
            binding.cacheNum.setText(DataCleanUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The nickname row and logout button are filled in only for a logged-in user. `onResume`
        // repeats this after returning from another screen.
        if(MyApplication.getApp().isLogin()){
            binding.nickname.setText(MyApplication.getApp().getCurrentUser().getUserName());
            binding.llLogOut.setVisibility(View.VISIBLE);
        }
        binding.llClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCleanUtils.clearAllCache(PersonSettingActivity.this);
                // The label is set to a fixed zero value rather than measured again after
                // clearing.
                binding.cacheNum.setText("0.00KB");
            }
        });
        binding.versionNum.setText(UpdateInfoService.getCurrentVersion(getApplicationContext()));
        binding.llTestVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        //修改昵称
        binding.llModifyNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to `LoginActivity` instead. A logged-in user's current label
                // text is passed as the "nickname" extra so the edit screen can prefill it.
                if(MyApplication.getApp().isLogin()){
                    Intent intent = new Intent();
                    intent.putExtra("nickname",binding.nickname.getText().toString());
                    intent.setClass(PersonSettingActivity.this,ModifyNicknameActivity.class);
                    startActivity(intent);
                }else{
                    startActivity(LoginActivity.class);
                }
            }
        });
        //退出登录
        binding.llLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is cleared before the broadcast, so receivers of "action.refreshNum"
                // already see the logged-out state.
                MyApplication.getApp().setLoginOut(true);
                MyApplication.getApp().setUser(null);
                Intent intent = new Intent();
                intent.setAction("action.refreshNum");
                sendBroadcast(intent);
                binding.llLogOut.setVisibility(View.GONE);
                binding.nickname.setVisibility(View.GONE);
                // `finish` removes this screen, so Back from `MainActivity` does not return to a
                // settings page that still shows the old user.
                startActivity(new Intent(PersonSettingActivity.this,MainActivity.class));
                finish();
            }
        });
    }
    /**
     * The update lookup is a blocking call, so it runs off the main thread. On any exception the
     * trace is printed and no message is sent, so the user gets no feedback. `updateInfoService`
     * and `info` are written here and read later by `handler1` and the dialog.
     */
    private void checkUpdate(){
        new Thread(){
            @Override
            public void run() {
                try {
                    updateInfoService = new UpdateInfoService(PersonSettingActivity.this);
                    info = updateInfoService.getUpDateInfo();
                    handler1.sendEmptyMessage(0);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * `handleMessage` runs there and may show dialogs and toasts. It is also handed to
     * `downLoadFile`, so every message it receives re-runs the update decision.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (updateInfoService.isNeedUpdate()) {
                showUpdateDialog();
            } else {
                showToast("已是最新版本");
            }
        };
    };

    //显示升级对话框
    private void showUpdateDialog(){
        // The dialog cannot be dismissed by Back or an outside touch (`setCancelable(false)`), so
        // the user must choose confirm or cancel; cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("请升级APP至版本"+info.getResult().getAppNum());
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The download needs mounted external storage. A link containing "http" is used
                // as-is, while any other link is treated as relative to `UrlCommon.BASIC_URL_C`,
                // e.g. "app/new.apk" becomes `BASIC_URL_C` + "app/new.apk".
                if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)){
                    if(info.getResult().getLink().contains("http")){
                        downFile(info.getResult().getLink());
                    }else{
                        downFile(UrlCommon.BASIC_URL_C+info.getResult().getLink());
                    }
                }else{
                    Toast.makeText(PersonSettingActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();}
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
    //下载文件
    void downFile(final String url){
        // The horizontal progress dialog starts at 0 and is passed to `downLoadFile` together with
        // `handler1`. It is kept in a field so it stays reachable while the download runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgress(0);
        progressDialog.show();
        updateInfoService.downLoadFile(url, progressDialog,handler1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(MyApplication.getApp().isLogin()){
            binding.nickname.setText(MyApplication.getApp().getCurrentUser().getUserName());
            binding.llLogOut.setVisibility(View.VISIBLE);
            // The nickname is made visible again because logout hides it with `GONE`. Re-reading
            // the user name here shows a name changed in `ModifyNicknameActivity`.
            binding.nickname.setVisibility(View.VISIBLE);
        }
    }
}
