/*
 * Binds test entries into item_test rows with an optional image, and sets the row button by the
 * mode given through setType. Mode 1 opens the test page in WebViewActivity with the test id and
 * user id; any other mode opens RankingActivity for that test id.
 */
package com.calrobex.edangjian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.TestBean;
import com.calrobex.edangjian.ui.WebViewActivity;
import com.calrobex.edangjian.ui.rank.RankingActivity;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.util.List;

public class TestAdapter extends CommonAdapter<TestBean.ResultEntity> {

    private Activity activity;
    /**
     * Defaults to 0, so until setType(1) is called every row shows the ranking button. It is read
     * at bind time, so a change affects only rows bound afterwards.
     */
    private int type;
    private String userId;

    public TestAdapter(Context context, List<TestBean.ResultEntity> datas) {
        super(context, R.layout.item_test, datas);

        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.userId = MyApplication.getApp().getCurrentUserId();
    }

    /**
     * Call before the list binds, or call notifyDataSetChanged afterwards, so existing rows pick
     * up the new mode.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(ViewHolder viewHolder, final TestBean.ResultEntity item, int position) {
        // With no image path, nothing is loaded, and a recycled row drops the image it showed
        // before.
        if (!TextUtils.isEmpty(item.getOriginalImg())) {
            viewHolder.setImageByUrl(R.id.image, UrlCommon.BASIC_URL_C + item.getOriginalImg());
        } else {
            Glide.clear((View) viewHolder.itemView.findViewById(R.id.image));
        }
        if (type == 1) {
            viewHolder.setText(R.id.item2, "开始答题");
            // The label and listener are both reset on every bind, so a recycled row never keeps
            // the other mode's action.
            viewHolder.setOnClickListener(R.id.item2, new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WebViewActivity.class);
                    intent.putExtra("title", item.getTitle());
                    // For example, an item URL "a.html" with id 3 gives BASIC_URL_C +
                    // "a.html?id=3&userId=" followed by the stored user id.
                    intent.putExtra("url", UrlCommon.BASIC_URL_C + item.getUrl() + "?id=" + item.getId() + "&userId=" + userId);
                    activity.startActivity(intent);
                }
            });
        } else {
            viewHolder.setText(R.id.item2, "查看排名");
            viewHolder.setOnClickListener(R.id.item2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RankingActivity.class);
                    // The id is sent as a String extra, so the receiving side has to read it as a
                    // string.
                    intent.putExtra("id", String.valueOf(item.getId()));
                    activity.startActivity(intent);
                }
            });
        }

    }
}
