/*
 * Binds quiz entries into data-bound item_test rows, each showing a cover image and one action
 * button whose label and target depend on the mode. In mode 1 the button opens the quiz in a web
 * view with the current user id. In any other mode it opens the ranking screen for that quiz.
 * Holders that do not carry an ItemTestBinding are bound as the footer. Callers switch modes with
 * setType and add pages with addData.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ItemTestBinding;
import com.calrobex.edangjian.model.TestBean;
import com.calrobex.edangjian.ui.WebViewActivity;
import com.calrobex.edangjian.ui.rank.RankingActivity;
import com.calrobex.edangjian.view.paging.abslistview.BaseAdapter;
import com.calrobex.edangjian.view.paging.abslistview.RecyclerViewHolder;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.bumptech.glide.Glide;

import java.util.List;

public class KnowledgeTestAdapter extends BaseAdapter<TestBean.ResultEntity> {
    /**
     * A value of 1 selects answer mode; any other value selects ranking mode. The default is 1.
     */
    private int type = 1;

    /**
     * Every row is rebound so that each button picks up the new label and listener.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView attaches the row itself.
        ItemTestBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_test, parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A holder with any other binding type is handed to the base class's footer binding.
        if(holder.mBinding instanceof ItemTestBinding){
            ItemTestBinding binding = (ItemTestBinding) holder.mBinding;
            final TestBean.ResultEntity item = mList.get(position);
            // A null or empty image path sets the launcher icon directly, so a recycled row does
            // not keep the previous quiz's picture.
            if (!TextUtils.isEmpty(item.getOriginalImg())) {
                Glide.with(holder.itemView.getContext())
                        .load(UrlCommon.BASIC_URL_C + item.getOriginalImg())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(binding.image);
            } else {
                binding.image.setImageResource(R.mipmap.ic_launcher);
            }
            final Context context = holder.itemView.getContext();
            if(type == 1) {
                binding.item2.setText("开始答题");
                binding.item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("title", item.getTitle());
                        // For example, url path p, id 3 and user 42 give BASIC_URL_C +
                        // p?type=0&id=3&userId=42.
                        intent.putExtra("url", UrlCommon.BASIC_URL_C + item.getUrl()
                                + "?type=0&id=" + item.getId() + "&userId=" + MyApplication.getApp().getCurrentUserId());
                        context.startActivity(intent);
                    }
                });
            }else{
                binding.item2.setText("查看排名");
                binding.item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, RankingActivity.class);
                        // The quiz id is passed as a string under "id".
                        intent.putExtra("id", String.valueOf(item.getId()));
                        context.startActivity(intent);
                    }
                });
            }
        }else {
            onBindFooterViewHolder(holder, position);
        }
    }

    /**
     * With refresh true the list is emptied first, so a refresh replaces all rows while later
     * pages are appended; datas must not be null, because addAll reads it.
     */
    public void addData(List<TestBean.ResultEntity> datas, boolean refresh) {
        if (refresh) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }
}
