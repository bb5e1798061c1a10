/*
 * Hosts two pages in a ViewPager, NewsTalkFragment at index 0 and ListTalkFragment at index 1,
 * with the newsText and listText tabs above them. initView wires the back button, installs the
 * pages in a private FragmentPagerAdapter, and adds a page-change listener. That listener gives
 * the chosen tab the title_bg text color and pressed background, while the other tab gets white
 * text. Tapping a tab moves the pager to that tab's page, which in turn fires the listener.
 */
package com.calrobex.edangjian.ui.talklist;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityTalkListBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 谈心谈话
 */
public class TalkListActivity extends BaseActivity {
    /**
     * Binding for activity_talk_list, assigned in onCreate before initView uses it.
     */
    private ActivityTalkListBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_talk_list);
        initView();
    }

    private void initView() {
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order of this list sets the page indices that the two tab click handlers use: news
        // is 0 and the list is 1.
        ArrayList<Fragment> fragments = new ArrayList<>();
        NewsTalkFragment fragment1 = new NewsTalkFragment();
        ListTalkFragment fragment2 = new ListTalkFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        CustomFragmentPagerAdapter myFragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
        // The adapter is empty when attached; setData fills it and notifies the pager so both
        // pages appear.
        mBinding.viewpager.setAdapter(myFragmentPagerAdapter);
        myFragmentPagerAdapter.setData(fragments);
        mBinding.viewpager.setCurrentItem(0);
        // Registered after setCurrentItem(0), so it reacts only to later page changes from swipes
        // or tab taps; position 1 falls into the else branch.
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    mBinding.newsText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                    mBinding.newsText.setBackgroundResource(R.drawable.bg_left_tab_pressed);
                    mBinding.listText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    mBinding.listText.setBackgroundResource(R.drawable.bg_right_tag);
                } else {
                    mBinding.newsText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    mBinding.newsText.setBackgroundResource(R.drawable.bg_left_tab);
                    mBinding.listText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                    mBinding.listText.setBackgroundResource(R.drawable.bg_right_tab_pressed);
                }
            }
        });

        mBinding.newsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.viewpager.setCurrentItem(0);
            }
        });

        mBinding.listText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.viewpager.setCurrentItem(1);
            }
        });
    }

    /**
     * getItemPosition keeps the default, which reports every page as unchanged, so
     * notifyDataSetChanged updates the page count but does not rebuild existing pages.
     */
    private static class CustomFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> listFragments = new ArrayList<>();

        public CustomFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A null list is ignored, and a second call would append the fragments again after the
         * first ones.
         */
        public void setData(ArrayList<Fragment> listFragments) {
            if (listFragments != null) {
                this.listFragments.addAll(listFragments);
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

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
