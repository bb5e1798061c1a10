/*
 * Dialog listing exam ranking rows passed in through its arguments, with a close icon and a button
 * leading to the full ranking. newInstance stores the rows and a type in a Bundle. onCreateDialog
 * reads them back, fills a RecyclerView through CustomAdapter and wraps the content in a centered,
 * full-width AlertDialog. The type decides which fields each row shows.
 */
package com.calrobex.edangjian.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ItemExamRankBinding;
import com.calrobex.edangjian.model.ExamRank;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.rank.RankingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamRankDialog extends DialogFragment {
    private static final String NAME = "name";
    private static final String TYPE = "type";
    private RecyclerView recyclerView;
    private List<ExamRank.ExamResult> mList;
    private CustomAdapter adapter;
    private String type;

    /**
     * Arguments go in a Bundle rather than in fields so they survive the fragment being recreated.
     * The cast to Serializable throws ClassCastException if the list's class does not implement
     * it; ArrayList does.
     */
    public static ExamRankDialog newInstance(String type, List<ExamRank.ExamResult> mList) {
        ExamRankDialog examRankDialog = new ExamRankDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NAME, (Serializable) mList);
        bundle.putSerializable(TYPE, type);
        examRankDialog.setArguments(bundle);
        return examRankDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the arguments that newInstance stored; a dialog made only with the no-argument
        // constructor has no Bundle, and getArguments returns null.
        mList = (List<ExamRank.ExamResult>) getArguments().getSerializable(NAME);
        type = getArguments().getString(TYPE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exam_rank, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        Button detailBtn = (Button) contentView.findViewById(R.id.detail_button);
        // Closes this dialog first, then opens the ranking screen for logged-in users or the login
        // screen otherwise.
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent();
                if (MyApplication.getApp().isLogin()) {
                    intent.setClass(v.getContext(), RankingActivity.class);
                } else {
                    intent.setClass(v.getContext(), LoginActivity.class);
                }
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CustomAdapter(type);
        recyclerView.setAdapter(adapter);
        // A null list leaves the rows empty rather than failing.
        adapter.setData(mList);
        contentView.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        Dialog dialog = builder.create();
        // Tapping outside the dialog closes it, just as the close icon does.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Removing the decor padding, together with the MATCH_PARENT width below, lets the content
        // span the whole screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return dialog;
    }

    private static class CustomAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Starts empty, so getItemCount is 0 until setData adds rows.
         */
        private List<ExamRank.ExamResult> list = new ArrayList<>();
        private String type;

        public CustomAdapter(String type) {
            this.type = type;
        }

        /**
         * Appends to any rows already held rather than replacing them, and ignores null.
         */
        public void setData(List<ExamRank.ExamResult> list) {
            if (list != null) {
                this.list.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_rank, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ExamRank.ExamResult result = list.get(position);
            holder.binding.numText.setText(result.pm);
            // Type "0" shows the user name with the gJoinGrade and gPaiming fields. Any other
            // type, including null, shows the unit name with joinGrade and paiming. pm fills the
            // number column in both cases.
            if ("0".equals(type)) {
                holder.binding.nameText.setText(result.uName);
                holder.binding.joinNumText.setText(result.gJoinGrade);
                holder.binding.rightNumText.setText(result.gPaiming);
            } else {
                holder.binding.nameText.setText(result.unitName);
                holder.binding.joinNumText.setText(result.joinGrade);
                holder.binding.rightNumText.setText(result.paiming);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemExamRankBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            // Attaches the generated binding to the inflated item_exam_rank view so
            // onBindViewHolder can set its text fields.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
