/*
 * Shows the TYPE_GONGWEI ranking list under a fixed heading; the title stored by getInstance is
 * never read here. onCreateView sets up the list and its adapter on the first call only.
 * onActivityCreated, which comes after it, asks ExamRankDialogHelper for rows using the host's id
 * and replaces the adapter's rows with them. The host must be a RankingActivity because of the
 * cast used to get that id.
 */
package com.calrobex.edangjian.ui.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.ExamRank;
import com.calrobex.edangjian.ui.home.ExamRankDialogHelper;

import java.util.List;

public class GongWeiFragment extends Fragment {
    private RankAdapter adapter;

    private View rootView;

    public static Fragment getInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        GongWeiFragment fragment = new GongWeiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 缓存上次创建的view
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_recyclerview, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // This type makes RankAdapter fill each row from the uName, gJoinGrade and gGrade
            // fields.
            adapter = new RankAdapter(RankingActivity.TYPE_GONGWEI);
            recyclerView.setAdapter(adapter);
            TextView textView = (TextView) rootView.findViewById(R.id.title_text);
            textView.setText("统一测试排名");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String id = ((RankingActivity) getActivity()).getId();
        ExamRankDialogHelper.show(RankingActivity.TYPE_GONGWEI, id, new ExamRankDialogHelper.Callback() {
            @Override
            public void dealRank(List<ExamRank.ExamResult> result) {
                // Passing true drops any rows from an earlier delivery before adding these.
                adapter.setData(result, true);
            }
        });
    }
}
