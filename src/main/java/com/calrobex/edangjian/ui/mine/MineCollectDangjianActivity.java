/*
 * Lists the current user's collected news items in pages and lets the user open, like, unlike or
 * remove each one. The activity reads the user id and the type extra sent by the summary screen.
 * getData then posts the page number, user id and type, and passes the parsed result to the inner
 * adapter: page 1 replaces the list and later pages are appended. pageNumber is the shared paging
 * state: refresh and onResume reset it to 1, and each ok reply advances it. The adapter binds each
 * item's fields and sends like and unlike requests. After a confirmed long press it asks the
 * server to drop the collection and removes the row locally.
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
import com.calrobex.edangjian.model.DangjianDongListBean;
import com.calrobex.edangjian.ui.DangjianDongTaiDetailsActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.MyDialog;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineCollectDangjianActivity extends BaseActivity {
    private ActivityMineCollectBinding mBinding;
    private DangjianDongTaiAdapter adapter;

    private ProgressBarView progress;
    private String userId;
    /**
     * Category code from the launching screen, passed unchanged as the type body parameter of
     * every list request.
     */
    private String type;
    /**
     * Next page to request, starting at 1. getData advances it only after an ok reply, so a failed
     * load asks for the same page again on the next pull.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mine_collect);
        userId = MyApplication.getApp().getCurrentUserId();
        type = getIntent().getStringExtra("type");
        progress = new ProgressBarView(this);
        initView();
    }


    private void initView() {
        setTitle("党建动态收藏");


        // Both pull directions are enabled. onRefresh reloads from page 1, and onLoadMore requests
        // the page after the last one loaded.
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        // The adapter starts without data, and the first getData reply fills it.
        adapter = new DangjianDongTaiAdapter(this, null);

        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // pageNumber is not reset here. For example, after pages 1 and 2 have loaded it is
                // 3, so this pull asks for page 3.
                getData();
            }
        });

    }


    private void getData() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_USERSET_COLLECTLIST);
        params.addBodyParameter("pageNumber",pageNumber+"");
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("type",type);
        params.setMethod(HttpMethod.POST);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The refresh and load-more indicators are stopped as soon as any reply arrives,
                // before the reply is parsed.
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    DangjianDongListBean dangjianDongListBean = mgson.fromJson(result, DangjianDongListBean.class);
                    if (dangjianDongListBean.getCode().equals("ok")) {
                        List<DangjianDongListBean.ResultEntity> dataEntity = dangjianDongListBean.getResult();
                        // Page 1 clears the old rows before filling the list, so a refresh or a
                        // return to the screen does not duplicate items. Any other page is
                        // appended after the rows already shown.
                        if (pageNumber == 1) {
                            adapter.clearItems();
                            adapter.updata(dataEntity);
                        } else {
                            adapter.addAllItem(dataEntity);
                        }
                        // The page counter moves forward only here, after an ok reply has been
                        // applied to the adapter.
                        pageNumber++;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // onError and onFinished both hide the progress view and stop the list indicators.
                // They only do so while the progress view is still showing, so whichever of them
                // runs second does nothing.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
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
        // Each time the screen comes to the front, the list is reloaded from the server starting
        // at page 1.
        pageNumber = 1;
        getData();
    }

    /**
     * Binds collected items to item_dangjian_dongtai rows and handles each row's actions. It keeps
     * its own progress view and a user id that is read once, when the adapter is built.
     */
    public class DangjianDongTaiAdapter extends CommonAdapter<DangjianDongListBean.ResultEntity> {
        public static final int zanCode = 10001;
        private Activity activity;
        private ProgressBarView progress;
        private String userId;
        /**
         * Like state of the most recently tapped item. It is copied from the item on each tap and
         * overwritten with Y or N when a like or unlike reply is ok. One field is shared by all
         * rows.
         */
        private String flag;

        public DangjianDongTaiAdapter(Context context, List<DangjianDongListBean.ResultEntity> datas) {
            super(context, R.layout.item_dangjian_dongtai, datas);
            // The context is cast to Activity, so the adapter must be built with an activity. That
            // activity starts the next screens and hosts the progress view and dialogs.
            activity = (Activity) context;
            progress = new ProgressBarView(activity);
            userId = MyApplication.getApp().getCurrentUserId();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void convert(final ViewHolder viewHolder, final DangjianDongListBean.ResultEntity item, final int position) {

            viewHolder.setText(R.id.title, item.getTitle());
            // createTime is converted to a string and formatted as a date by DateTimeUtils.
            viewHolder.setText(R.id.time, DateTimeUtils.getStrTime_ymd(String.valueOf(item.getCreateTime())));
            viewHolder.setText(R.id.num, String.valueOf(item.getPhraseNum()));
            viewHolder.setText(R.id.content, item.getContent());
            viewHolder.setText(R.id.tv_unit, item.getNoticeFrom());
            viewHolder.setText(R.id.browse, "浏览(" + item.getReadNum() + ")");
            // The image is loaded only when a path is present, with BASIC_URL_C put in front of
            // it.
            if (item.getOriginalImg() != null) {
                viewHolder.setImageByUrl(R.id.images, UrlCommon.BASIC_URL_C + item.getOriginalImg());
            }


            viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", item.getId() + "");
                    intent.putExtra("share_pic", item.getOriginalImg());
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("content", item.getContent());
                    intent.putExtra("zanState", item.getHasPhrase());
                    // collectState is always Y, because every row in this list is a collected
                    // item. zanState passes the item's current Y/N like state, so the detail
                    // screen opens with the same state.
                    intent.putExtra("collectState", "Y");
                    intent.setClass(activity, DangjianDongTaiDetailsActivity.class);
                    activity.startActivity(intent);
                }
            });



            // A long press asks for confirmation, and only the confirm button calls collectcancel.
            // Returning true consumes the press, so the row's click listener does not also fire.
            viewHolder.setOnLongClickListener(R.id.rl_item, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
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

                                    // position is the adapter position captured when the row was
                                    // bound. collectcancel removes that index once the server
                                    // confirms.
                                    collectcancel(item.getId(),position);
                                    dialog.dismiss();

                                }
                            })
                            .show();
                    return true;
                }
            });

            // Any value other than N is drawn as liked. Both branches set the same text colour.
            if (item.getHasPhrase().equals("N")) {
                viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
                viewHolder.setTextColorRes(R.id.num, R.color.learn_state_time);
            } else {
                viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
                viewHolder.setTextColorRes(R.id.num, R.color.learn_state_time);
            }


            //为点赞按钮添加点击事件
            viewHolder.setOnClickListener(R.id.ll_num, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to the login screen and no like state changes.
                    if (MyApplication.getApp().isLogin()) {
                        flag = item.getHasPhrase();
                        if (flag.equals("N")) {
                            // The icon, count and item fields change at once, before the server
                            // replies. For example, a count of 4 shows 5 after a like and 4 again
                            // after an unlike. The reply only updates flag or shows a toast.
                            likefocus(item.getId());
                            item.setHasPhrase("Y");
                            viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
                            viewHolder.setText(R.id.num, item.getPhraseNum() + 1 + "");
                            item.setPhraseNum(item.getPhraseNum() + 1);
                        } else {
                            cancel(item.getId());
                            item.setHasPhrase("N");

                            viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
                            viewHolder.setText(R.id.num, item.getPhraseNum() - 1 + "");
                            item.setPhraseNum(item.getPhraseNum() - 1);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });


        }


        /**
         * 点赞
         *
         * @param id
         */
        private void likefocus(int id) {
            // Posts the item id as eid, type 1 for a like and the user id as pid. On ok it sets
            // flag to Y; otherwise it shows the server's result text as a toast. Errors are only
            // logged.
            RequestParams params = new RequestParams(UrlCommon.GET_praiseOrCollect);
            params.addBodyParameter("eid", id + "");//		事件Id
            params.addBodyParameter("type", "1");//		1表示点赞
            params.addBodyParameter("pid", userId);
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
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }

        /**
         * 取消点赞
         *
         * @param id
         */
        private void cancel(int id) {
            // Sends the same parameters as likefocus to the cancel endpoint, so type 1 here
            // removes the like. On ok flag becomes N.
            RequestParams params = new RequestParams(UrlCommon.GET_cancelPraiseOrCollect);
            params.addBodyParameter("eid", id + "");//		事件Id
            params.addBodyParameter("type", "1");//		1表示点赞
            params.addBodyParameter("pid", userId);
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
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }


        /**
         * 取消收藏
         * @param id
         * @param position
         */
        private void collectcancel(int id,final int position) {
            // Uses the cancel endpoint with type 0, which removes the collection rather than the
            // like. The progress view stays up until onFinished or onError hides it.
            progress.showWithStatus("");
            RequestParams params = new RequestParams(UrlCommon.GET_cancelPraiseOrCollect);
            params.addBodyParameter("eid", id + "");//		事件Id
            params.addBodyParameter("type", "0");//		0表示收藏
            params.addBodyParameter("pid", userId);
            params.setMethod(HttpMethod.POST);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("获取成功onSuccess=", "," + result);

                    if (!TextUtils.isEmpty(result)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(result, CommonBean.class);

                        if (commonBean.getCode().equals("ok")) {
                            // The row leaves the list only after an ok reply. Removing index
                            // position moves the later rows up by one, and notifyItemRangeChanged
                            // rebinds them, so their click handlers capture their new positions.
                            mDatas.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, mDatas.size());
                        }else {
                            // On a non-ok code the row stays and the server's result text is
                            // shown.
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
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (progress.isShowing()) {
                        progress.dismiss();

                    }
                }
            });

        }
    }
}
