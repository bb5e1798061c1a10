/*
 * Shows one news item in a WebView, with like, collect and share buttons beneath it. onCreate
 * reads the item id, the relative page path, the starting like and collect flags and the share
 * data from the launching intent into fields, then builds the page URL and wires the buttons. Like
 * and collect taps post to one pair of endpoints, told apart by a type parameter. A reply with
 * code "ok" flips the matching flag field, and changeViewState then redraws both icons. Links to
 * other hosts are handed to other apps, and sharing opens the Umeng share panel.
 */
package com.calrobex.edangjian.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.common.http.HttpCallbackAdapter;
import com.calrobex.edangjian.databinding.ActivityHomeDetailsBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.util.UiUtils;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DangjianDongTaiDetailsActivity extends BaseActivity {

    /**
     * Binding for activity_home_details, holding the WebView, the progress bar and the like,
     * collect and share views.
     */
    private ActivityHomeDetailsBinding mBinding;

    /**
     * Item id, sent as id in the page and share URLs and as eid in like and collect requests.
     */
    private String goodsId;
    private String userId;
    /**
     * Page path relative to UrlCommon.BASIC_URL_C, reused when building the share link.
     */
    private String urls;
    /**
     * Like flag from the intent: "N" means not liked and any other value is treated as liked. It
     * is rewritten to "Y" or "N" only after the server answers ok.
     */
    private String zanState;
    /**
     * Collect flag, following the same "N" rule as zanState.
     */
    private String collectState;
    private String title;
    private String share_pic;
    private String content;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_details);
        // The page is loaded as this user; the like and collect requests and the share link send
        // the user signed in at the time, e.g. after LoginActivity was opened from this screen.
        userId = MyApplication.getApp().getCurrentUserId();
        // All extras must be read before initWebView and initView run, since both build URLs and
        // icons from these fields. initView calls equals on zanState and collectState, so those
        // two extras are expected to be present.
        goodsId = getIntent().getStringExtra("goodsId");
        urls = getIntent().getStringExtra("url");
        zanState = getIntent().getStringExtra("zanState");
        collectState = getIntent().getStringExtra("collectState");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        share_pic = getIntent().getStringExtra("share_pic");
        setTitle("详情");
        initWebView();
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Example: with urls "news/a.html", goodsId "12" and userId "7" this gives
        // BASIC_URL_C/news/a.html?id=12&userId=7. The parts are joined as they are, without URL
        // encoding.
        final String url = UrlCommon.BASIC_URL_C + "/" + urls + "?id=" + goodsId + "&userId=" + userId;
        WebSettings webSet = mBinding.eventWebview.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setDomStorageEnabled(true);
        mBinding.eventWebview.loadUrl(url);
        mBinding.eventWebview.requestFocus();
        // Page scripts see this activity under the name slkj.
        mBinding.eventWebview.addJavascriptInterface(this, "slkj");
        mBinding.eventWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.d("webview", "no activity for " + url);
                    }
                }
                return true;
            }
        });
        mBinding.eventWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mBinding.eventProgressa.setProgress(newProgress);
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
            public void onReceivedTitle( WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Decides whether a link stays in the WebView: it needs the host of BASIC_URL_C (case
     * ignored), the same port and an http or https scheme. Uri.getPort returns -1 when no port is
     * written. So if the base names port 8080, a link to the same host with no port is not an app
     * page and goes to another app.
     */
    private boolean isAppPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(UrlCommon.BASIC_URL_C);
        Uri target = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort()
                && target.getScheme() != null
                && (target.getScheme().equalsIgnoreCase("http") || target.getScheme().equalsIgnoreCase("https"));
    }

    private void initView() {
        mBinding.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginActivity and no request is made. The test here
                // is case-sensitive, so only an exact "N" sends a like and every other value sends
                // a cancel.
                if (MyApplication.getApp().isLogin()) {
                    if (zanState.equals("N")) {
                        doFocus(goodsId);
                    } else {
                        cancelFocus(goodsId);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        mBinding.llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin()) {
                    // Same rule as the like button: only an exact "N" collects, and anything else
                    // cancels the collect.
                    if (collectState.equals("N")) {
                        doCollect(goodsId);
                    } else {
                        doCancelCollect(goodsId);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        mBinding.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage image;
                // An empty share_pic falls back to the launcher icon. Otherwise it is appended
                // straight to BASIC_URL_C with no separator, so a path such as /img/a.jpg must
                // carry its own slash.
                if(TextUtils.isEmpty(share_pic)){
                    image = new UMImage(DangjianDongTaiDetailsActivity.this, R.mipmap.ic_launcher);
                }else{
                    image = new UMImage(DangjianDongTaiDetailsActivity.this, UrlCommon.BASIC_URL_C + share_pic);
                }
                // The target link matches the page URL, except that the user id is read at tap
                // time. The share text falls back to the title when content is empty.
                new ShareAction(DangjianDongTaiDetailsActivity.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(title)
                        .withText(TextUtils.isEmpty(content)?title:content)
                        .withMedia(image)
                        .withTargetUrl(UrlCommon.BASIC_URL_C + "/" + urls + "?id=" + goodsId + "&userId=" + MyApplication.getApp().getCurrentUserId())
                        .setCallback(umShareListener).open();
            }
        });

        // Draws the icons once from the intent flags; after this, only request replies redraw
        // them.
        changeViewState();
    }

    /**
     * Picks each icon from its flag after upper-casing it, so "n" and "N" both show the gray like
     * icon and the plain collect icon.
     */
    private void changeViewState() {
        if (zanState.toUpperCase().equals("N")) {
            mBinding.ivZan.setImageResource(R.drawable.list_like_gray);
        } else {
            mBinding.ivZan.setImageResource(R.drawable.list_like_focus);
        }
        if (collectState.toUpperCase().equals("N")) {
            mBinding.ivCollect.setImageResource(R.drawable.list_collect);
        } else {
            mBinding.ivCollect.setImageResource(R.drawable.list_collect_focus);
        }
    }

    /**
     * Likes the item by posting type 1 to the praise-or-collect endpoint. The collect methods
     * below use the same endpoints with type 0, and both cancel methods use the cancel endpoint.
     */
    private void doFocus(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_praiseOrCollect);
        params.addBodyParameter("eid", id);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("pid", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);

        // The dialog is closed in onFinished, which xUtils calls after success, error or cancel
        // alike, so a failed request still clears it.
        mLoadingDialogHelper.showLoadingDialog();
        x.http().post(params, new HttpCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                mLoadingDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                // An empty reply changes nothing. Otherwise the flag changes only on code ok. Any
                // other code shows the server's result text, and the icons are redrawn with the
                // unchanged flag.
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = new Gson().fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        zanState = "Y";
                        UiUtils.showToast(getApplicationContext(), "点赞成功");
                    } else {
                        UiUtils.showToast(getApplicationContext(), commonBean.getResult());
                    }
                    changeViewState();
                }
            }
        });
    }

    private void cancelFocus(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_cancelPraiseOrCollect);
        params.addBodyParameter("eid", id);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("pid", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);

        mLoadingDialogHelper.showLoadingDialog();
        x.http().post(params, new HttpCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                mLoadingDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = new Gson().fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        // Only a confirmed cancel resets the flag, so the next tap sends a like
                        // again.
                        zanState = "N";
                        UiUtils.showToast(getApplicationContext(), "取消点赞成功");
                    } else {
                        UiUtils.showToast(getApplicationContext(), commonBean.getResult());
                    }
                    changeViewState();
                }
            }
        });
    }

    private void doCollect(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_praiseOrCollect);
        params.addBodyParameter("eid", id);
        // Type 0 marks a collect rather than a like; eid and pid are sent as in doFocus.
        params.addBodyParameter("type", "0");
        params.addBodyParameter("pid", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);

        mLoadingDialogHelper.showLoadingDialog();
        x.http().post(params, new HttpCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                mLoadingDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = new Gson().fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        // From now on a tap on the collect button calls doCancelCollect.
                        collectState = "Y";
                        UiUtils.showToast(getApplicationContext(), "收藏成功");
                    } else {
                        UiUtils.showToast(getApplicationContext(), commonBean.getResult());
                    }
                    changeViewState();
                }
            }
        });
    }

    private void doCancelCollect(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_cancelPraiseOrCollect);
        params.addBodyParameter("eid", id);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("pid", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);

        mLoadingDialogHelper.showLoadingDialog();
        x.http().post(params, new HttpCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                mLoadingDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    CommonBean commonBean = new Gson().fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        // Reset to N, so changeViewState shows the plain collect icon and the next
                        // tap collects again.
                        collectState = "N";
                        UiUtils.showToast(getApplicationContext(), "取消收藏成功");
                    } else {
                        UiUtils.showToast(getApplicationContext(), commonBean.getResult());
                    }
                    changeViewState();
                }
            }
        });
    }

    /**
     * 集成友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(DangjianDongTaiDetailsActivity.this,platform + " 收藏成功啦",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(DangjianDongTaiDetailsActivity.this,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DangjianDongTaiDetailsActivity.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DangjianDongTaiDetailsActivity.this,platform + " 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };
}
