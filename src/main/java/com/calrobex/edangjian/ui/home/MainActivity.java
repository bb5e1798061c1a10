package com.calrobex.edangjian.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.DynamicBean;
import com.calrobex.edangjian.model.ExamRank;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.ui.rank.RankingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面: the tabs 首页 (HomeFragment), 互动 (DynamicFragment) and 我的 (MineFragment) above a bottom
 * bar. A tab's fragment is added the first time it is shown and then only hidden and shown, so
 * each keeps its view and data.
 */
public class MainActivity extends BaseActivity {

    /**
     * The interaction list shared with DynamicFragment, SearchDangyuanActivity and
     * DynamicDetailsActivity. Never null.
     */
    public static List<DynamicBean.ResultEntity> DynamicBeandataEntity = new ArrayList<>();

    private static final String[] TAGS = {"home", "dynamic", "mine"};
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_dynamic),
                (TextView) findViewById(R.id.tab_mine)};
        // After a restore the fragment manager already holds the fragments.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(0);
        if (savedInstanceState == null) {
            showExamRank();
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i] == null) {
                    fragments[i] = newFragment(i);
                    ft.add(R.id.main_container, fragments[i], TAGS[i]);
                } else {
                    ft.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.title_bg : R.color.learn_state_time));
        }
        ft.commit();
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new DynamicFragment();
            default:
                return new MineFragment();
        }
    }

    /**
     * Asks for the current exam's ranking and pops it up once. The answer arrives later, so the
     * dialog is shown only while the activity can still commit fragments.
     */
    private void showExamRank() {
        final String type = RankingActivity.TYPE_GONGWEI;
        ExamRankDialogHelper.show(type, new ExamRankDialogHelper.Callback() {
            @Override
            public void dealRank(List<ExamRank.ExamResult> ranks) {
                if (ranks == null || ranks.isEmpty() || isFinishing()
                        || getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                ExamRankDialog.newInstance(type, new ArrayList<>(ranks))
                        .show(getSupportFragmentManager(), "exam_rank");
            }
        });
    }
}
