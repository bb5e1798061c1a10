/*
 * Shows the current user's collected items as a pageable list, fetched from
 * GET_USERSET_COLLECTLIST with the page number, the user id and the "type" extra from the
 * launching intent. onResume and pull-down both reset pageNumber to 1 and refetch. Load-more
 * reuses pageNumber, which each successful "ok" page has already advanced. The inner adapter binds
 * each item and toggles its like state locally while posting the change. A tap opens the detail
 * screen. A confirmed long-press posts an un-collect request and removes the row once the server
 * answers "ok".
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
import com.calrobex.edangjian.model.HomeDangneiListBean;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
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

public class MineCollectXuexiActivity extends BaseActivity {

    private ActivityMineCollectBinding binding;

    /**
     * Next page to request. It is reset to 1 by onResume and onRefresh and incremented only after
     * an "ok" page is shown, so after page 1 loads it holds 2 and the next load-more asks for page
     * 2.
     */
    private int pageNumber = 1;
    private String userId;
    /**
     * Read once in onCreate from the launching intent's "type" extra and sent unchanged with every
     * page request.
     */
    private String type;

    private HomeDangneiAdapter adapter;
    private ProgressBarView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mine_collect);
        // Captured once at creation; every later list request from this screen reuses this value.
        userId = MyApplication.getApp().getCurrentUserId();
        type = getIntent().getStringExtra("type");
        progress = new ProgressBarView(this);
        // No request is made here; the first load comes from onResume, which the activity
        // lifecycle runs after onCreate.
        initView();
    }

    private void initView() {
        setTitle("学习园地收藏");
        binding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        binding.xrecycleview.setAutoLoadEnable(false);
        // The adapter starts without a data list; rows arrive with the first successful getData
        // response.
        adapter = new HomeDangneiAdapter(this, null);
        binding.xrecycleview.setAdapter(adapter);
        binding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from page 1 so that the response replaces the rows instead of
                // appending to them.
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Sends pageNumber as left by the last successful load, which is the next page not
                // yet shown.
                getData();
            }
        });
    }

    private void getData() {
        // The spinner is dismissed later in onError or onFinished, and each of them checks
        // isShowing first.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_USERSET_COLLECTLIST);
        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("type", type);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The refresh and load-more indicator is stopped as soon as any response arrives,
                // before the body is checked, so an empty or non-"ok" body still ends the gesture.
                binding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + s);
                if (!TextUtils.isEmpty(s)) {
                    Gson mgson = new Gson();
                    HomeDangneiListBean bean = mgson.fromJson(s, HomeDangneiListBean.class);
                    // Only an "ok" code touches the list or advances the page; any other code
                    // leaves both unchanged, so the next load-more asks for the same page again.
                    if (bean.getCode().equals("ok")) {
                        List<HomeDangneiListBean.ResultEntity> dataEntity = bean.getResult();
                        // Page 1 goes through clearItems and then updata, while later pages go
                        // through addAllItem onto the rows already shown.
                        if (pageNumber == 1) {
                            adapter.clearItems();
                            adapter.updata(dataEntity);
                        } else {
                            adapter.addAllItem(dataEntity);
                        }
                        // For example, after page 1 is shown this becomes 2, and after page 2 it
                        // becomes 3.
                        pageNumber++;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // The spinner and the list indicator are both stopped only while the spinner is
                // still showing; onFinished repeats the same check, so whichever callback runs
                // first does the work.
                if (progress.isShowing()) {
                    progress.dismiss();
                    binding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                    binding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });
    }

    /**
     * Reloads from page 1 each time the screen becomes visible, including right after onCreate and
     * on return from the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNumber = 1;
        getData();
    }

    /**
     * Binds ResultEntity rows into item_home_dangnei, using only its rl_item3 variant and hiding
     * rl_item2 and the like row ll_num2.
     */
    public class HomeDangneiAdapter extends CommonAdapter<HomeDangneiListBean.ResultEntity> {

        private Activity activity;
        private ProgressBarView progress;
        private String userId;
        public static final int zanCode = 10001;
        /**
         * Shared by all rows. It is set from the clicked item's state at click time and
         * overwritten with "Y" or "N" when a like or unlike request returns "ok". The click branch
         * reads the item's own state, not this field.
         */
        private String flag;

        public HomeDangneiAdapter(Context context, List<HomeDangneiListBean.ResultEntity> datas) {
            super(context, R.layout.item_home_dangnei, datas);
            // The context must be an Activity, because the cast fails for any other type. The
            // activity is used to start other screens and to build the confirm dialog.
            activity = (Activity) context;
            progress = new ProgressBarView(activity);
            // Sent as the user id with every like, unlike and un-collect request made from the
            // rows.
            userId = MyApplication.getApp().getCurrentUserId();
        }

        @Override
        public void convert(final ViewHolder viewHolder, final HomeDangneiListBean.ResultEntity item, final int position) {
            viewHolder.setVisible(R.id.rl_item2, false);
            viewHolder.setVisible(R.id.rl_item3, true);
            viewHolder.setText(R.id.title2, item.getPTitle());
            viewHolder.setText(R.id.content2, item.getNewsFrom());
            // createTime is turned into a string and formatted as year-month-day by DateTimeUtils.
            viewHolder.setText(R.id.time2, DateTimeUtils.getStrTime_ymd(String.valueOf(item.getCreateTime())));
            viewHolder.setText(R.id.num2, String.valueOf(item.getZanNum()));
            viewHolder.setVisible(R.id.ll_num2, false);
            // The image URL is the BASIC_URL_C prefix followed by the item's image path; the call
            // is skipped when the item has no image.
            if (item.getImg() != null) {
                viewHolder.setImageByUrl(R.id.images2, UrlCommon.BASIC_URL_C + item.getImg());
            }
            // A state of "N" shows the unliked icon and any other value shows the liked icon; the
            // count's colour is the same in both branches.
            if (item.getZanState().equals("N")) {
                viewHolder.setImageResource(R.id.iv_numm2, R.drawable.comment_like);
                viewHolder.setTextColorRes(R.id.num2, R.color.learn_state_time);
            } else {
                viewHolder.setImageResource(R.id.iv_numm2, R.drawable.comment_likefocus);
                viewHolder.setTextColorRes(R.id.num2, R.color.learn_state_time);
            }
            viewHolder.setOnClickListener(R.id.ll_num2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to LoginActivity and the row is left unchanged.
                    if (MyApplication.getApp().isLogin()) {
                        flag = item.getZanState();
                        if (flag.equals("N")) {
                            // The request is posted and the row and item are updated at once,
                            // without waiting for the reply. For example, state "N" with 5 likes
                            // becomes "Y" with 6. A non-"ok" reply only shows a toast and an error
                            // is only logged, so the local change stays.
                            likefocus(item.getId());
                            item.setZanState("Y");
                            viewHolder.setImageResource(R.id.iv_numm2, R.drawable.comment_likefocus);
                            viewHolder.setText(R.id.num2, String.valueOf(item.getZanNum() + 1));
                            item.setZanNum(item.getZanNum() + 1);
                        } else {
                            // This mirrors the like branch: state "Y" with 6 likes becomes "N"
                            // with 5 at once.
                            cancel(item.getId());
                            item.setZanState("N");
                            viewHolder.setImageResource(R.id.iv_numm2, R.drawable.comment_like);
                            viewHolder.setText(R.id.num2, String.valueOf(item.getZanNum() - 1));
                            item.setZanNum(item.getZanNum() - 1);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });

            viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The id is passed as a string under "goodsId", together with the type, image
                    // path, title and content that the detail screen receives.
                    intent.putExtra("goodsId", "" + item.getId());
                    intent.putExtra("type", item.getType());
                    intent.putExtra("share_pic", item.getImg());
                    intent.putExtra("title", item.getPTitle());
                    intent.putExtra("content", item.getPContent());
                    intent.setClass(activity, HomeDangneiDetailsActivity.class);
                    activity.startActivity(intent);
                }
            });
            viewHolder.setOnLongClickListener(R.id.rl_item, new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View v) {
                    // A long-press asks for confirmation. Only the confirm button calls
                    // collectcancel; the back button just closes the dialog.
                    new MyDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("确认删除吗?")
                            .setBackButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮的值和监听
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setConfirmButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the value captured when this row was bound; rows after a
                            // removal are rebound, so their captured positions are refreshed.
                            collectcancel(item.getId(), position);
                            dialog.dismiss();
                        }
                    }).show();
                    // Returning true consumes the long press, so the rl_item click listener does
                    // not also open the detail screen.
                    return true;
                }
            });
        }


        /**
         * Posts a like for id to GET_FILE_ZAN with the fixed type "1". The caller has already
         * updated the row, so an "ok" reply only sets flag, and any other code toasts the server's
         * result text.
         */
        private void likefocus(int id) {
            RequestParams params = new RequestParams(UrlCommon.GET_FILE_ZAN);
            params.addBodyParameter("id", "" + id);
            params.addBodyParameter("type", "1");
            params.addBodyParameter("userId", userId);
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("获取成功onSuccess=", "," + s);
                    if (!TextUtils.isEmpty(s)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(s, CommonBean.class);
                        if (commonBean.getCode().equals("ok")) {
                            flag = "Y";
                        } else {
                            showToast(commonBean.getResult());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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


        /**
         * Follows the same steps as likefocus but posts to GET_FILE_AWAY and sets flag to "N" on
         * an "ok" reply.
         */
        private void cancel(int id) {
            RequestParams params = new RequestParams(UrlCommon.GET_FILE_AWAY);
            params.addBodyParameter("id", "" + id);
            params.addBodyParameter("type", "1");
            params.addBodyParameter("userId", userId);
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("获取成功onSuccess=", "," + s);
                    if (!TextUtils.isEmpty(s)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(s, CommonBean.class);
                        if (commonBean.getCode().equals("ok")) {
                            flag = "N";
                        } else {
                            showToast(commonBean.getResult());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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

        /**
         * Shows the adapter's own spinner and posts an un-collect request for id. The row at
         * position is removed only after an "ok" reply; any other code toasts the server's message
         * and leaves the list untouched.
         */
        private void collectcancel(int id, final int position) {
            progress.showWithStatus("");
            RequestParams params = new RequestParams(UrlCommon.GET_FILE_COLLECT_AWAY);
            params.addBodyParameter("id", "" + id);
            params.addBodyParameter("type", "1");
            params.addBodyParameter("userId", userId);
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("获取成功onSuccess=", "," + s);
                    if (!TextUtils.isEmpty(s)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(s, CommonBean.class);
                        if (commonBean.getCode().equals("ok")) {
                            // The entry is removed from the backing list before notifying, so the
                            // adapter's item count already matches when the view asks for it.
                            mDatas.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds the rows from position onward so that each convert call
                            // captures its shifted position. For example, removing row 2 makes the
                            // old row 3 rebind as position 2.
                            notifyItemRangeChanged(position, mDatas.size());
                        } else {
                            showToast(commonBean.getResult());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    Log.i("测试结果onError=", "" + isOnCallback);
                    // onError and onFinished both dismiss the spinner, each guarded by isShowing,
                    // so a second dismiss is skipped.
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

    }
}
