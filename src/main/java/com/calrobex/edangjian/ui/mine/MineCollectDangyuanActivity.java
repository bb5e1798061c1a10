/*
 * Shows a paged list of the current user's saved interaction posts, fetched by POST with the page
 * number, the user id and the "type" extra from the launching intent. onResume and pull-to-refresh
 * reset pageNumber to 1 and fetch; load-more fetches the next page. On success the first page
 * replaces the adapter data and later pages are appended, then pageNumber advances. The inner
 * adapter binds each post row and owns the row actions: a tap opens details, a confirmed long
 * press removes the bookmark, and the like control toggles a like through two endpoints while
 * updating the row locally.
 */
package com.calrobex.edangjian.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityMineCollectBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.DynamicBean;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.ui.dynamic.DynamicDetailsActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.MyDialog;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的收藏--党员互动收藏列表
 */
public class MineCollectDangyuanActivity extends BaseActivity {
    private ActivityMineCollectBinding mBinding;
    private String userId;
    /**
     * Read from the intent extra "type" and sent unchanged as the request's "type" parameter; it
     * is null if the extra is absent.
     */
    private String type;
    private ProgressBarView progress;
    /**
     * Next page to request: starts at 1, is reset to 1 by refresh and onResume, and advances only
     * after a successful, non-empty response.
     */
    private int pageNumber = 1;
    private DynamicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mine_collect);
        userId = MyApplication.getApp().getCurrentUserId();
        type = getIntent().getStringExtra("type");
        progress = new ProgressBarView(this);
        // initView does not load data; the first fetch comes from onResume, which runs after
        // onCreate.
        initView();
    }

    private void initView() {
        setTitle("党员互动收藏");
        // Enabling both directions lets the listener receive both onRefresh and onLoadMore; with
        // auto-load off, further pages load only on an explicit pull.
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        // The adapter starts with no data; rows arrive through updata or addAllItem once the first
        // response is parsed.
        adapter = new DynamicAdapter(this, null);
        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 makes onSuccess replace the list instead of appending to it.
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Reuses the pageNumber already advanced by the last success, e.g. after page 1
                // loads, this requests page 2.
                getData();
            }
        });
    }

    private void getData() {
        // Dismissed in onError or onFinished, each guarded by isShowing.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_USERSET_COLLECTLIST);
        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("type", type);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The refresh and load-more indicators stop before parsing, so they stop even when
                // the body is empty.
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    DynamicBean dynamicBean = mgson.fromJson(result, DynamicBean.class);
                    List<DynamicBean.ResultEntity> dataEntity = dynamicBean.getResult();
                    // Example: the first call with page 1 replaces all rows, and pageNumber
                    // becomes 2; the next load-more sends 2 and appends those rows after the
                    // existing ones.
                    if (pageNumber == 1) {
                        adapter.updata(dataEntity);
                    } else {
                        adapter.addAllItem(dataEntity);
                    }
                    // An empty body skips this, so the next load-more asks for the same page
                    // again.
                    pageNumber++;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // Only when the progress view is still showing are it and the list indicators
                // dismissed.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success or error; the isShowing guard keeps a
                // second dismiss from running when onError already closed the view.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, for example back from the details screen, reloads from page
        // 1 and replaces the list.
        pageNumber = 1;
        getData();
    }

    /**
     * Binds DynamicBean.ResultEntity rows into item_dynamic and sends like, unlike and
     * remove-bookmark requests with the user id captured at construction.
     */
    public class DynamicAdapter extends CommonAdapter<DynamicBean.ResultEntity> {

        private Activity activity;
        private ProgressBarView progress;
        private String userId;
        /**
         * Holds the last like state for whichever row was touched; it is shared by all rows and
         * written both by the click handler and by the like/unlike callbacks.
         */
        private String flag;

        public DynamicAdapter(Context mContext, List<DynamicBean.ResultEntity> mData) {
            super(mContext, R.layout.item_dynamic, mData);
            // The cast means this adapter must be built with an Activity context, otherwise a
            // ClassCastException is thrown.
            this.activity = (Activity) mContext;
            progress = new ProgressBarView(activity);
            userId = MyApplication.getApp().getCurrentUserId();
        }

        @Override
        public void convert(ViewHolder viewHolder, final DynamicBean.ResultEntity item, final int position) {
            viewHolder.setText(R.id.face_name, item.getPname());
            // jinghua is hidden when isCream equals 1 and shown for any other value.
            if (item.getIsCream() == 1) {
                viewHolder.setVisible(R.id.jinghua, false);
            } else {
                viewHolder.setVisible(R.id.jinghua, true);
            }

            viewHolder.setText(R.id.item_title, item.getTitle());
            viewHolder.setText(R.id.item_descr, item.getContent());
            viewHolder.setImageByUrl(R.id.face_phone, UrlCommon.BASIC_URL_C + item.getPimg());
            viewHolder.setText(R.id.time, DateTimeUtils.getStrTime_ymd(String.valueOf(item.getCreateTime())));
            // 点击详情
            viewHolder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The details screen receives the post id as a string extra named "id".
                    intent.putExtra("id", "" + item.getId());
                    intent.setClass(activity, DynamicDetailsActivity.class);
                    activity.startActivity(intent);
                }
            });
            // 长按取消收藏
            viewHolder.setOnLongClickListener(R.id.item_layout, new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Only the confirm button calls collectcancel, passing the id and the position
                    // captured when this row was bound.
                    new MyDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("确认删除吗?")
                            .setBackButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setConfirmButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    collectcancel(item.getId(), position);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the details.
                    return true;
                }
            });

            // 等级头像
            if (!TextUtils.isEmpty("" + item.getPlevel())) {
                // True only for levels 1 through 13; 0, negatives and 14 or above show the icon
                // instead.
                boolean isIntLevel = (item.getPlevel() >= 14 ? false : true) & (item.getPlevel() > 0 ? true : false);
                if (isIntLevel) {
                    // 显示LV.
                    viewHolder.setVisible(R.id.level, true);
                    viewHolder.setVisible(R.id.iv_level, false);
                    // value[i] equals i + 1, so the label repeats the level itself: plevel 5 gives
                    // index 4 and "LV.5".
                    int[] value = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
                    int index_level = item.getPlevel() - 1;
                    viewHolder.setText(R.id.level, "LV." + value[index_level]);
                } else {
                    // 显示等级图标
                    viewHolder.setVisible(R.id.level, false);
                    viewHolder.setVisible(R.id.iv_level, true);
                }
            }
            // 显示图片
            if (item.getOriginalImg() != null) {// 图片非空
                // Rows with a null originalImg never call setRecyclerView. Example: "a,b,c,d"
                // splits into four URLs, and only a, b and c are shown.
                String[] imgUrls = item.getOriginalImg().split(",");
                // 转化成集合
                List<String> imgs = Arrays.asList(imgUrls);
                if (imgs != null && imgs.size() != 0) {
                    if (imgs.size() > 3) {// 设置本项图片显示张数
                        viewHolder.setRecyclerView(activity, R.id.recycler_view, imgs.subList(0, 3));
                    } else {
                        viewHolder.setRecyclerView(activity, R.id.recycler_view, imgs);
                    }
                }

            }
            // 底部的评论和点赞
            viewHolder.setText(R.id.message_num, String.valueOf(item.getCommentNum()));
            viewHolder.setText(R.id.num, String.valueOf(item.getPhraseNum()));
            // 是否点赞
            if (!TextUtils.isEmpty(item.getHasPhrase())) {
                if (item.getHasPhrase().equals("N")) {
                    viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
                    viewHolder.setTextColorRes(R.id.num, R.color.learn_state_time);
                } else {
                    viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
                    viewHolder.setTextColorRes(R.id.num, R.color.learn_state_time);
                }

                // 点赞--取消
                viewHolder.setOnClickListener(R.id.ll_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getApp().isLogin()) {
                            // Re-read at click time, because each toggle rewrites hasPhrase on the
                            // item, so repeated taps alternate.
                            flag = item.getHasPhrase();// 取回来实际对应的值
                            if (flag.equals("N")) {
                                // The request is sent and the row is updated at once without
                                // waiting for the reply. Example: phraseNum 7 shows 8 after the
                                // tap, and 7 again after a second tap.
                                likefocus(item.getId());
                                item.setHasPhrase("Y");
                                viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
                                viewHolder.setText(R.id.num, String.valueOf(item.getPhraseNum() + 1));
                                item.setPhraseNum(item.getPhraseNum() + 1);// 普通更新数字
                            } else {
                                cancel(item.getId());
                                item.setHasPhrase("N");
                                viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
                                viewHolder.setText(R.id.num, String.valueOf(item.getPhraseNum() - 1));
                                item.setPhraseNum(item.getPhraseNum() - 1);
                            }
                        } else {
                            // 跳转登录界面
                            Intent intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        }

                    }
                });
            }

        }

        public static final int zanCode = 10001;

        /**
         * Posts interactId and userId to the praise endpoint. A code of "ok" sets flag to "Y"; any
         * other code toasts the server's result text. Network errors are only logged.
         */
        private void likefocus(int id) {
            RequestParams params = new RequestParams(UrlCommon.GET_PRAISE);
            params.addBodyParameter("interactId", id + "");
            params.addBodyParameter("userId", userId);
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("获取成功onSuccess=", "," + result);
                    if (!TextUtils.isEmpty(result)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                        if (commonBean.getCode().equals("ok")) {
                            flag = "Y";
                        } else {
                            showToast(commonBean.getResult());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("测试结果onError=", "" + isOnCallback);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }

        /**
         * Same as likefocus but against the cancel-praise endpoint; an "ok" reply sets flag to
         * "N".
         */
        private void cancel(int id) {
            RequestParams params = new RequestParams(UrlCommon.GET_CANCEL_PRAISE);
            params.addBodyParameter("interactId", id + "");
            params.addBodyParameter("userId", userId);
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("获取成功onSuccess=", "," + result);
                    if (!TextUtils.isEmpty(result)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                        if (commonBean.getCode().equals("ok")) {
                            flag = "N";
                        } else {
                            showToast(commonBean.getResult());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("测试结果onError=", "" + isOnCallback);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }

        /**
         * Shows the adapter's own progress view and posts interactId, userId and a fixed type of
         * "0" to the collect-or-cancel endpoint. The row is removed only on an "ok" reply.
         */
        private void collectcancel(int id, final int position) {
            progress.showWithStatus("");
            RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_collectOrCancelCollect);
            params.addBodyParameter("interactId", id + "");
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("type", "0");
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("获取成功onSuccess=", "," + result);
                    if (!TextUtils.isEmpty(result)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                        if (commonBean.getCode().equals("ok")) {
                            // 从列表中移除
                            mDatas.remove(position);
                            DynamicAdapter.this.notifyItemRemoved(position);
                            // Rebinding from the removed position onward gives later rows fresh
                            // listeners that capture their new indexes. Example: after removing
                            // index 2, the row that was at 3 is rebound as 2.
                            DynamicAdapter.this.notifyItemRangeChanged(position, mDatas.size());
                        } else {
                            showToast(commonBean.getResult());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("测试结果onError=", "" + isOnCallback);
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Closes the progress view after any outcome; the guard avoids a second
                    // dismiss after onError.
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            });
        }
    }
}
