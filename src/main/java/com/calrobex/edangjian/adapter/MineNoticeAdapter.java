/*
 * Binds notice entries into item_notice rows with a read/unread badge; tapping a row opens
 * WebViewActivity on a detail URL built from the notice id, the current user id and the entry's
 * units name, with the notice title as the screen title. The user id is read once when the adapter
 * is built, so every row and click uses that value.
 */
package com.calrobex.edangjian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.NoticeBean;
import com.calrobex.edangjian.ui.WebViewActivity;
import com.calrobex.edangjian.view.ProgressBarView;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.util.List;

public class MineNoticeAdapter extends CommonAdapter<NoticeBean.ResultEntity> {

    private Activity activity;
    private ProgressBarView progress;
    private String userId;
    private String unitsName;

    public MineNoticeAdapter(Context context, List<NoticeBean.ResultEntity> datas) {
        super(context, R.layout.item_notice, datas);

        // The context is cast to Activity, so the adapter must be built with an Activity; any
        // other Context throws ClassCastException here.
        this.activity = (Activity) context;
        progress = new ProgressBarView(activity);
        // Captured once; if the logged-in user changes, this adapter keeps the old id until it is
        // rebuilt.
        this.userId = MyApplication.getApp().getCurrentUserId();
    }

    @Override
    public void convert(ViewHolder viewHolder, final NoticeBean.ResultEntity item, int position) {

        viewHolder.setText(R.id.title, item.getTitle());
        viewHolder.setText(R.id.content, item.getContent());
        viewHolder.setText(R.id.time, item.getCreateTime());

        // This field ends up holding the last bound row's value only; the click handler reads the
        // item's own units name instead.
        unitsName = item.getUnitsName();
        viewHolder.setText(R.id.browse, "浏览(" + item.getReadNum() + ")");

        viewHolder.setText(R.id.unit, item.getNoticeFrom());
        // The badge is made visible on every bind, so a recycled row never stays hidden.
        viewHolder.setVisible(R.id.isRead, true);
        // Only the exact value "N" counts as unread; every other value shows as read, and a null
        // read state throws NullPointerException.
        if (item.getReadState().equals("N")) {
            viewHolder.setText(R.id.isRead, "未读");
            viewHolder.setBackgroundRes(R.id.isRead, R.drawable.notice_is_read);
        } else {
            viewHolder.setText(R.id.isRead, "已读");
            viewHolder.setBackgroundRes(R.id.isRead, R.drawable.notice_no_read);
        }

        viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                // The base constant is followed directly by "id=", and values are joined without
                // encoding, so a null id or units name appears as the text "null".
                intent.putExtra("url", UrlCommon.GET_USERSET_MYMSG_Detail + "id=" + item.getId() + "&userId=" + userId + "&unitsName=" + item.getUnitsName());
                intent.putExtra("title", item.getTitle());
                intent.setClass(activity, WebViewActivity.class);// 你要转向的Activity
                activity.startActivity(intent);
            }
        });
    }
}
