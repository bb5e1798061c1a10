/*
 * Shows learning menu tiles, each with the bean's title text and a background taken from the
 * drawable resource id it holds.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.HomeLearningBean;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeLearningAdapter extends CommonAdapter<HomeLearningBean> {

    public HomeLearningAdapter(Context context, List<HomeLearningBean> datas) {
        super(context, R.layout.item_home_learning, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, HomeLearningBean item, int position) {
        // A null entry returns early, so the row keeps whatever text and background it had from
        // earlier binding.
        if(item == null){
            return;
        }

        viewHolder.setText(R.id.item_name,item.getTitle());
        // getImageRes() must be a valid drawable resource id for the background to be set.
        viewHolder.setBackgroundRes(R.id.ll_bg,item.getImageRes());
    }
}
