/*
 * Shows the paged list of comments on one dynamic, whose id arrives as the intent extra "id".
 * getList posts the shared pageNumber and that id; a successful page 1 replaces the adapter's
 * rows, later pages are appended, and then pageNumber moves on. The nested adapter binds each
 * reply row. Tapping one's own comment opens a delete popup that calls delete, while tapping
 * another user's comment opens DynamicCollectActivity to reply to it. A successful delete drops
 * the row locally without reloading the list.
 */
package com.calrobex.edangjian.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityDynamicCollectListBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.DynamicCollectBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.WrapContentLinearLayoutManager;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DynamicCollectListActivity extends BaseActivity {

    private ActivityDynamicCollectListBinding mBinding;
    private DynamicCollectAdapter adapter;
    private ProgressBarView progress;
    private String interactId;
    /**
     * Next page to request. Pull-to-refresh resets it to 1, and it advances only after a page
     * arrives, so a failed request retries the same page.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dynamic_collect_list);
        progress = new ProgressBarView(this);
        initView();
    }

    private void initView() {
        setTitle("更多评论");
        interactId = getIntent().getStringExtra("id");
        // Swiping works at both ends, refresh at the top and load-more at the bottom, while
        // automatic loading on scroll is off.
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        mBinding.xrecycleview.setLayoutManager(new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false));
        // The adapter starts without rows; the first getList call below fills it.
        adapter = new DynamicCollectAdapter(this, null);
        mBinding.xrecycleview.setAdapter(adapter);
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
                                                           @Override
                                                           public void onRefresh() {
                                                               // Refresh starts over from page 1 so onSuccess
                                                               // replaces the rows instead of appending.
                                                               pageNumber = 1;
                                                               getList();
                                                           }

                                                           @Override
                                                           public void onLoadMore() {
                                                               getList();
                                                           }
                                                       }
        );
        getList();
    }

    private void getList() {
        // Each call opens the progress view; the callbacks below close it and end the list's
        // refresh or load-more animation.
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_GETCOMMENT);
        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("interactId", interactId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onFinished() {
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Ends the swipe indicator first, so it stops even when the response is empty.
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    DynamicCollectBean dynamicCollectBean = mgson.fromJson(result, DynamicCollectBean.class);
                    List<DynamicCollectBean.ResultEntity.ReplyEntity> replyEntity = dynamicCollectBean.getResult().getReply();
                    // Example: the first load sends page 1, replaces the list and sets pageNumber
                    // to 2. Load-more then sends 2, appends, and sets it to 3. A refresh puts it
                    // back to 1.
                    if (pageNumber == 1) {
                        adapter.updata(replyEntity);
                    } else {
                        adapter.addAllItem(replyEntity);
                    }
                    pageNumber++;
                }
            }
        });
    }


    /**
     * Binds one reply per row. For the current user's own comments, it handles deletion through
     * its own progress view and a server call.
     */
    public class DynamicCollectAdapter extends CommonAdapter<DynamicCollectBean.ResultEntity.ReplyEntity> {
        public static final int zanCode = 10001;

        private Activity activity;
        private ProgressBarView progress;

        private String userId;//当前登录人的ID
        private String flag;

        public DynamicCollectAdapter(Context context, List<DynamicCollectBean.ResultEntity.ReplyEntity> datas) {
            super(context, R.layout.item_dynamic_collect, datas);
            activity = (Activity) context;
            progress = new ProgressBarView(activity);
            // userId is read once when the adapter is built; the click handler in convert reads
            // the current user id again instead.
            userId = MyApplication.getApp().getCurrentUserId();
        }

        @Override
        public void convert(ViewHolder viewHolder, final DynamicCollectBean.ResultEntity.ReplyEntity item, final int position) {
            // Example: pname A with no replayPname shows "A"; with replayPname B it shows "A
            // 回复：B".
            if (TextUtils.isEmpty(item.getReplayPname())) {
                viewHolder.setText(R.id.face_name, item.getPname());
            } else {
                viewHolder.setText(R.id.face_name, item.getPname() + " 回复：" + item.getReplayPname());
            }
            // Pimg is appended to the BASIC_URL_C prefix to form the avatar address.
            viewHolder.setImageByUrl(R.id.face_phone, UrlCommon.BASIC_URL_C + item.getPimg());
            viewHolder.setText(R.id.time, DateTimeUtils.getStrTime_ymd(String.valueOf(item.getCreateTime())));
            viewHolder.setText(R.id.content, item.getContent());
            viewHolder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击自己的评论可以删除，点击别人的评论跳转到回复界面。
                    if (String.valueOf(item.getPid()).equals(MyApplication.getApp().getCurrentUserId())) {
                        new PopupWindows(v, item, position);
                    } else {
                        Intent intent = new Intent();
                        // The reply screen gets the dynamic from the item's eid and the answered
                        // comment from its id.
                        intent.putExtra("interactId", "" + item.getEid());
                        intent.putExtra("commentId", "" + item.getId());
                        intent.setClass(activity, DynamicCollectActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            if (!TextUtils.isEmpty("" + item.getPlevel())) {
                // Levels 1 to 13 show as text; anything else, including 0 or negatives, shows the
                // iv_level image instead.
                if ((item.getPlevel() < 14) & (item.getPlevel() > 0)) {
                    viewHolder.setVisible(R.id.level, true);
                    viewHolder.setVisible(R.id.iv_level, false);
                    int a[] = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
                    // The table maps each level to itself, e.g. plevel 5 reads a[4] = 5 and shows
                    // "LV.5".
                    viewHolder.setText(R.id.level, "LV." + a[item.getPlevel() - 1]);
                } else {
                    viewHolder.setVisible(R.id.level, false);
                    viewHolder.setVisible(R.id.iv_level, true);
                }
            }

        }

        //一个popupWindow,显示删除条目。
        public class PopupWindows extends PopupWindow {
            /**
             * Covers the whole screen, shows as soon as it is constructed, and wires the delete
             * and cancel buttons. The item and its bound position are kept for delete.
             */
            public PopupWindows(View parent, final DynamicCollectBean.ResultEntity.ReplyEntity item, final int position) {
                final View view = View.inflate(mContext, R.layout.item_popupwindow, null);
                ColorDrawable dw = new ColorDrawable(0xB0000000);
                //设置弹出窗体的背景
                this.setBackgroundDrawable(dw);
                //设置弹出窗体的宽和高
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // Focusable plus outside-touchable lets taps outside and the back key close the
                // window.
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setContentView(view);//引入布局文件
                //设置窗体显示的位置
                this.showAtLocation(parent, Gravity.CENTER, 12, 12);
                this.update();
                Button bt1 = (Button) view.findViewById(R.id.item_delete);
                Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
                //对弹出窗体下的button进行事件监听
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(item.getId(), position);
                        dismiss();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // Because the window fills the screen, outside taps are judged here: releasing a
                // touch above the top of ll_popup dismisses it. Example: with ll_popup's top at
                // 900 px, lifting at y = 300 closes it, and lifting at 1000 does not. Returning
                // true consumes every touch on the root view.
                view.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int height = view.findViewById(R.id.ll_popup).getTop();
                        int y = (int) event.getY();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (y < height) {
                                dismiss();
                            }
                        }
                        return true;
                    }
                });

            }
        }

        //删除
        private void delete(int id, final int position) {
            // Posts the comment id and, on code ok, drops the row at position locally; nothing
            // changes when the reply is empty or carries another code.
            progress.showWithStatus("");
            RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_DELCOMMENT);
            params.addBodyParameter("id", "" + id);
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("测试结果onError=", "" + isOnCallback);
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    Log.i("获取成功onSuccess=", "," + result);
                    if (!TextUtils.isEmpty(result)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                        if (commonBean.getCode().equals("ok")) {
                            // After removing, the rows from position onward are rebound so their
                            // click handlers capture the shifted positions; without that, a later
                            // delete would use a stale index.
                            mDatas.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, mDatas.size());
                        }
                    }
                }
            });
        }
    }
}
