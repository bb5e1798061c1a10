/*
 * Binds list entries into item_home_dangnei rows that show a title, source, date, like count and
 * optional image, and lets a signed-in user toggle a like on each row. A tap on the like area
 * changes the entry's state and count, and the row, at once. It then posts a like or unlike
 * request whose reply arrives later on an xUtils callback. A tap elsewhere on the row opens the
 * details screen for a result. Users who are not signed in are sent to the login screen instead.
 * The click handler and the request callbacks both write the flag field.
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
import com.calrobex.edangjian.constant.General;
import com.calrobex.edangjian.model.CommonBean;
import com.calrobex.edangjian.model.HomeDangneiListBean;
import com.calrobex.edangjian.ui.HomeDangneiActivity;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Built on CommonAdapter, which calls convert once for each bound row of the data list.
 */
public class HomeDangneiAdapter extends CommonAdapter<HomeDangneiListBean.ResultEntity> {
    private Activity activity;
    public static final int zanCode= 10001;
    /**
     * Set to the entry's like state when the like area is clicked, then to "Y" or "N" when a like
     * or unlike reply reports code "ok".
     */
    private  String flag;
    /**
     * The context is cast to Activity, so passing any other kind of context throws
     * ClassCastException here; the activity is later needed for startActivityForResult.
     */
    public HomeDangneiAdapter(Context context, List<HomeDangneiListBean.ResultEntity> datas) {
        super(context, R.layout.item_home_dangnei, datas);
        activity= (Activity) context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final HomeDangneiListBean.ResultEntity item, final int position) {
        // The item layout holds two row variants; this adapter always hides rl_item2 and shows
        // rl_item3, filling only the views suffixed 2.
        viewHolder.setVisible(R.id.rl_item2,false);
        viewHolder.setVisible(R.id.rl_item3,true);
        viewHolder.setText(R.id.title2,item.getPTitle());
        viewHolder.setText(R.id.content2,item.getNewsFrom());
        // createTime is turned into a string before DateTimeUtils formats it as year-month-day.
        viewHolder.setText(R.id.time2, DateTimeUtils.getStrTime_ymd(String.valueOf(item.getCreateTime())));
        viewHolder.setText(R.id.num2,String.valueOf(item.getZanNum()));
        // The like area is hidden for entries of type "1"; getType() must not be null, or equals
        // throws.
        viewHolder.setVisible(R.id.ll_num2,!item.getType().equals("1"));
        if(item.getImg()!=null){
            // Image paths are relative and are appended to BASIC_URL_C; no load is started when
            // the path is null.
            viewHolder.setImageByUrl(R.id.images2, UrlCommon.BASIC_URL_C+item.getImg());
        }

        // Any state other than "N" counts as liked. Both branches set the same text color, so only
        // the icon differs. getZanState() must not be null.
        if(item.getZanState().equals("N")){
            viewHolder.setImageResource(R.id.iv_numm2, R.drawable.comment_like);
            viewHolder.setTextColorRes(R.id.num2,R.color.learn_state_time);
        }else{
            viewHolder.setImageResource(R.id.iv_numm2,R.drawable.comment_likefocus);
            viewHolder.setTextColorRes(R.id.num2,R.color.learn_state_time);
        }
        viewHolder.setOnClickListener(R.id.ll_num2,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.getApp().isLogin()){
                    // The state is read from the entry rather than the view, so repeated taps on
                    // the same row alternate between like and unlike.
                    flag=item.getZanState();
                    if(flag.equals("N")){
                        // The request runs asynchronously, so the entry and row change before any
                        // reply arrives. For example, a count of 5 shows 6 as soon as the icon is
                        // tapped.
                        likefocus(item.getId());
                        item.setZanState("Y");
                        viewHolder.setImageResource(R.id.iv_numm2, R.drawable.comment_likefocus);
                        viewHolder.setText(R.id.num2,String.valueOf(item.getZanNum() + 1));
                        item.setZanNum(item.getZanNum() + 1);
                    }else{
                        // Unlike mirrors the like branch: a count of 6 drops to 5 in both the row
                        // and the entry.
                        cancel(item.getId());
                        item.setZanState("N");
                        viewHolder.setImageResource(R.id.iv_numm2, R.drawable.comment_like);
                        viewHolder.setText(R.id.num2,String.valueOf(item.getZanNum() - 1));
                        item.setZanNum(item.getZanNum() - 1);
                    }

                }else{
                    // Only a signed-in user can like; anyone else is taken to the login screen,
                    // and the entry is left unchanged.
                    Intent intent=new Intent();
                    intent.setClass(activity,LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.rl_item,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The id travels as a string under "goodsId", together with the row position and
                // the fields the details screen shows.
                intent.putExtra("goodsId",""+item.getId());
                intent.putExtra("type",item.getType());
                intent.putExtra("title",item.getPTitle());
                intent.putExtra("content",item.getPContent());
                intent.putExtra("position",position);
                intent.putExtra("share_pic",item.getImg());
                // isSearch is added only when the global General.isSearch equals "1"; otherwise
                // the extra is absent.
                if(General.isSearch.equals("1")){
                    intent.putExtra("isSearch","1");
                }
                intent.setClass(activity, HomeDangneiDetailsActivity.class);
                // The details screen is started for a result with
                // HomeDangneiActivity.REQUEST_CODE_DETAIL, so its reply goes to the hosting
                // activity.
                activity.startActivityForResult(intent, HomeDangneiActivity.REQUEST_CODE_DETAIL);
            }
        });
    }

    /**
     * Posts a like with the entry id, type "1" and the current user id to GET_FILE_ZAN; the
     * outcome arrives on the callback below.
     */
    private void likefocus(int id) {
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_ZAN);
        params.addBodyParameter("id",""+id);
        params.addBodyParameter("type","1");
        params.addBodyParameter("userId",MyApplication.getApp().getCurrentUserId());
        params.setMethod(HttpMethod.POST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取成功onSuccess=", "," + result);
                // An empty reply is ignored. Otherwise it is parsed as CommonBean: code "ok" sets
                // flag to "Y", and any other code shows the server's result text as a short toast.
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
                // A network error is only logged, together with isOnCallback; the row and entry
                // keep the change already made.
                Log.i("测试结果onError=", "" + isOnCallback);
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Sends the unlike request to GET_FILE_AWAY with the same id, type "1" and user id parameters
     * as likefocus.
     */
    private void cancel(int id) {
        RequestParams params = new RequestParams(UrlCommon.GET_FILE_AWAY);
        params.addBodyParameter("id",""+id);
        params.addBodyParameter("type","1");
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
