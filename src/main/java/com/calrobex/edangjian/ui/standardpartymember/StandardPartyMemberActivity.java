/*
 * Shows a two-page screen whose pages are StandardPartyMemberFragment instances created with type
 * "4" and "5". The user switches pages by swiping the ViewPager or by tapping the two tab labels
 * above it. initView builds the page list, installs it in a private FragmentPagerAdapter, and
 * keeps the tab styles in step with the selected page through a page-change listener. The selected
 * tab gets the title_bg text color and a pressed background, while the other tab gets white text
 * and its normal background.
 */
package com.calrobex.edangjian.ui.standardpartymember;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityStandardPartyMemberBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 标准党员
 */
public class StandardPartyMemberActivity extends BaseActivity {
    /**
     * Holds the views of activity_standard_party_member; assigned in onCreate before initView
     * runs, and read again later by the listeners.
     */
    private ActivityStandardPartyMemberBinding mBinding;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_standard_party_member);
        initView();
    }

    private void initView() {
        // The first tab is styled as selected by hand, because the page-change listener is added
        // after setCurrentItem(0) and so never fires for the starting page.
        mBinding.exampleText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
        mBinding.exampleText.setBackgroundResource(R.drawable.bg_left_tab_pressed);
        mBinding.articleText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        mBinding.articleText.setBackgroundResource(R.drawable.bg_right_tag);
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Index 0 is the example tab's page and index 1 the article tab's page; the tab click
        // handlers below rely on this order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment fragment1 = StandardPartyMemberFragment.getInstance("4");
        fragments.add(fragment1);
        Fragment fragment2 = StandardPartyMemberFragment.getInstance("5");
        fragments.add(fragment2);
        CustomFragmentPagerAdapter myFragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
        // The adapter is attached while it is still empty; setData then appends the fragments and
        // calls notifyDataSetChanged so the ViewPager picks up both pages.
        mBinding.viewpager.setAdapter(myFragmentPagerAdapter);
        myFragmentPagerAdapter.setData(fragments);
        mBinding.viewpager.setCurrentItem(0);
        // Restyles both tabs on every page change, whether it comes from a swipe or from the tab
        // clicks below; any position other than 0 selects the article tab.
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    mBinding.exampleText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                    mBinding.exampleText.setBackgroundResource(R.drawable.bg_left_tab_pressed);
                    mBinding.articleText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    mBinding.articleText.setBackgroundResource(R.drawable.bg_right_tag);
                } else {
                    mBinding.exampleText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    mBinding.exampleText.setBackgroundResource(R.drawable.bg_left_tab);
                    mBinding.articleText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
                    mBinding.articleText.setBackgroundResource(R.drawable.bg_right_tab_pressed);
                }
            }
        });

        mBinding.exampleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.viewpager.setCurrentItem(0);
            }
        });

        mBinding.articleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.viewpager.setCurrentItem(1);
            }
        });
    }

    /**
     * Serves a fixed list of fragment instances. getItemPosition keeps the default behavior, which
     * reports every page as unchanged, so notifyDataSetChanged does not rebuild pages that already
     * exist.
     */
    private static class CustomFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> listFragments = new ArrayList<>();

        public CustomFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appends rather than replaces, so calling it twice with the same list would double the
         * page count; a null list is ignored.
         */
        public void setData(ArrayList<Fragment> listFragments) {
            if (listFragments != null) {
                this.listFragments.addAll(listFragments);
                notifyDataSetChanged();
            }
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment for that page is not yet held by
         * the FragmentManager; otherwise it reuses the instance it already has.
         */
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
