/*
 * Shows a three-page swipeable intro: two full-screen images and an inflated last page whose start
 * button records the first-login flag, opens MainActivity and closes the guide. The pages are
 * built in display order and handed to ViewPagerAdapter after it is attached to the pager. A page
 * listener stores the selected index in currentIndex.
 */
package com.calrobex.edangjian.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityGuideBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.util.PreferenceUtils;
import com.calrobex.edangjian.view.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private ActivityGuideBinding mBinding;
    /**
     * Index of the page last selected, written by the page-change listener.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding= DataBindingUtil.setContentView(this,R.layout.activity_guide);

        initViews();
    }

    private void initViews() {
        List<View> views = new ArrayList<>();
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.bg_guide_first);
        views.add(imageView);

        imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.bg_guide_second);
        views.add(imageView);

        // Inflated without a parent; the pager adds it when the page is shown.
        View lastView = LayoutInflater.from(this).
                inflate(R.layout.view_last_guide_page, null);
        lastView.findViewById(R.id.start_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-login flag is set before opening MainActivity. Calling finish drops
                // the guide from the back stack.
                PreferenceUtils.saveBoolean(GuideActivity.this, WelcomeActivity.MARK_FIRST_LOGIN, true);
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        views.add(lastView);

        // Pages are passed through addViews after setAdapter; their order in views is the swipe
        // order.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        mBinding.viewpager.setAdapter(viewPagerAdapter);
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex=position;
            }
        });
        viewPagerAdapter.addViews(views);
    }

}
