/*
 * Shows one interaction post, chosen by the "id" intent extra, above its list of comments, and
 * lets the user like, collect, comment on, reply to and delete comments. On every resume, getData
 * fetches the post into dataEntity and createView fills the header views, while getList loads
 * comments into the inner adapter, which sits inside a header/footer wrapper. The like and collect
 * handlers change dataEntity and the icons at once, then post to the server; a confirmed like or
 * unlike is also written into MainActivity.DynamicBeandataEntity at the "position" extra. initView
 * must find the header and footer views before any network callback touches them.
 */
package com.calrobex.edangjian.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.adapter.ImageShowPerfectAdapter;
import com.calrobex.edangjian.databinding.ActivityDynamicDetailsBinding;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.DynamicCollectBean;
import com.calrobex.edangjian.model.DynamicDetailsBean;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.CircleImageView;
import com.calrobex.edangjian.view.MyLinearLayoutForListView;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.XRecyclerView;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.WrapContentLinearLayoutManager;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *  Description:  详情界面
 */
public class DynamicDetailsActivity extends BaseActivity {
    /**
     * Binding for activity_dynamic_details; the header and footer views live in the wrapper, not
     * here, so they are kept in the separate fields below.
     */
    private ActivityDynamicDetailsBinding mBinding;


    /**
     * Holds the comment rows only; it is shown through headerAndFooterWrapper, so its row
     * positions are offset by the header row.
     */
    private DynamicCollectAdapter adapter;

