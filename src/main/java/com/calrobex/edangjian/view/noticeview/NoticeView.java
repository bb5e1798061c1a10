/*
 * Shows one notice at a time in a vertical strip. With two or more notices, it cycles by reusing
 * two child views. A handler message every GAP_TIME ms slides both views up by the strip's height.
 * After the slide, the view that left is moved below and refilled with the next notice. setAdapter
 * must run before start, and start and stop control the chain of queued messages.
 */
package com.calrobex.edangjian.view.noticeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * 功能：公告栏
 */
public class NoticeView extends LinearLayout {
    /**
     * Slide length in milliseconds.
     */
    private final int ANIM_DURATION = 1000;
    private static final int GAP_TIME = 3000;
    private static final int WHAT_SHOW_NEXT = 101;// 显示下一个公告
    private NoticeViewAdapter mAdapter;
    /**
     * Index of the notice held by the lower view. It only grows and is reduced modulo the count
     * when read.
     */
    private int mPosition;
    private View mFirstView;
    private View mSecondView;
    private boolean isStarted;
    private CustomHandler customHandler;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        customHandler = new CustomHandler(this);
    }

    /**
     * Each call inflates new child views through the adapter.
     */
    public void setAdapter(NoticeViewAdapter adapter) {
        // A switch still queued for the old list is dropped; start() queues the next one.
        stop();
        mAdapter = adapter;
        removeAllViews();
        // 若只有一条不显示动画,仅加载数据
        if (mAdapter.getCount() == 1) {
            mFirstView = mAdapter.getView(this);
            mAdapter.setItem(mFirstView, mAdapter.getItem(0));
            addView(mFirstView);
        } else {
            mFirstView = mAdapter.getView(this);// 将first置于顶端,显示数据列表第一条
            mSecondView = mAdapter.getView(this);// second隐藏在底部
            mAdapter.setItem(mFirstView, mAdapter.getItem(0));
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
            addView(mFirstView);
            addView(mSecondView);
            // The lower view already shows item 1, so the counter starts there.
            mPosition = 1;
            isStarted = false;
        }
    }

    public void start() {
        // The flag stops a second message chain from being queued. A single notice never animates.
        if (!isStarted && mAdapter.getCount() > 1) {
            isStarted = true;
            customHandler.displayNext();
        }
    }

    public void stop() {
        // Removing the queued message ends the chain, because only a handled message queues the
        // next one. A slide already running still completes.
        customHandler.removeMessages(WHAT_SHOW_NEXT);
        isStarted = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int size = getChildCount();// NoticeView 下的子视图数目
        int height = 0;
        // 最终视图的大小中的height,是每个子视图height的最大值
        for (int i = 0; i < size; i++) {
            // Only one row's height is reserved, so the second child lies below the visible area.
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, height);
    }

    /**
     * 执行动画,将first 以上滑出界面,second 置于底部进入界面
     */
    private void performSwitch() {
        // Both views move up by one row height. For example, with height 40, the first goes from 0
        // to -40 and leaves at the top, while the second, laid out at y 40, ends at y 0.
        int height = getMeasuredHeight();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mFirstView, View.TRANSLATION_Y, mFirstView.getTranslationY() - height);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mSecondView, View.TRANSLATION_Y, mSecondView.getTranslationY() - height);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // 偏移置0
                View view = getChildAt(0);// first
                mFirstView.setTranslationY(0);
                mSecondView.setTranslationY(0);
                // 加载下一个公告
                mPosition++;
                // With 3 notices, the first slide refills the departed view with item 2, and the
                // next one with item 3 % 3 = 0, which wraps to the start.
                mAdapter.setItem(view, mAdapter.getItem(mPosition % mAdapter.getCount()));
                // offset 置0 之后与子view 顺序交换
                removeView(view);
                addView(view, 1);
            }
        });
        set.setDuration(ANIM_DURATION);
        set.start();
    }

    /**
     * Holds the view weakly so that queued messages do not keep it alive. Once the view is
     * collected, no further message is sent.
     */
    private static class CustomHandler extends Handler {
        private WeakReference<NoticeView> weakReference;

        public CustomHandler(NoticeView noticeView) {
            weakReference = new WeakReference<>(noticeView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                NoticeView noticeView = weakReference.get();
                noticeView.performSwitch();
                // Each message runs one slide and queues the next. With a 1000 ms slide and a 3000
                // ms delay, each notice rests about 2 s.
                noticeView.customHandler.sendEmptyMessageDelayed(WHAT_SHOW_NEXT, GAP_TIME);
            }
        }

        /**
         * 显示下一个公告
         */
        private void displayNext() {
            sendEmptyMessageDelayed(WHAT_SHOW_NEXT, GAP_TIME);
        }
    }
}
