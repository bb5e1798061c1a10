/*
 * Binds notice entries into item_notice rows exactly as a notice list needs them, but with the
 * read badge hidden; tapping a row opens WebViewActivity on a detail URL built from the notice id,
 * the user id read at construction, and the entry's units name.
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

public class NoticeAdapter extends CommonAdapter<NoticeBean.ResultEntity> {

    private Activity activity;
    private ProgressBarView progress;
    private String userId;
    private String unitsName;

    public NoticeAdapter(Context context, List<NoticeBean.ResultEntity> datas) {
        super(context, R.layout.item_notice, datas);

        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        progress = new ProgressBarView(activity);
        this.userId = MyApplication.getApp().getCurrentUserId();
    }

    @Override
    public void convert(ViewHolder viewHolder, final NoticeBean.ResultEntity item, int position) {

        viewHolder.setText(R.id.title, item.getTitle());
        viewHolder.setText(R.id.content, item.getContent());
        viewHolder.setText(R.id.time, item.getCreateTime());

        unitsName = item.getUnitsName();
        // The read count goes into a fixed label, for example readNum 5 gives "浏览(5)".
        viewHolder.setText(R.id.browse, "浏览(" + item.getReadNum() + ")");

        viewHolder.setText(R.id.unit, item.getNoticeFrom());
        // The badge is hidden on every bind, so this list never shows read state and never looks
        // at it.
        viewHolder.setVisible(R.id.isRead, false);
        viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                // The URL is assembled at click time from the item captured for this row, so each
                // row opens its own notice even after recycling.
                intent.putExtra("url", UrlCommon.GET_USERSET_MYMSG_Detail + "id=" + item.getId() + "&userId=" + userId + "&unitsName=" + item.getUnitsName());
                intent.putExtra("title", item.getTitle());
                intent.setClass(activity, WebViewActivity.class);// 你要转向的Activity
                activity.startActivity(intent);
            }
        });
    }
}
