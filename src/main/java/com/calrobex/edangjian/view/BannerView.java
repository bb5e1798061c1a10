/*
 * Builds, in code, a FrameLayout holding a full-size ViewPager and a dot row centred at the
 * bottom, and turns pages with one self-posting Runnable. setData rebuilds pages and dots
 * together, so dot i matches page i, and sets count, which both nextPage and startTurning read.
 * Turning starts on attach, on setData and when a finger lifts; it stops on detach and when a
 * finger goes down. startTurning removes any pending post before posting, so repeated starts do
 * not stack turns.
 */
package com.calrobex.edangjian.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.Banner;
import com.calrobex.edangjian.webservice.UrlCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：one page per banner image in a ViewPager, with a dot per page, moving to the next
 * page every few seconds while shown and not touched.
 */
public class BannerView extends FrameLayout {
    /**
     * Milliseconds between page turns.
     */
    private static final long INTERVAL = 3000;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Page count from the last setData; 0 or 1 disables turning.
     */
    private int count;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Checking count here ends the chain by itself when setData leaves a single page. The
            // modulo wraps the last page to the first: with 3 pages, 2 goes to 0.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                // Posts itself again, so the chain continues until removeCallbacks takes it off.
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(6);
        dotLayout.setPadding(padding, padding, padding, padding);
        // FrameLayout draws later children on top, so the dots overlay the pager.
        addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with both timed turns and swipes.
                selectDot(position);
            }
        });
    }

    /**
     * Shows one page per banner; the image is BASIC_URL_C plus the banner's img path.
     */
    public void setData(List<Banner.ResultEntity> banners) {
        // Stopped first so a pending turn cannot move the pager while the pages and count change.
        stopTurning();
        List<View> pages = new ArrayList<>();
        dotLayout.removeAllViews();
        if (banners != null) {
            for (Banner.ResultEntity banner : banners) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext())
                        .load(UrlCommon.BASIC_URL_C + banner.getImg())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imageView);
                pages.add(imageView);

                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
                dotParams.leftMargin = dp(3);
                dotParams.rightMargin = dp(3);
                dotLayout.addView(dot, dotParams);
            }
        }
        count = pages.size();
        pagerAdapter.addViews(pages);
        viewPager.setCurrentItem(0, false);
        // No dots for zero or one page.
        dotLayout.setVisibility(count > 1 ? VISIBLE : GONE);
        // Called directly because onPageSelected does not fire when the pager is already at page
        // 0.
        selectDot(0);
        startTurning();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pages stand still while a finger is down.
        int action = ev.getAction();
        // The parent sees the touch before its children and still passes it on through super, so
        // swiping works while turning is paused.
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the post on detach stops turning while the view is off screen.
        stopTurning();
        super.onDetachedFromWindow();
    }

    private void startTurning() {
        removeCallbacks(nextPage);
        if (count > 1) {
            postDelayed(nextPage, INTERVAL);
        }
    }

    private void stopTurning() {
        removeCallbacks(nextPage);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // A new oval drawable per dot on each call: opaque white for the current page,
            // half-transparent white for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        // Same rounding as UiUtils.dp2px: value times density, plus 0.5, truncated.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
