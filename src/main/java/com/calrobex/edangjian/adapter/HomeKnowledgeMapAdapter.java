/*
 * Shows knowledge map entries as rows with title, date, content, map image and read count. Tapping
 * a row opens that map in WebViewActivity, at GET_KNOWLEDGEMAP_VIEWMAP with the entry id as the id
 * query parameter.
 */
package com.calrobex.edangjian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.HomeKnowledgeMapBean;
import com.calrobex.edangjian.ui.WebViewActivity;
import com.calrobex.edangjian.util.DateTimeUtils;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.util.List;

public class HomeKnowledgeMapAdapter extends CommonAdapter<HomeKnowledgeMapBean.ResultEntity> {
    private Activity activity;
    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; it is
     * later used to start the web screen.
     */
    public HomeKnowledgeMapAdapter(Context context, List<HomeKnowledgeMapBean.ResultEntity> datas) {
        super(context, R.layout.item_home_knowledge_map, datas);
        activity= (Activity) context;
    }

    @Override
    public void convert(ViewHolder viewHolder, final HomeKnowledgeMapBean.ResultEntity item, int position) {
        viewHolder.setText(R.id.title,item.getTitle());
        viewHolder.setText(R.id.time, DateTimeUtils.getStrTime_ymd(String.valueOf(item.getCreateTime())));
        viewHolder.setText(R.id.content,item.getContent());
        if(item.getMapImg()!=null) {
            // No image load is started when mapImg is null; otherwise the relative path is
            // appended to BASIC_URL_C.
            viewHolder.setImageByUrl(R.id.images, UrlCommon.BASIC_URL_C + item.getMapImg());
        }
        // The read count follows a fixed label, so a count of 12 shows as 浏览量:12.
        viewHolder.setText(R.id.browse,"浏览量:"+item.getReadNum());
        viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("title",item.getTitle());
                // For example, id 7 gives the URL GET_KNOWLEDGEMAP_VIEWMAP followed by ?id=7. The
                // title goes along separately for the web screen.
                intent.putExtra("url", UrlCommon.GET_KNOWLEDGEMAP_VIEWMAP+"?id="
                        +item.getId());
                intent.setClass(activity, WebViewActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}
