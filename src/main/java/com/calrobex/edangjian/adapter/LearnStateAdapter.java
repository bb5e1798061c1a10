/*
 * Binds learning news entries into item_learn_state rows with title, date, like count and image.
 * Tapping a row opens HomeDetailsActivity, and tapping the like area lets a signed-in user toggle
 * a like. The like count is kept as text, so each toggle parses it, adds or subtracts one and
 * stores it back. Entry and row change at once, and the like or unlike request's reply only
 * updates flag or shows a toast. The flag field is written both by the click handler and by the
 * request callbacks.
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
import com.calrobex.edangjian.model.LearnStateBean;
import com.calrobex.edangjian.ui.HomeDetailsActivity;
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
 * Built on CommonAdapter, which calls convert once for each bound row.
 */
public class LearnStateAdapter extends CommonAdapter<LearnStateBean.ResultEntity> {
    private Activity activity;
    public static final int zanCode= 10001;
    /**
     * Holds the state read at the last like click, then "Y" or "N" after an "ok" reply.
     */
    private  String flag;
    public LearnStateAdapter(Context context, List<LearnStateBean.ResultEntity> datas) {
        super(context, R.layout.item_learn_state, datas);
        // The context must be an Activity. Likes are sent as the user signed in at the time.
        activity= (Activity) context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final LearnStateBean.ResultEntity item, final int position) {
        viewHolder.setText(R.id.title,item.getTitle());
        // createTime is passed straight to DateTimeUtils, which formats it as year-month-day.
        viewHolder.setText(R.id.time,DateTimeUtils.getStrTime_ymd(item.getCreateTime()));
        viewHolder.setText(R.id.num,String.valueOf(item.getZanNum()));
        if(item.getImg()!=null){
            viewHolder.setImageByUrl(R.id.images, UrlCommon.BASIC_URL_C+item.getImg());
        }else{
            // A recycled row drops the picture of the item it showed before.
            Glide.clear((View) viewHolder.itemView.findViewById(R.id.images));
        }
        viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets the id as a string under "goodsId", plus the title,
                // content and row position; it is started without a result.
                Intent intent=new Intent();
                intent.putExtra("goodsId",""+item.getId());
                intent.putExtra("title",item.getTitle());
                intent.putExtra("content",item.getContent());
                intent.putExtra("position",position);
                intent.setClass(activity, HomeDetailsActivity.class);
                activity.startActivity(intent);
            }
        });

        // Any state other than "N" counts as liked. Both branches set the same color, so only the
        // icon differs. getZanState() must not be null.
        if(item.getZanState().equals("N")){
            viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
            viewHolder.setTextColorRes(R.id.num,R.color.learn_state_time);
        }else{
            viewHolder.setImageResource(R.id.iv_numm,R.drawable.comment_likefocus);
            viewHolder.setTextColorRes(R.id.num,R.color.learn_state_time);
        }
        viewHolder.setOnClickListener(R.id.ll_num,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.getApp().isLogin()){
                    // The state is read from the entry, so repeated taps alternate between like
                    // and unlike.
                    flag=item.getZanState();
                    if(flag.equals("N")){
                        // The request runs asynchronously, and the row changes before its reply
                        // arrives.
                        likefocus(item.getId());
                        item.setZanState("Y");
                        viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_likefocus);
                        // zanNum is text, so it is parsed, incremented and written back; "5"
                        // becomes "6". A count that is not numeric throws NumberFormatException.
                        viewHolder.setText(R.id.num,String.valueOf(Integer.valueOf(item.getZanNum())+1));
                        item.setZanNum(String.valueOf(Integer.valueOf(item.getZanNum())+1));
                    }else{
                        // Unlike mirrors the like branch, taking "6" back to "5" in both the row
                        // and the entry.
                        cancel(item.getId());
                        item.setZanState("N");
                        viewHolder.setImageResource(R.id.iv_numm, R.drawable.comment_like);
                        viewHolder.setText(R.id.num,String.valueOf(Integer.valueOf(item.getZanNum())-1));
                        item.setZanNum(String.valueOf(Integer.valueOf(item.getZanNum())-1));
                    }

                }else{
                    // A user who is not signed in goes to the login screen, and the entry is left
                    // unchanged.
                    Intent intent=new Intent();
                    intent.setClass(activity,LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }
    /**
     * Posts a like with the string id, type "0" and the current user id to GET_ZAN. The file-like
     * requests in HomeDangneiAdapter send type "1" to other endpoints.
     */
    private void likefocus(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_ZAN);
        params.addBodyParameter("id",id);
        params.addBodyParameter("type","0");
        params.addBodyParameter("userId",MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                // An empty reply is ignored. Otherwise code "ok" sets flag to "Y", and any other
                // code shows the server's result text as a short toast.
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                    if (commonBean.getCode().equals("ok")) {
                        flag = "Y";
                    } else {
                        Toast.makeText(activity, commonBean.getResult(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error is only logged with isOnCallback, and the change already shown
                // stays.
                Log.i("测试结果onError=", "" + isOnCallback);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends the unlike request to GET_AWAY with the same id, type "0" and user id parameters as
     * likefocus.
     */
    private void cancel(String id) {
        RequestParams params = new RequestParams(UrlCommon.GET_AWAY);
        params.addBodyParameter("id",""+id);
        params.addBodyParameter("type","0");
        params.addBodyParameter("userId",MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    CommonBean commonBean = mgson.fromJson(result, CommonBean.class);
                    // A reply with code "ok" sets flag back to "N"; any other code shows the
                    // server's result text as a toast.
                    if (commonBean.getCode().equals("ok")) {
                        flag = "N";
                    } else {
                        Toast.makeText(activity, commonBean.getResult(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("测试结果onError=", "" + isOnCallback);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
