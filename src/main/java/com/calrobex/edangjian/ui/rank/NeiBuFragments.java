/*
 * Shows the TYPE_NEIBU ranking list under a heading built from the title argument; RankingActivity
 * adds this page only when the unit has internal rankings. onCreateView inflates the list and
 * adapter once and reuses that view on later calls. onActivityCreated then fetches rows through
 * ExamRankDialogHelper with the host's id and replaces the adapter contents with them. The host
 * must be a RankingActivity for the id cast to succeed.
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

public class NeiBuFragments extends Fragment {

    private RankAdapter adapter;

    private View rootView;

    public static Fragment getInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        NeiBuFragments neiBuFragments = new NeiBuFragments();
        neiBuFragments.setArguments(bundle);
        return neiBuFragments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_recyclerview, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // RankAdapter has no branch of its own for this type; it falls to the default, which
            // reads unitName, joinGrade and grade.
            adapter = new RankAdapter(RankingActivity.TYPE_NEIBU);
            recyclerView.setAdapter(adapter);
            TextView textView = (TextView) rootView.findViewById(R.id.title_text);
            textView.setText(getArguments().getString("title") + "统一测试排名");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String id = ((RankingActivity) getActivity()).getId();
        ExamRankDialogHelper.show(RankingActivity.TYPE_NEIBU, id, new ExamRankDialogHelper.Callback() {
            @Override
            public void dealRank(List<ExamRank.ExamResult> result) {
                adapter.setData(result, true);
            }
        });
    }
}
