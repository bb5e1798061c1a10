/*
 * Fills each list row with a name, avatar, title, content, date, level badge, up to three
 * pictures, and comment and like counts, and handles two taps. A row tap opens
 * DynamicDetailsActivity with the item id and its adapter position. A like tap, when the item has
 * a hasPhrase value and a user is stored, updates the item and the row at once and posts to
 * GET_PRAISE or GET_CANCEL_PRAISE; without a stored user it opens LoginActivity. Replies are
 * parsed as CommonBean, and a code other than "ok" shows the server's result text as a toast.
 */
package com.calrobex.edangjian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.DynamicBean;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.dynamic.DynamicDetailsActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Binds rows of item_dynamic. The context must be an Activity because it is cast. Like and cancel
 * requests are sent as the user signed in at the time.
 */
public class DynamicAdapter extends CommonAdapter<DynamicBean.ResultEntity> {
    private Activity activity;
    public static final int zanCode = 10001;

    /**
     * One field for the whole adapter: a like tap copies the tapped item's hasPhrase into it, and
     * an ok reply overwrites it with "Y" or "N".
     */
    private String flag;

    public DynamicAdapter(Context context, List<DynamicBean.ResultEntity> datas) {
        super(context, R.layout.item_dynamic, datas);
        // Used to start screens, to build each row's picture list and as the context for reply
        // toasts.
        activity = (Activity) context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final DynamicBean.ResultEntity item, final int position) {
        viewHolder.setText(R.id.face_name, item.getPname());
        viewHolder.setText(R.id.item_title, item.getTitle());
        viewHolder.setText(R.id.item_descr, item.getContent());
        // The avatar is loaded from BASIC_URL_C joined with the item's pimg path.
        viewHolder.setImageByUrl(R.id.face_phone, UrlCommon.BASIC_URL_C + item.getPimg());
        viewHolder.setText(R.id.time, DateTimeUtils.getStrTime_ymd(item.getCreateTime() + ""));
        viewHolder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", item.getId() + "");
                // position is the index passed to convert, so it matches the row as it was when
                // bound.
                intent.putExtra("position", position);
                intent.setClass(activity, DynamicDetailsActivity.class);
                activity.startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(item.getPlevel() + "")) {
            boolean isBelowLevel14 = item.getPlevel() < 14;// 等级是否小于14
            boolean isShowLevel = item.getPlevel() > 0;//是否显示等级
            // Levels 1 to 13 show as text; 0, negative levels and 14 or above hide the text and
            // show iv_level instead.
            if (isBelowLevel14 & isShowLevel) {
                viewHolder.setVisible(R.id.level, true);
                viewHolder.setVisible(R.id.iv_level, false);
                // Entry i holds i + 1, so the text equals plevel; for example, plevel 5 gives
                // index 4 and "LV.5".
                int[] level = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
                int index = item.getPlevel() - 1;

                viewHolder.setText(R.id.level, "LV." + level[index]);

            } else {
                viewHolder.setVisible(R.id.level, false);
                viewHolder.setVisible(R.id.iv_level, true);
            }
        }
        if (item.getOriginalImg() != null && !TextUtils.isEmpty(item.getOriginalImg())) {
            // Example: "a.jpg,b.jpg,c.jpg,d.jpg" gives four paths, of which only the first three
            // are bound. split drops trailing empty parts, so "a.jpg," gives a single path.
            String[] imgUrls = item.getOriginalImg().split(",");//图片地址以逗号分隔
            List<String> imglist = new ArrayList<String>();
            imglist = Arrays.asList(imgUrls);
            // A value made only of commas splits into no parts, so no picture list is set for that
            // row.
            if (imglist != null && imglist.size() != 0) {
                if (imglist.size() > 3) {
                    // subList(0, 3) is a view of the first three paths.
                    viewHolder.setRecyclerView(activity, R.id.recycler_view, imglist.subList(0, 3));
                } else {
                    viewHolder.setRecyclerView(activity, R.id.recycler_view, imglist);

                }
            }

        } else {
            // A recycled row would still show the pictures of the post it showed before.
            viewHolder.setRecyclerView(activity, R.id.recycler_view, new ArrayList<String>());
        }
        // An isCream of 1 hides jinghua; any other value shows it.
        if (item.getIsCream() == 1) {
            viewHolder.setVisible(R.id.jinghua, false);
        } else {
            viewHolder.setVisible(R.id.jinghua, true);
        }


        viewHolder.setText(R.id.message_num, String.valueOf(item.getCommentNum()));
        // Both counts are set on every bind, so a recycled row shows this item's numbers.
        viewHolder.setText(R.id.num, String.valueOf(item.getPhraseNum()));
        // With a null or empty hasPhrase, the row shows the unliked icon and takes no like tap.
        if (!TextUtils.isEmpty(item.getHasPhrase())) {
            if (item.getHasPhrase().equals("N")) {
                viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
                viewHolder.setTextColorRes(R.id.num, R.color.learn_state_time);
            } else {
                viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
                viewHolder.setTextColorRes(R.id.num, R.color.learn_state_time);
            }
            viewHolder.setOnClickListener(R.id.ll_num, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.getApp().isLogin()) {
                        flag = item.getHasPhrase();
                        // The request is sent first, and the item and row change without waiting
                        // for the reply. For example, a count of 7 shows and stores 8; tapping
                        // again sends cancel and brings both back to 7.
                        if (flag.equals("N")) {
                            likefocus(item.getId());
                            item.setHasPhrase("Y");
                            viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
                            // The view is set from the old count plus one before the item is
                            // updated, so both end at the same number.
                            viewHolder.setText(R.id.num, String.valueOf(item.getPhraseNum() + 1));
                            item.setPhraseNum(item.getPhraseNum() + 1);

                        } else {
                            cancel(item.getId());
                            item.setHasPhrase("N");
                            viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
                            viewHolder.setText(R.id.num, String.valueOf(item.getPhraseNum() - 1));
                            item.setPhraseNum(item.getPhraseNum() - 1);

                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        } else {
            // A recycled row drops the icon and listener of the item it showed before.
            viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
            viewHolder.setOnClickListener(R.id.ll_num, null);
        }

    }


    //点赞
    private void likefocus(int id) {
        // POST with interactId = item id and userId = the signed-in user's id.
        final RequestParams params = new RequestParams(UrlCommon.GET_PRAISE);

        params.addBodyParameter("interactId", id + "");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        // The reply is parsed only when it is non-empty. An ok code sets flag to "Y", any other
        // code shows the server's result as a toast, and a network error is only logged; the item
        // and row keep their tap-time values in every case.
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
                        Toast.makeText(activity, commonBean.getResult(), Toast.LENGTH_SHORT).show();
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

    //取消点赞
    private void cancel(int id) {
        // Sends the same fields as likefocus (interactId and userId), but posts them to
        // GET_CANCEL_PRAISE.
        final RequestParams params = new RequestParams(UrlCommon.GET_CANCEL_PRAISE);

        params.addBodyParameter("interactId", id + "");
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        // Handles the reply the same way as the like request, except that an ok code sets flag to
        // "N".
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
                        Toast.makeText(activity, commonBean.getResult(), Toast.LENGTH_SHORT).show();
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


}
