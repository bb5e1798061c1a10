/*
 * Holds the rows of one ranking list and draws each one as an item_ranking row through data
 * binding. The type given to the constructor picks which three ExamResult fields fill the name,
 * joined and correct columns. The rank column always comes from pm, and row backgrounds alternate
 * gray and white. setData is the only way rows enter the list.
 */
package com.calrobex.edangjian.ui.rank;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ItemRankingBinding;
import com.calrobex.edangjian.model.ExamRank;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {

    /**
     * Compared with the RankingActivity type constants. Any value other than TYPE_GONGWEI or
     * TYPE_DANWEI, including TYPE_NEIBU, falls to the unitName fields.
     */
    private String type;

    private List<ExamRank.ExamResult> list = new ArrayList<>();

    public RankAdapter(String type) {
        this.type = type;
    }

    /**
     * With clear set to true, the old rows are dropped first, so a null result leaves an empty
     * list; with clear set to false, rows are appended. The whole list is redrawn in either case.
     */
    public void setData(List<ExamRank.ExamResult> result, boolean clear) {
        if (clear) {
            list.clear();
        }
        if (result != null) {
            list.addAll(result);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamRank.ExamResult result = list.get(position);
        holder.binding.numText.setText(result.pm);
        if (RankingActivity.TYPE_GONGWEI.equals(type)) { //各工委镇街排名
            holder.binding.nameText.setText(result.uName);
            holder.binding.joinNumText.setText(result.gJoinGrade);
            holder.binding.rightNumText.setText(result.gGrade);
        } else if (RankingActivity.TYPE_DANWEI.equals(type)) { //工委镇街内部排名
            holder.binding.nameText.setText(result.inName);
            holder.binding.joinNumText.setText(result.injoinGrade);
            holder.binding.rightNumText.setText(result.inGrade);
        } else { //内部排名
            holder.binding.nameText.setText(result.unitName);
            holder.binding.joinNumText.setText(result.joinGrade);
            holder.binding.rightNumText.setText(result.grade);
        }

        // Even positions get gray and odd ones white, so rows 0, 1 and 2 come out gray, white,
        // gray.
        if (position % 2 == 0) {
            holder.binding.getRoot().setBackgroundResource(R.color.bg_gray);
        } else {
            holder.binding.getRoot().setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemRankingBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
