/*
 * Shows one content item in a WebView and asks the server, by POST, whether the current user has
 * liked and favorited it, then reveals a bottom bar. The bar's like, favorite and share buttons
 * call the server or the share panel, and each server reply redraws both icons from the shared
 * detailStateBean. Intent extras supply the item id, type, share text and picture, and type "2"
 * picks the video detail page. A WebChromeClient moves full-screen video into videoFullView in
 * landscape and back, and the back key leaves full screen before it closes the screen. A
 * successful like or unlike sets needRefreshList, which finish turns into RESULT_OK for the
 * caller.
 */
package com.calrobex.edangjian.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.calrobex.edangjian.model.DetailStateBean;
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

/**
 * initWebView calls equals on the "type" extra, so the launching intent must carry it, and
 * onCreate reads every extra before initView starts the page and the state request.
 */
public class HomeDangneiDetailsActivity extends BaseActivity {

    private ActivityHomeDetailsBinding mBinding;

    /**
     * Copied once from the intent in onCreate; isSearch equal to "1" stops like changes from
     * asking the caller to refresh its list.
     */
    private String userId, goodsId, type, title, content, isSearch, share_pic;
    /**
     * Stays null until the state request returns a non-empty body; the click handlers that read it
     * are attached only after that, in initData.
     */
    private DetailStateBean detailStateBean;
    /**
     * Non-null only while a full-screen video view sits in videoFullView, which is what
     * inCustomView and the back key test.
     */
    private View xCustomView;
    /**
     * Kept beside xCustomView so onHideCustomView can tell the WebView its full-screen view has
     * been removed.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Set only by a successful like or unlike when the screen was not opened from search; finish
     * reports it to the caller.
     */
    private boolean needRefreshList = false;
    private CustomWebChromeClient mWebchromeclient;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_details);

        // Captured once for the web page URL, while the server requests read the current user id
        // again at the moment they are sent.
        userId = MyApplication.getApp().getCurrentUserId();
        goodsId = getIntent().getStringExtra("goodsId");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        isSearch = getIntent().getStringExtra("isSearch");
        position = getIntent().getIntExtra("position", 0);
        share_pic = getIntent().getStringExtra("share_pic");
        initView();
    }

    private void initView() {
        setTitle("详情");
        // Hidden until the like and favorite state is known, because its handlers need
        // detailStateBean; initData makes it visible.
        mBinding.bottomLayout.setVisibility(View.GONE);
        // The page load and the state request run side by side, so the bar may appear before or
        // after the page finishes.
        initWebView();
        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_DETAILSTATE);
        params.addBodyParameter("id", goodsId);
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        // Every request here sends "1" as the type, whatever the "type" extra holds; that extra
        // only chooses the page URL.
        params.addBodyParameter("type", "1");
        params.setMethod(HttpMethod.POST);
        // Shown before the request and dismissed in onFinished, so it closes whether the request
        // succeeds or fails.
        mLoadingDialogHelper.showLoadingDialog();
        x.http().post(params, new HttpCallbackAdapter() {
            @Override
            public void onFinished() {
                mLoadingDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                // An empty body leaves the bar hidden and detailStateBean null, so the like,
                // favorite and share actions never become reachable.
                if (!TextUtils.isEmpty(result)) {
                    detailStateBean = new Gson().fromJson(result, DetailStateBean.class);
                    initData();
                }
            }
        });
    }

    private void initData() {
        mBinding.bottomLayout.setVisibility(View.VISIBLE);

        mBinding.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞或取消点赞，未登录时跳转登录
                if (MyApplication.getApp().isLogin()) {
                    // Any state other than exactly "N" counts as liked, so a click then sends the
                    // unlike request instead.
                    if (detailStateBean.getResult().getZanState().equals("N")) {
                        doFocus(goodsId);
                    } else {
                        cancelFocus(goodsId);
                    }
                } else {
                    // A logged-out user is sent to login; nothing here reloads the state after
                    // login.
                    startActivity(LoginActivity.class);
                }
            }
        });
        mBinding.llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin()) {
                    if (detailStateBean.getResult().getColState().equals("N")) {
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
                // 分享
                String url;
                // The shared link carries only the item id, without the userId that the in-app
                // page URL adds; goodsId "42" gives the base constant followed by 42.
                if (type.equals("2")) {
                    url = UrlCommon.GET_FILE_VIDEODETAIL + goodsId;
                } else {
                    url = UrlCommon.GET_FILE_DETAIL + goodsId;
                }
                UMImage image;
                // An empty picture path falls back to the launcher icon; otherwise the path is
                // treated as relative and prefixed with BASIC_URL_C.
                if (TextUtils.isEmpty(share_pic)) {
                    image = new UMImage(HomeDangneiDetailsActivity.this, R.mipmap.ic_launcher);//资源文件
                } else {
                    image = new UMImage(HomeDangneiDetailsActivity.this, UrlCommon.BASIC_URL_C +share_pic);
                }
                new ShareAction(HomeDangneiDetailsActivity.this)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(title)
                        .withText(TextUtils.isEmpty(content) ? title : content)
                        .withMedia(image)
                        .withTargetUrl(url)
                        .setCallback(umShareListener).open();
            }
        });
        // Paints both icons once from the fetched state; every later request reply repaints them
        // the same way.
        changeViewState();
    }

    private void changeViewState() {
        DetailStateBean.ResultEntity resultEntity = detailStateBean.getResult();
        String zanState = resultEntity.getZanState();
        // Upper-casing makes "n" and "N" both show the gray icon, and any other value shows the
        // highlighted one.
        if (zanState.toUpperCase().equals("N")) {
            mBinding.ivZan.setImageResource(R.drawable.list_like_gray);
        } else {
            mBinding.ivZan.setImageResource(R.drawable.list_like_focus);
        }
        String colState = resultEntity.getColState();
        if (colState.toUpperCase().equals("N")) {
            mBinding.ivCollect.setImageResource(R.drawable.list_collect);
        } else {
            mBinding.ivCollect.setImageResource(R.drawable.list_collect_focus);
        }
    }

    private void doFocus(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_ZAN);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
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
                        // A missing isSearch extra also counts as not from search, since
                        // "1".equals(null) is false, so the list refresh is requested.
                        if (!"1".equals(isSearch)) {
                            needRefreshList = true;
                        }
                        // Local state flips only on code "ok"; on any other code the server's
                        // message is shown and the repaint below redraws the unchanged state.
                        detailStateBean.getResult().setZanState("Y");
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
        mLoadingDialogHelper.showLoadingDialog();
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_AWAY);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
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
                        if (!"1".equals(isSearch)) {
                            needRefreshList = true;
                        }
                        // Mirrors doFocus: the like state goes back to "N" only after the server
                        // answers "ok", and the refresh flag follows the same search rule.
                        detailStateBean.getResult().setZanState("N");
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
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_COLLECT);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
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
                        // Favorite changes update the icon but never set needRefreshList, so the
                        // caller gets RESULT_OK only after like changes.
                        detailStateBean.getResult().setColState("Y");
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
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_COLLECT_AWAY);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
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
                        // On success the state returns to "N", so the next favorite click sends
                        // doCollect again.
                        detailStateBean.getResult().setColState("N");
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
     * Receives the outcome from the share panel opened by the share button and reports it with a
     * toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compared by enum name because the favorite target has its own message, separate from
            // the plain share message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(HomeDangneiDetailsActivity.this, platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HomeDangneiDetailsActivity.this, platform + " 分享成功啦",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HomeDangneiDetailsActivity.this, platform + " 分享失败啦",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HomeDangneiDetailsActivity.this, platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    private void initWebView() {
        // A non-empty "url" extra is loaded as given; otherwise the URL is built, e.g. type "2",
        // goodsId "42" and userId "7" give GET_FILE_VIDEODETAIL followed by 42&userId=7.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            if (type.equals("2")) {
                url = UrlCommon.GET_FILE_VIDEODETAIL + goodsId + "&userId=" + userId;
            } else {
                url = UrlCommon.GET_FILE_DETAIL + goodsId + "&userId=" + userId;
            }
        }
        WebSettings ws = mBinding.eventWebview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // No cache, so each opening fetches the page fresh from the server.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Plays an embedded video full screen; hideCustomView hands it back.
        mWebchromeclient = new CustomWebChromeClient();
        mBinding.eventWebview.setWebChromeClient(mWebchromeclient);
        mBinding.eventWebview.loadUrl(url);
    }

    public class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 在自己的WebView里面加载新页面
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Swaps the WebView for the page's full-screen video view and back, keeping the shown view and
     * its callback in activity fields.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        private View xprogressvideo;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("fangfa", "已经进入了。。。。。。。。");
            // if a view already exists then immediately terminate the new one
            // 设置全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The WebView is hidden and landscape requested before the check below, so a second
            // request still changes the orientation and visibility.
            mBinding.eventWebview.setVisibility(View.INVISIBLE);
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The view is stored along with its callback so that onHideCustomView and the back key
            // can later remove it and notify the WebView.
            mBinding.videoFullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            mBinding.videoFullView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;// 退出全屏
            // 设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            mBinding.videoFullView.removeView(xCustomView);
            xCustomView = null;
            mBinding.videoFullView.setVisibility(View.GONE);
            // Runs after xCustomView is cleared, so inCustomView already reports false by the time
            // the WebView learns the view is gone.
            xCustomViewCallback.onCustomViewHidden();
            mBinding.eventWebview.setVisibility(View.VISIBLE);
        }

        // 视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {
            return xprogressvideo;
        }

    }

    /**
     * True exactly while a full-screen video view is shown; onKeyDown uses it to decide whether
     * back leaves full screen or closes the screen.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Portrait is requested again here even when onHideCustomView returned early because nothing
     * was in full screen.
     */
    public void hideCustomView() {
        mWebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.eventWebview.onResume();
        mBinding.eventWebview.resumeTimers();
        // 设置为竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.eventWebview.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, which is why
        // onResume must call resumeTimers to match.
        mBinding.eventWebview.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Full-screen content is dropped and a blank page loaded first, so media stops before the
        // clients are detached and the WebView destroyed.
        mBinding.videoFullView.removeAllViews();
        mBinding.eventWebview.loadUrl("about:blank");
        mBinding.eventWebview.stopLoading();
        mBinding.eventWebview.setWebChromeClient(null);
        mBinding.eventWebview.setWebViewClient(null);
        mBinding.eventWebview.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves full-screen video and consumes the key; only a second press blanks
            // the page and closes the screen.
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
            mBinding.eventWebview.loadUrl("about:blank");
            finish();
        }
        return false;
    }

    @Override
    public void finish() {
        // Without the flag the caller gets the default RESULT_CANCELED, so it refreshes its list
        // only after a like change.
        if (needRefreshList) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

}
