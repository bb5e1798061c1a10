/*
 * Shows an item's detail page in a WebView and offers a drop-down menu to like, collect or share
 * that item. onCreate reads the item id, list position and share title, text and picture from the
 * launching Intent. initView then loads the page and calls getData, which posts to the state
 * endpoint and keeps the parsed like and collect flags in detailStateBean. The menu reads those
 * flags to pick its icons, and a tap flips the flag and icon at once and sends one of four POST
 * requests. On an "ok" reply the two like requests also update the entry at position in
 * HomeLiangxueActivity.dataEntity, a static list shared with that screen.
 */
package com.calrobex.edangjian.ui;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityHomeDetailsBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.DetailStateBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 详情 Activity
 *
 */
public class HomeDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Generated binding for activity_home_details; this class uses its eventWebview and
     * eventProgressa views.
     */
    private ActivityHomeDetailsBinding mBinding;
    /**
     * Detail page address; initWebView sets it to GET_LIANG_DETAIL plus goodsId when empty, and
     * sharing reuses it as the target link.
     */
    private String url;
    /**
     * Content view of the popup, inflated once together with popupWindow and searched again each
     * time the menu is shown.
     */
    private View view;
    private ImageView iv_share, iv_collect, iv_zan;
    private LinearLayout ll_share, ll_collect, ll_zan;
    private PopupWindow popupWindow;
    private ProgressBarView progress;
    private TextView zan, collect, share;
    /**
     * First filled from Intent extras, then overwritten in onClick from detailStateBean and by the
     * request callbacks on "ok"; the icons and toggles read detailStateBean, not these fields.
     */
    private String zanState, collectState;//点赞状态值
    private String goodsId, type;// goodsId 产品的 ID
    /**
     * Null until getData gets a non-empty reply; holds the "Y"/"N" flags that the menu reads and
     * onClick flips.
     */
    private DetailStateBean detailStateBean;
    /**
     * Index into HomeLiangxueActivity.dataEntity that the like callbacks update; 0 when the extra
     * is absent.
     */
    private int position;
    /**
     * share_pic is a relative path appended to BASIC_URL_C for the share image; when it is empty
     * the launcher icon is used.
     */
    private String share_pic, title,content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_details);
        progress = new ProgressBarView(this);
        // Extras are read before initView because initWebView builds url from goodsId and getData
        // posts goodsId.
        type = getIntent().getStringExtra("type");
        goodsId = getIntent().getStringExtra("goodsId");
        zanState = getIntent().getStringExtra("zanState");
        collectState = getIntent().getStringExtra("collectState");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        position = getIntent().getIntExtra("position", 0);
        share_pic = getIntent().getStringExtra("share_pic");
        initView();
    }

    private void initView() {
        setTitle("详情");

        // The more_action icon in the title bar opens the menu, anchored below the tapped view.
        setMoreImage(R.drawable.more_action, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });
        initWebView();
        // Runs whether or not the user is signed in and sends whatever user id the application
        // object returns.
        getData();
    }

    /**
     * 显示PopWindow
     */
    private void showWindow(View parent) {
        // A signed-in user's menu shows and changes the states, so until they have come the tap
        // asks for them again instead.
        if (MyApplication.getApp().isLogin() && detailStateBean == null) {
            getData();
            return;
        }
        // The popup and its view are made on the first show only; later shows reuse them, so the
        // listeners and icons below are set again on the same views.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_group_list_miyou, null); // 加载布局
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 创建PopupWindow实例
        }
        // A focusable popup that accepts outside touches, with a background drawable set, closes
        // on a tap outside it or on back.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // popupWindow.getWidth() returns the width given to the constructor, WRAP_CONTENT (-2), so
        // on a 1080-pixel-wide display xPos = 540 - (-1) - 10 = 531, an x offset from the anchor's
        // left edge.
        int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2 - 10;
        popupWindow.showAsDropDown(parent, xPos, 0);
        // 控件
        ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
        ll_zan.setOnClickListener(this);

        ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);

        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);

        // 图片
        iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
        iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        // The guard at the top ensures detailStateBean is non-null here for a signed-in user;
        // otherwise the icons keep what they last showed.
        if (MyApplication.getApp().isLogin()) {
            // Only "N" counts as not collected; any other value, "Y" included, shows the focused
            // icon.
            if (detailStateBean.getResult().getColState().equals("N")) {
                iv_collect.setImageResource(R.drawable.list_collect);
            } else
                iv_collect.setImageResource(R.drawable.list_collect_focus);
            if (detailStateBean.getResult().getZanState().equals("N")) {
                iv_zan.setImageResource(R.drawable.list_like_gray);
            } else
                iv_zan.setImageResource(R.drawable.list_like_focus);
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every tap, though only the share branch uses it.
        UMImage image;
        if (TextUtils.isEmpty(share_pic)) {
            image = new UMImage(HomeDetailsActivity.this, R.mipmap.ic_launcher);//资源文件
        } else {
            image = new UMImage(HomeDetailsActivity.this,
                    UrlCommon.BASIC_URL_C + share_pic);
        }
        switch (v.getId()) {
            case R.id.ll_zan:// 点赞
                if (MyApplication.getApp().isLogin()) {
                    // The flag is read from detailStateBean and flipped with the icon before the
                    // server replies; a non-"ok" reply only shows a toast, and a network error is
                    // only logged.
                    zanState = detailStateBean.getResult().getZanState();
                    if (zanState.equals("N")) {
                        likefocus(goodsId);
                        detailStateBean.getResult().setZanState("Y");
                        iv_zan.setImageResource(R.drawable.list_like_focus);
                    } else {
                        cancel(goodsId);
                        detailStateBean.getResult().setZanState("N");
                        iv_zan.setImageResource(R.drawable.list_like_gray);
                    }

                } else {
                    // Not signed in: opens the login screen instead of changing state.
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.ll_collect:// 收藏
                if (MyApplication.getApp().isLogin()) {
                    // Same flow as the like row, using the collect flag and the collect endpoints.
                    collectState = detailStateBean.getResult().getColState();
                    if (collectState.equals("N")) {
                        collectfocus(goodsId);
                        detailStateBean.getResult().setColState("Y");
                        iv_collect.setImageResource(R.drawable.list_collect_focus);

                    } else {
                        collectcancel(goodsId);
                        detailStateBean.getResult().setColState("N");
                        iv_collect.setImageResource(R.drawable.list_collect);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.ll_share:// 分享
                // Falls back to the same detail address initWebView builds.
                if (TextUtils.isEmpty(url)) {
                    url = UrlCommon.GET_LIANG_DETAIL + goodsId;
                }

                // Opens the share panel with the four listed targets; the text falls back to the
                // title when content is empty, and umShareListener reports the outcome.
                new ShareAction(this).setDisplayList( SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(title)
                        .withText(TextUtils.isEmpty(content)?title:content)
                        .withMedia(image)
                        .withTargetUrl(url)
                        .setCallback(umShareListener)
                        .open();
                break;
        }

    }

    /**
     * Shows the progress view, then posts the item id, current user id and type "0"; an empty
     * reply leaves detailStateBean as it was, and the progress view is closed in onFinished and in
     * onError.
     */
    private void getData() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_DETAILSTATE);
        params.addBodyParameter("id", goodsId);
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.addBodyParameter("type", "0");
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    // Replaces any earlier bean, so a later call refreshes both flags together.
                    detailStateBean = mgson.fromJson(result, DetailStateBean.class);
                }
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", isOnCallback + "");
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * Posts a like for the item; the list entry is changed only when the reply code is "ok".
     */
    private void likefocus(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_ZAN);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        zanState = "Y";
                        HomeLiangxueActivity.dataEntity.get(position).setZanState("Y");
                        // The count is kept as a string: "12" is parsed, raised by one and stored
                        // back as "13".
                        HomeLiangxueActivity.dataEntity.get(position)
                                .setZanNum(Integer.valueOf(HomeLiangxueActivity.dataEntity.get(position).getZanNum()) + 1 + "");
                    } else {
                        // On any other code the reply's result text is shown to the user.
                        showToast(commonBean.getResult());
                    }
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", isOnCallback + "");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * Undoes a like through GET_AWAY with the same parameters as likefocus.
     */
    private void cancel(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_AWAY);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        zanState = "N";
                        HomeLiangxueActivity.dataEntity.get(position).setZanState("N");
                        // Lowers the stored count string by one, so "13" becomes "12".
                        HomeLiangxueActivity.dataEntity.get(position)
                                .setZanNum(Integer.valueOf(HomeLiangxueActivity.dataEntity.get(position).getZanNum()) - 1 + "");
                    } else {
                        showToast(commonBean.getResult());
                    }
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", isOnCallback + "");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * Posts a collect; unlike the like calls, an "ok" reply changes only collectState and leaves
     * the shared list untouched.
     */
    private void collectfocus(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_COLLECT);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        collectState = "Y";

                    } else {
                        showToast(commonBean.getResult());
                    }
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", isOnCallback + "");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * Undoes a collect through GET_AWAYCOLLECT; an "ok" reply only sets collectState to "N".
     */
    private void collectcancel(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_AWAYCOLLECT);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        collectState = "N";

                    } else {
                        showToast(commonBean.getResult());
                    }
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", isOnCallback + "");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // initWebView runs before getData and any menu tap, so url is normally set here first.
        if (TextUtils.isEmpty(url)) {
            url = UrlCommon.GET_LIANG_DETAIL + goodsId;
        }
        WebSettings webSet = mBinding.eventWebview.getSettings();
        // JavaScript and DOM storage are turned on for the loaded page's scripts.
        webSet.setJavaScriptEnabled(true);
        webSet.setDomStorageEnabled(true);
        mBinding.eventWebview.loadUrl(url);
        mBinding.eventWebview.requestFocus();
        // Exposes this activity to page scripts under the name given.
        mBinding.eventWebview.addJavascriptInterface(this, "slkj");
        mBinding.eventWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mBinding.eventWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mBinding.eventProgressa.setProgress(newProgress);
                // The bar hides at 100; a later load, such as after a link tap, reports lower
                // values again, so the else branch shows it once more.
                if (newProgress == 100) {
                    mBinding.eventProgressa.setVisibility(View.GONE);
                } else {
                    if (mBinding.eventProgressa.getVisibility() == View.GONE)
                        mBinding.eventProgressa.setVisibility(View.VISIBLE);
                    mBinding.eventProgressa.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once instead of stepping through the WebView's page history;
        // repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
    /**
     * Shows one toast per share outcome; the enum name is compared to choose the favourite message
     * over the share message.
     */
    private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(HomeDetailsActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(HomeDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HomeDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HomeDetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


}
