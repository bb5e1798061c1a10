/*
 * Shows exam rankings as two or three swipeable pages with a matching row of tab labels. onCreate
 * inflates the layout and posts the current user id to the unit endpoint. Only a non-empty
 * response whose code is "ok" reaches initView, which uses the isUnit flag to decide whether the
 * third, internal page exists. initView then labels and styles the tabs, creates one fragment per
 * page with a title taken from the response, and keeps the tab styles and the pager position in
 * step in both directions. The fragments read the ranking id back through getId.
 */
package com.calrobex.edangjian.ui.rank;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.common.http.HttpCallbackAdapter;
import com.calrobex.edangjian.databinding.ActivityRankingBinding;
import com.calrobex.edangjian.model.UserUnit;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.util.GsonUtils;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class RankingActivity extends BaseActivity {

    //0 各委镇街排名  1 内部排名  2 工委镇街内部排名
    public static final String TYPE_GONGWEI = "0";

    /**
     * These codes go to both ExamRankDialogHelper and RankAdapter. RankAdapter tells them apart
     * with equals, so the three values must stay distinct.
     */
    public static final String TYPE_NEIBU = "1";

    public static final String TYPE_DANWEI = "2";

    /**
     * True only when the response's isUnit is exactly "Y". It decides both whether the third page
     * exists and which styling branch the page listener uses.
     */
    private boolean hasNeiBuRanking;

    private ActivityRankingBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ranking);

        loadData();
    }

    /**
     * Shows the loading dialog before posting, and onFinished dismisses it. If the body is empty
     * or the code is anything but "ok", nothing else happens: the tabs keep their layout defaults
     * and no pages are created.
     */
    private void loadData() {
        mLoadingDialogHelper.showLoadingDialog();
        RequestParams params = new RequestParams(UrlCommon.GET_UNIT);
        params.addBodyParameter("userId", MyApplication.getApp().getCurrentUserId());
        x.http().post(params, new HttpCallbackAdapter() {

            @Override
            public void onFinished() {
                super.onFinished();
                mLoadingDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String s) {

                if (!TextUtils.isEmpty(s)) {
                    UserUnit unit = GsonUtils.parseJson(s, UserUnit.class);
                    if ("ok".equals(unit.code)) {
                        initView(unit);
                    }
                }
            }
        });
    }

    /**
     * Reads the "id" string extra of the starting intent; getStringExtra returns null when that
     * extra is absent. Each ranking fragment calls this in onActivityCreated.
     */
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Runs only after a successful response. The tab styles set here match page 0, which
     * setCurrentItem(0) selects below; the page listener handles restyling on later page changes.
     */
    private void initView(UserUnit unit) {

        hasNeiBuRanking = "Y".equals(unit.result.isUnit);

        // Three tabs use left, middle and right backgrounds, and the internal tab is made visible.
        if (hasNeiBuRanking) {
            mBinding.gongweiTabText.setText("系统排名");
            mBinding.gongweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
            mBinding.gongweiTabText.setBackgroundResource(R.drawable.bg_left_tab_pressed);

            mBinding.danweiTabText.setText("单位排名");
            mBinding.danweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            mBinding.danweiTabText.setBackgroundResource(R.drawable.bg_middle_tab);

            mBinding.neibuTabText.setVisibility(View.VISIBLE);
            mBinding.neibuTabText.setText("内部排名");
            mBinding.neibuTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            mBinding.neibuTabText.setBackgroundResource(R.drawable.bg_right_tag);
        } else {
            // Two tabs: the second label takes the right-edge background, and the internal tab is
            // removed from the layout with GONE, so its click listener can never fire.
            mBinding.gongweiTabText.setText("各工委镇街排名");
            mBinding.gongweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
            mBinding.gongweiTabText.setBackgroundResource(R.drawable.bg_left_tab_pressed);

            mBinding.danweiTabText.setText("工委镇街内部排名");
            mBinding.danweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            mBinding.danweiTabText.setBackgroundResource(R.drawable.bg_right_tag);

            mBinding.neibuTabText.setVisibility(View.GONE);
        }


        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Page order fixes the tab indices. Index 0 is GONGWEI with units1 and index 1 is DANWEI
        // with units2. Index 2 is NEIBU with units3, present only when hasNeiBuRanking is true.
        ArrayList<Fragment> listFragments = new ArrayList<>();
        Fragment grFragment = GongWeiFragment.getInstance(unit.result.units1);
        listFragments.add(grFragment);
        grFragment = DanWeiFragment.getInstance(unit.result.units2);
        listFragments.add(grFragment);
        if (hasNeiBuRanking) {
            grFragment = NeiBuFragments.getInstance(unit.result.units3);
            listFragments.add(grFragment);
        }

        // The adapter is set on the pager while its list is still empty. setData then appends the
        // pages and notifies the pager.
        CustomFragmentPagerAdapter myFragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());

        mBinding.viewpager.setAdapter(myFragmentPagerAdapter);

        myFragmentPagerAdapter.setData(listFragments);
        mBinding.viewpager.setCurrentItem(0);
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // In three-page mode exactly one tab is styled as pressed. Positions above 1 fall
                // to the last branch, which presses the internal tab.
                if (hasNeiBuRanking) {
                    if (position == 0) {
                        mBinding.gongweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                        mBinding.gongweiTabText.setBackgroundResource(R.drawable.bg_left_tab_pressed);
                        mBinding.danweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        mBinding.danweiTabText.setBackgroundResource(R.drawable.bg_middle_tab);
                        mBinding.neibuTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        mBinding.neibuTabText.setBackgroundResource(R.drawable.bg_right_tag);
                    } else if (position == 1) {
                        mBinding.gongweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        mBinding.gongweiTabText.setBackgroundResource(R.drawable.bg_left_tab);
                        mBinding.danweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                        mBinding.danweiTabText.setBackgroundResource(R.drawable.bg_middle_tab_pressed);
                        mBinding.neibuTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        mBinding.neibuTabText.setBackgroundResource(R.drawable.bg_right_tag);
                    } else {
                        mBinding.gongweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        mBinding.gongweiTabText.setBackgroundResource(R.drawable.bg_left_tab);
                        mBinding.danweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        mBinding.danweiTabText.setBackgroundResource(R.drawable.bg_middle_tab);
                        mBinding.neibuTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                        mBinding.neibuTabText.setBackgroundResource(R.drawable.bg_right_tab_pressed);
                    }
                } else {
                    // In two-page mode any position other than 0 presses the second tab. For
                    // example, position 1 turns gongwei white on bg_left_tab and danwei title_bg
                    // on bg_right_tab_pressed.
                    if (position == 0) {
                        mBinding.gongweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                        mBinding.gongweiTabText.setBackgroundResource(R.drawable.bg_left_tab_pressed);
                        mBinding.danweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        mBinding.danweiTabText.setBackgroundResource(R.drawable.bg_right_tag);
                    } else {
                        mBinding.gongweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        mBinding.gongweiTabText.setBackgroundResource(R.drawable.bg_left_tab);
                        mBinding.danweiTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                        mBinding.danweiTabText.setBackgroundResource(R.drawable.bg_right_tab_pressed);
                    }
                }
            }
        });

        // Tab clicks only move the pager, and the page listener above does the restyling, so the
        // styles stay tied to the pager position.
        mBinding.gongweiTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.viewpager.setCurrentItem(0);
            }
        });

        mBinding.danweiTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.viewpager.setCurrentItem(1);
            }
        });

        mBinding.neibuTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.viewpager.setCurrentItem(2);
            }
        });
    }

    /**
     * Serves a pre-built list of fragments to the pager instead of creating new ones in getItem.
     */
    private static class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> listFragments = new ArrayList<>();

        public CustomFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appends to the current list instead of replacing it; a null argument is ignored and
         * sends no notification.
         */
        public void setData(ArrayList<Fragment> data) {
            if (data != null) {
                listFragments.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

        /**
         * Delegates to the default, which reports existing pages as unchanged. As a result,
         * notifyDataSetChanged adds pages without rebuilding the ones already shown.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