    private ProgressBarView progress;
    private TextView tv_zan, tv_collect, level;
    private ImageView iv_level;
    /**
     * Copies of the post's hasPhrase and hasCollect values ("Y" or "N"), set when a button is
     * tapped and set again when the server replies "ok".
     */
    private String flag, collect_flag;
    /**
     * Index of this post in MainActivity.DynamicBeandataEntity, taken from the intent with 0 as
     * the default; likefocus and cancel write the confirmed like state to that entry.
     */
    private int position;
    private String id;//互动的id
    /**
     * Post details from the last successful getData; the click handlers and the comment delete
     * read and change its counters.
     */
    private DynamicDetailsBean.ResultEntity dataEntity;
    private TextView face_name, jinghua, item_title, item_descr, time;
    private CircleImageView face_phone;
    private LinearLayout item_image_layout;
    private MyLinearLayoutForListView lv_info_pic;
    private TextView more_zan;
    private String userId;
    /**
     * Page sent with getList; onRefresh and onResume both set it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Wraps adapter so the post header and the "more" footer scroll with the comments; it must be
     * notified after adapter data changes, because it is the adapter attached to the list.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dynamic_details);
        progress = new ProgressBarView(this);
       // Read again on every resume (e.g. back from the sign-in); getData, likefocus, cancel and
       // the collect calls all send this value.
       userId = MyApplication.getApp().getCurrentUserId();
        initView();
    }

    private void initView() {
        setTitle("互动详情");
        id = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("position", 0);

        // Pull works from both ends, and automatic loading at the bottom is off, so more comments
        // load only when the user asks for them.
        mBinding.xrecycleview.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mBinding.xrecycleview.setAutoLoadEnable(false);
        mBinding.xrecycleview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DynamicCollectAdapter(this, null);
        mBinding.xrecycleview.setAdapter(adapter);

        // A pull from the top reloads page 1 of the comments; a pull from the bottom only ends the
        // spinner, and the full list is reached through the more_zan footer.
        mBinding.xrecycleview.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getList();
            }

            @Override
            public void onLoadMore() {

                mBinding.xrecycleview.stopRefreshAndLoadMore();
            }
        });

        // The header (post author, text, images, counters) and the footer (the "more" button) are
        // inflated here and found by id below; createView and getList write into them.
        View view = LayoutInflater.from(this).inflate(R.layout.dynamic_details_top, null);

        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);

        headerAndFooterWrapper.addHeaderView(view);
        View viewFoot = LayoutInflater.from(this).inflate(R.layout.dynamic_details_foot, null);
        headerAndFooterWrapper.addFootView(viewFoot);
        // This replaces the plain adapter set a few lines above, so the list shows the header,
        // comments and footer together.
        mBinding.xrecycleview.setAdapter(headerAndFooterWrapper);
        headerAndFooterWrapper.notifyDataSetChanged();


        jinghua = (TextView) view.findViewById(R.id.jinghua);
        lv_info_pic = (MyLinearLayoutForListView) view.findViewById(R.id.lv_info_pic);
        item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
        face_phone = (CircleImageView) view.findViewById(R.id.face_phone);
        face_name = (TextView) view.findViewById(R.id.face_name);
        item_title = (TextView) view.findViewById(R.id.item_title);
        item_descr = (TextView) view.findViewById(R.id.item_descr);
        level = (TextView) view.findViewById(R.id.level);
        iv_level = (ImageView) view.findViewById(R.id.iv_level);
        tv_zan = (TextView) view.findViewById(R.id.tv_zan);
        tv_collect = (TextView) view.findViewById(R.id.tv_collect);
        time = (TextView) view.findViewById(R.id.time);
        more_zan = (TextView) viewFoot.findViewById(R.id.more_zan);
//  动态资讯更多的封装
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Left padding of half the screen width minus 40 px; for example, on a 1080 px wide
        // display this is 500 px.
        more_zan.setPadding((width / 2) - 40, 10, 0, 0);
        // Opens the full comment list for the same interaction id.
        more_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.setClass(DynamicDetailsActivity.this, DynamicCollectListActivity.class);
                startActivity(intent);
            }
        });

        mBinding.goComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing a comment needs a signed-in user; otherwise the sign-in screen opens
                // instead.
                if (MyApplication.getApp().isLogin()) {
                    // dataEntity is filled only by a successful getData; this handler and the like
                    // and collect handlers read it, and do nothing until it has come.
                    if (dataEntity == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    // The new comment is tied to the post's own id from the server, with an empty
                    // commentId, so it is a top-level comment and not a reply.
                    intent.putExtra("interactId", "" + dataEntity.getDetail().getId());
                    intent.putExtra("commentId", "");
                    intent.putExtra("title", "发表评论");
                    intent.setClass(DynamicDetailsActivity.this, DynamicCollectActivity.class);
                    startActivity(intent);

                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        // Like toggle: the icon, count and dataEntity change at once, before the server answers;
        // likefocus or cancel then post the change. On a reply other than "ok", only a toast is
        // shown.
        mBinding.ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin()) {
                    if (dataEntity == null) {
                        return;
                    }
                    // hasPhrase is compared with "N" to choose the branch; any other value is
                    // treated as already liked.
                    flag = dataEntity.getDetail().getHasPhrase();
                    if (flag.equals("N")) {
                        likefocus(dataEntity.getDetail().getId());
                        dataEntity.getDetail().setHasPhrase("Y");
                        mBinding.ivZan.setImageResource(R.drawable.comment_likefocus2);
                        // The label is built from the old count plus one before the stored count
                        // is raised. For example, with phraseNum 4 the label reads "赞 5" and 5 is
                        // stored.
                        tv_zan.setText("赞 " + String.valueOf(dataEntity.getDetail().getPhraseNum() + 1));
                        dataEntity.getDetail().setPhraseNum(dataEntity.getDetail().getPhraseNum() + 1);

                    } else {
                        cancel(dataEntity.getDetail().getId());
                        dataEntity.getDetail().setHasPhrase("N");
                        mBinding.ivZan.setImageResource(R.drawable.comment_like2);
                        // Same order as the like branch, but counting down: with phraseNum 5 the
                        // label reads "赞 4" and 4 is stored.
                        tv_zan.setText("赞 " + String.valueOf(dataEntity.getDetail().getPhraseNum() - 1));
                        dataEntity.getDetail().setPhraseNum(dataEntity.getDetail().getPhraseNum() - 1);

                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        // Collect toggle, built like the like toggle but with no counter: the icon and dataEntity
        // flip first, then collectfocus or collectcancel posts the change.
        mBinding.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApp().isLogin()) {
                    if (dataEntity == null) {
                        return;
                    }
                    collect_flag = dataEntity.getDetail().getHasCollect();
                    if (collect_flag.equals("N")) {
                        collectfocus(dataEntity.getDetail().getId());
                        dataEntity.getDetail().setHasCollect("Y");
                        mBinding.ivCollect.setImageResource(R.drawable.comment_collectfocus);

                    } else {
                        collectcancel(dataEntity.getDetail().getId());
                        dataEntity.getDetail().setHasCollect("N");
                        mBinding.ivCollect.setImageResource(R.drawable.comment_collect);

                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }



    /**
     * Posts pageNumber and the interaction id, then passes the parsed reply list to the adapter.
     * The wrapper is notified afterwards, because it is what the list displays.
     */
    private void getList() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_GETCOMMENT);
        params.addBodyParameter("pageNumber",""+pageNumber);
        params.addBodyParameter("interactId", id);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    DynamicCollectBean dynamicCollectBean = mgson.fromJson(result, DynamicCollectBean.class);
                    List<DynamicCollectBean.ResultEntity.ReplyEntity> replyEntity = dynamicCollectBean.getResult().getReply();
                    adapter.updata(replyEntity);
                    headerAndFooterWrapper.notifyDataSetChanged();

                    // The footer button shows only when the adapter holds at least 10 comments.
                    // For example, with 9 it is hidden and with 10 it is shown.
                    if(adapter.getItemCount() < 10){
                        more_zan.setVisibility(View.GONE);
                    }
                    else {
                        more_zan.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
                // getData and getList share one progress view, so whichever request finishes first
                // hides it; the isShowing check keeps the second one from dismissing it again.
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
                // xUtils calls onFinished after success or error, so this is the usual place where
                // the progress view is hidden and the pull spinner stopped.
                if (progress.isShowing()) {
                    progress.dismiss();
                    mBinding.xrecycleview.stopRefreshAndLoadMore();
                }
            }
        });

    }

    /**
     * Fetches the post details for this id; userId is sent so the server can fill in whether this
     * user has liked or collected the post.
     */
    private void getData() {
        progress.showWithStatus("");
        RequestParams params = new RequestParams(UrlCommon.GET_INTERACT);
        params.addBodyParameter("id", id);
        params.addBodyParameter("userId",userId);
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mBinding.xrecycleview.stopRefreshAndLoadMore();
                Log.i("获取发现成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    DynamicDetailsBean dynamicDetailsBean = mgson.fromJson(result, DynamicDetailsBean.class);
                    // The parsed result replaces dataEntity before createView runs, so the click
                    // handlers start using the new counters and flags from this point.
                    dataEntity = dynamicDetailsBean.getResult();
                    createView(dataEntity);

                }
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

    /**
     * Copies the post fields into the header views and sets the like and collect icons from the
     * server flags; it runs again on every getData, so each step sets both visible and hidden
     * states.
     */
    private void createView(DynamicDetailsBean.ResultEntity dataEntity) {
        Glide.with(face_phone.getContext())
                .load(UrlCommon.BASIC_URL_C + dataEntity.getDetail().getPimg())
                .centerCrop()
                .into(face_phone);
        face_name.setText(dataEntity.getDetail().getPname());
        // An isCream value of 1 hides the jinghua label; any other value shows it.
        if (dataEntity.getDetail().getIsCream() == 1) {
            jinghua.setVisibility(View.GONE);
        } else {
            jinghua.setVisibility(View.VISIBLE);
        }
        item_title.setText(dataEntity.getDetail().getTitle());
        item_descr.setText(dataEntity.getDetail().getContent());
        time.setText(DateTimeUtils.getStrTime_ymd(String.valueOf(dataEntity.getDetail().getCreateTime())));
        tv_zan.setText("赞 " + dataEntity.getDetail().getPhraseNum());
        tv_collect.setText("评论 " + dataEntity.getDetail().getCommentNum());
        // Levels 1 to 13 are shown as text and anything else as the image. The table maps index i
        // to i + 1, so level 5 reads index 4 and shows "LV.5". The bounds check keeps the index
        // inside 0..12.
        if (dataEntity.getDetail().getPlevel() < 14 & dataEntity.getDetail().getPlevel() > 0) {
            level.setVisibility(View.VISIBLE);
            iv_level.setVisibility(View.GONE);
            int[] levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
            int index = dataEntity.getDetail().getPlevel() - 1;
            level.setText("LV." + levels[index]);
        } else {
            level.setVisibility(View.GONE);
            iv_level.setVisibility(View.VISIBLE);
        }
        // Old image views are removed first, so a second getData (for example, on returning to the
        // screen) does not add the pictures twice.
        lv_info_pic.removeAllViews();
        final String[] imgUrls;
        // originalImg is a comma-separated list of URLs: "a.jpg,b.jpg" gives two entries, and null
        // or empty gives none.
        if (dataEntity.getDetail().getOriginalImg() != null && !TextUtils.isEmpty(dataEntity.getDetail().getOriginalImg())) {
            imgUrls = dataEntity.getDetail().getOriginalImg().split(",");
        } else {
            imgUrls = new String[0];
        }
        List<String> imglist = Arrays.asList(imgUrls);
        if (!(imglist == null || imglist.size() == 0)) {
            ImageShowPerfectAdapter gridImgesAdapter = new ImageShowPerfectAdapter(this, imglist);
            lv_info_pic.setAdapter(gridImgesAdapter);
            lv_info_pic.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
                @Override
                public void onItemClicked(View v, Object obj, int position) {
                    // The whole URL list goes to the picture pager along with the tapped index,
                    // so the pager can open on that image.
                    WorkInfoActivity.actionStart(DynamicDetailsActivity.this, TextUtils.join(",", imgUrls), position);
                }
            });
        } else {
            // With no pictures, the whole image area is hidden.
            item_image_layout.setVisibility(View.GONE);
        }
        // Both flags are compared with "N"; any other value shows the active icon.
        if (dataEntity.getDetail().getHasPhrase().equals("N")) {
            mBinding.ivZan.setImageResource(R.drawable.comment_like2);
        } else {
            mBinding.ivZan.setImageResource(R.drawable.comment_likefocus2);
        }
        if (dataEntity.getDetail().getHasCollect().equals("N")) {
            mBinding.ivCollect.setImageResource(R.drawable.comment_collect);
        } else {
            mBinding.ivCollect.setImageResource(R.drawable.comment_collectfocus);
        }

    }

    /**
     * Inner, non-static adapter for comment rows. Its delete call changes the outer activity's
     * dataEntity, tv_collect and headerAndFooterWrapper, so it only works inside this activity.
     */
    public class DynamicCollectAdapter extends CommonAdapter<DynamicCollectBean.ResultEntity.ReplyEntity> {
        private Activity activity;
        private ProgressBarView progress;
        private String flag;
        public static final int zanCode = 10001;
        private String userId;

        public DynamicCollectAdapter(Context context, List<DynamicCollectBean.ResultEntity.ReplyEntity> datas) {
            super(context, R.layout.item_dynamic_collect, datas);
            // The context is cast to Activity, so this adapter must be built with an Activity, as
            // initView does.
            activity = (Activity) context;
            progress = new ProgressBarView(activity);
            userId = MyApplication.getApp().getCurrentUserId();
        }

        @Override
        public void convert(ViewHolder viewHolder, final DynamicCollectBean.ResultEntity.ReplyEntity item, final int position) {
            // A reply shows "author 回复：target"; a top-level comment shows only the author.
            if (TextUtils.isEmpty(item.getReplayPname())) {
                viewHolder.setText(R.id.face_name, item.getPname());
            } else {
                viewHolder.setText(R.id.face_name, item.getPname() + " 回复：" + item.getReplayPname());
            }
            viewHolder.setImageByUrl(R.id.face_phone, UrlCommon.BASIC_URL_C + item.getPimg());
            viewHolder.setText(R.id.time, DateTimeUtils.getStrTime_ymd(String.valueOf(item.getCreateTime())));
            viewHolder.setText(R.id.content, item.getContent());
            viewHolder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on the user's own comment (pid equal to the current user id) opens the
                    // delete popup. Any other tap starts a reply, which needs sign-in.
                    if (String.valueOf(item.getPid()).equals(MyApplication.getApp().getCurrentUserId())) {
                        new PopupWindows(v, item, position);

                    } else {
                        if (MyApplication.getApp().isLogin()) {
                            Intent intent = new Intent();
                            intent.putExtra("interactId", "" + item.getEid());
                            // The reply carries the post id (eid) and this comment's id, so the
                            // compose screen attaches the reply to this comment.
                            intent.putExtra("commentId", "" + item.getId());
                            intent.putExtra("title", "回复评论");
                            intent.setClass(activity, DynamicCollectActivity.class);
                            activity.startActivity(intent);

                        } else {
                            startActivity(LoginActivity.class);
                        }
                    }
                }

            });

            if (!TextUtils.isEmpty("" + item.getPlevel())) {
                // Same level rule as the header: 1 to 13 shows "LV.n" text, and anything else
                // shows the image.
                if ((item.getPlevel() < 14 & item.getPlevel() > 0)) {
                    viewHolder.setVisible(R.id.level, true);
                    viewHolder.setVisible(R.id.iv_level, false);
                    int[] levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
                    int i = item.getPlevel() - 1;
                    viewHolder.setText(R.id.level, "LV." + levels[i]);
                } else {
                    viewHolder.setVisible(R.id.level, false);
                    viewHolder.setVisible(R.id.iv_level, true);
                }
            }
        }

        /**
         * A full-screen popup behind a dimmed background, offering "delete" and "cancel" for one
         * comment. It shows itself as soon as it is constructed.
         */
        public class PopupWindows extends PopupWindow {
            public PopupWindows(View parent, final DynamicCollectBean.ResultEntity.ReplyEntity item, final int position) {
                final View view = View.inflate(mContext, R.layout.item_popupwindow, null);
                ColorDrawable dw = new ColorDrawable(0xb0000000);

                this.setBackgroundDrawable(dw);

                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                // Being focusable and touchable outside lets taps outside the popup and the back
                // key dismiss it.
                this.setFocusable(true);
                this.setOutsideTouchable(true);

                this.setContentView(view);

                this.showAtLocation(parent, Gravity.CENTER, 12, 12);

                this.update();
                Button bt1 = (Button) view.findViewById(R.id.item_delete);
                Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_cancel);


                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position of the tapped row is passed on, so delete can remove that
                        // entry from the list.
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
                // Every touch is consumed; a finger lifted above the top edge of the ll_popup
                // panel (the dimmed area) dismisses the popup.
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

        /**
         * Asks the server to delete the comment by id. Only on a reply of "ok" is the row removed
         * locally and the post's comment count lowered by one.
         */
        private void delete(int id, final int position) {
            progress.showWithStatus("");
            RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_DELCOMMENT);
            params.addBodyParameter("id", "" + id);
            params.setMethod(HttpMethod.POST);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("获取成功onSuccess=", "," + result);
                    if (!TextUtils.isEmpty(result)) {
                        Gson mgson = new Gson();
                        CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                        if (commonBean.getCode().equals("ok")) {
                            // The position given counts the header row, so the data index is one
                            // less; a tap on position 3 removes mDatas entry 2.
                            mDatas.remove(position - 1);
                            notifyItemRemoved(position - 1);
                            // Rows after the removed one are bound again, because each row's click
                            // listeners hold the position they were bound with.
                            notifyItemRangeChanged(position, mDatas.size());
                            headerAndFooterWrapper.notifyDataSetChanged();
                            // Keeps the header's "评论" counter in step with the removal without
                            // fetching the post again.
                            dataEntity.getDetail().setCommentNum(dataEntity.getDetail().getCommentNum() - 1);
                            tv_collect.setText("评论 " + dataEntity.getDetail().getCommentNum());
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

    /**
     * Posts a like for this user. On "ok" it also raises the like count and sets the flag on the
     * matching entry in MainActivity's list, so that list agrees with this screen.
     */
    private void likefocus(int id) {
        RequestParams params = new RequestParams(UrlCommon.GET_PRAISE);
        params.addBodyParameter("interactId", "" + id);
        params.addBodyParameter("userId",userId);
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
                        // Indexes MainActivity.DynamicBeandataEntity by the intent's position, so
                        // the list must still hold the entry the screen was opened from.
                        MainActivity.DynamicBeandataEntity.get(position).setHasPhrase("Y");
                        MainActivity.DynamicBeandataEntity.get(position).setPhraseNum(MainActivity.DynamicBeandataEntity.get(position).getPhraseNum() + 1);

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
     * Undoes a like on the server; on "ok" it sets the flag to "N" and lowers the count on the
     * same MainActivity entry by one.
     */
    private void cancel(int id) {
        RequestParams params = new RequestParams(UrlCommon.GET_CANCEL_PRAISE);
        params.addBodyParameter("interactId", "" + id);
        params.addBodyParameter("userId",userId);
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
                        MainActivity.DynamicBeandataEntity.get(position).setHasPhrase("N");
                        MainActivity.DynamicBeandataEntity.get(position).setPhraseNum(MainActivity.DynamicBeandataEntity.get(position).getPhraseNum() - 1);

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
     * Collects the post: the same endpoint as collectcancel, with type "1" here and "0" there. On
     * "ok" only collect_flag is set; no other screen is updated.
     */
    private void collectfocus(int id) {
        RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_collectOrCancelCollect);
        params.addBodyParameter("interactId", "" + id);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("type", "1");
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        collect_flag = "Y";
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
     * Removes the collect with type "0"; on "ok" collect_flag becomes "N", and any other code
     * shows the server's message as a toast.
     */
    private void collectcancel(int id) {
        RequestParams params = new RequestParams(UrlCommon.GET_INTERACT_collectOrCancelCollect);
        params.addBodyParameter("interactId", "" + id);
        params.addBodyParameter("userId",userId);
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
                        collect_flag = "N";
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
     * Runs after onCreate and on every return to this screen, for example after posting a comment,
     * so the post and page 1 of the comments are reloaded each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = MyApplication.getApp().getCurrentUserId();
        pageNumber = 1;
        // Both requests run at the same time; neither waits for the other, and each fills its own
        // part of the screen.
        getData();
        getList();

    }
}
