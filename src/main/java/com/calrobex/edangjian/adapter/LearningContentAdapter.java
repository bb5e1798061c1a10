/*
 * Shows learning content tiles whose only bound value is a background drawable taken from each
 * bean's image resource id.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.LearningContentBean;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;

import java.util.List;

public class LearningContentAdapter extends CommonAdapter<LearningContentBean> {

    public LearningContentAdapter(Context context, List<LearningContentBean> datas) {
        super(context, R.layout.item_learning_content, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, LearningContentBean item, int position) {
        // A null entry returns early and leaves the row's previous background in place.
        if(item == null){
            return;
        }
        viewHolder.setBackgroundRes(R.id.images,item.getImageRes());
    }
}
