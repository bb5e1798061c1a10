/*
 * Fills each list row from its item and handles two taps. A row tap opens
 * DangjianDongTaiDetailsActivity, passing the item's id, url, title, content, image and like and
 * collect flags as extras. A like tap, when a user is stored, updates the item and the row's icon
 * and count at once and posts a like or a cancel request; without a stored user it opens
 * LoginActivity instead. Both requests parse the reply as CommonBean and show the server's result
 * text as a toast when the code is not "ok".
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
import com.calrobex.edangjian.model.DangjianDongListBean;
import com.calrobex.edangjian.ui.DangjianDongTaiDetailsActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Binds rows of item_dangjian_dongtai. The context must be an Activity because it is cast. Like
 * and cancel requests are sent as the user signed in at the time.
 */
public class DangjianDongTaiAdapter extends CommonAdapter<DangjianDongListBean.ResultEntity> {
    private Activity activity;
    public static final int zanCode =10001;
    /**
     * One field for the whole adapter, not one per row: a like tap copies the tapped item's
     * hasPhrase into it, and an ok reply overwrites it with "Y" or "N".
     */
    private String flag;
    public DangjianDongTaiAdapter(Context context, List<DangjianDongListBean.ResultEntity> datas) {
        super(context, R.layout.item_dangjian_dongtai, datas);
        // Kept to start screens from clicks and to serve as the context for reply toasts.
        activity = (Activity) context;
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void convert(final ViewHolder viewHolder, final DangjianDongListBean.ResultEntity item, final int position) {
        viewHolder.setText(R.id.title,item.getTitle());
        // createTime is joined with an empty string to get its text form before DateTimeUtils
        // formats it.
        viewHolder.setText(R.id.time,DateTimeUtils.getStrTime_ymd(item.getCreateTime()+""));
        viewHolder.setText(R.id.num,item.getPhraseNum()+"");
        viewHolder.setText(R.id.content,item.getContent());
        viewHolder.setText(R.id.tv_unit, item.getNoticeFrom());
        // Shows the read count in brackets; for example, 12 reads shows 浏览(12).
        viewHolder.setText(R.id.browse,"浏览("+item.getReadNum()+")");
        // Only a null path clears the image; any other path, even an empty one, is appended to
        // BASIC_URL_C and loaded.
        if(item.getOriginalImg()!=null){
            viewHolder.setImageByUrl(R.id.images, UrlCommon.BASIC_URL_C+item.getOriginalImg());
        }else {
            // A recycled row drops the picture of the item it showed before.
            Glide.clear((View) viewHolder.itemView.findViewById(R.id.images));
        }
        viewHolder.setOnClickListener(R.id.rl_item,new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Extras are read from the item at tap time, so a like toggled in this row is
                // passed on as the updated zanState.
                Intent intent = new Intent();
                // The item id is sent as text; for example, 37 becomes "37".
                intent.putExtra("goodsId",""+item.getId());
                intent.putExtra("url",item.getUrl());
                intent.putExtra("zanState",item.getHasPhrase());
                intent.putExtra("title",item.getTitle());
                intent.putExtra("content",item.getContent());
                intent.putExtra("collectState",item.getHasCollect());
                intent.putExtra("share_pic",item.getOriginalImg());
                intent.setClass(activity, DangjianDongTaiDetailsActivity.class);
                activity.startActivity(intent);
            }
        });
        // Any value other than "N" counts as liked; both branches use the same count colour.
        if(item.getHasPhrase().equals("N")){
            viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
            viewHolder.setTextColorRes(R.id.num,R.color.learn_state_time);
        }else {
            viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
            viewHolder.setTextColorRes(R.id.num,R.color.learn_state_time);
        }
        viewHolder.setOnClickListener(R.id.ll_num, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The stored user is read again on every tap; with no user, the item stays
                    // unchanged and LoginActivity opens.
                    if(MyApplication.getApp().isLogin()) {
                        flag = item.getHasPhrase();
                        // The request is sent first, and the item and row change at once without
                        // waiting for the reply. For example, a count of 7 shows and stores 8; a
                        // second tap sends cancel and brings both back to 7.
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
                            viewHolder.setText(R.id.num,String.valueOf(item.getPhraseNum() - 1));
                            item.setPhraseNum(item.getPhraseNum() - 1);

                        }
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(activity,LoginActivity.class);
                        activity.startActivity(intent);
                    }
            }
        });
    }

   //点赞
   private void likefocus(int id) {
       // POST with eid = item id, type "1", and pid = the signed-in user's id.
       final RequestParams params = new RequestParams(UrlCommon.GET_praiseOrCollect);

       params.addBodyParameter("eid", id + "");
       params.addBodyParameter("type", "1");
       params.addBodyParameter("pid", MyApplication.getApp().getCurrentUserId());
       params.setMethod(HttpMethod.POST);
       // The reply is parsed only when it is non-empty. An ok code sets flag to "Y", any other
       // code shows the server's result as a toast, and a network error is only logged; in every
       // case the item and row keep the values set at tap time.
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
        // Sends the same fields as likefocus (eid, type "1" and pid), but posts them to the cancel
        // URL.
        final RequestParams params = new RequestParams(UrlCommon.GET_cancelPraiseOrCollect);

        params.addBodyParameter("eid", id + "");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("pid", MyApplication.getApp().getCurrentUserId());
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
