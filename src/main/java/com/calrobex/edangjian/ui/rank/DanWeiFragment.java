/*
 * Shows one ranking list of type TYPE_DANWEI under a heading made from the title argument.
 * getInstance stores the title in the fragment arguments. onCreateView builds the list, adapter
 * and heading on its first call only and returns the same view afterwards. onActivityCreated,
 * which follows onCreateView, passes the host activity's id and the type to ExamRankDialogHelper
 * and loads the rows it delivers into the adapter, replacing any earlier rows. The host must be a
 * RankingActivity, because the id is read through a cast to it.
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

public class DanWeiFragment extends Fragment {

    private RankAdapter adapter;

    private View rootView;

    public static Fragment getInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        DanWeiFragment danWeiFragment = new DanWeiFragment();
        danWeiFragment.setArguments(bundle);
        return danWeiFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_recyclerview, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new RankAdapter(RankingActivity.TYPE_DANWEI);
            recyclerView.setAdapter(adapter);
            TextView textView = (TextView) rootView.findViewById(R.id.title_text);
            // The heading is the title followed by a fixed suffix, so title X gives X统一测试排名.
            textView.setText(getArguments().getString("title") + "统一测试排名");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String id = ((RankingActivity) getActivity()).getId();
        ExamRankDialogHelper.show(RankingActivity.TYPE_DANWEI, id, new ExamRankDialogHelper.Callback() {
            @Override
            public void dealRank(List<ExamRank.ExamResult> result) {
                adapter.setData(result, true);
            }
        });
    }
}
