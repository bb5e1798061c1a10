// Stand-in for the SwipyRefreshLayout library (com.orangegangsters.github.swipyrefreshlayout),
// which no registry serves: a layout around one scrolling child (a RecyclerView). Pulling down when
// the child is at its top reports TOP, pulling up when it can't scroll further down reports BOTTOM,
// as far as the direction set allows; a spinner shows at that end while refreshing.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private static final int TRIGGER_DISTANCE_DP = 64;
    private static final int PROGRESS_SIZE_DP = 36;
    private static final int PROGRESS_MARGIN_DP = 8;

    private final ProgressBar progress;
    private final int touchSlop;
    private final float density;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private SwipyRefreshLayoutDirection refreshDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;

    private int activePointerId = -1;
    private float initialDownY;
    // the end being pulled, or null while no pull is under way
    private SwipyRefreshLayoutDirection dragDirection;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        addView(progress);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the spinner; it does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing) {
            refreshDirection = direction == SwipyRefreshLayoutDirection.BOTTOM
                    ? SwipyRefreshLayoutDirection.BOTTOM : SwipyRefreshLayoutDirection.TOP;
        }
        showRefreshing(refreshing);
    }

    private void showRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (refreshing) {
            progress.bringToFront();
        }
        requestLayout();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progress) {
                return child;
            }
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection end) {
        return direction == SwipyRefreshLayoutDirection.BOTH || direction == end;
    }

    /** Starts a pull once the finger has moved past the slop towards an end the child is at. */
    private void startDragIfNeeded(float dy) {
        View target = getTarget();
        if (dragDirection != null || target == null) {
            return;
        }
        if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
            dragDirection = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
            dragDirection = SwipyRefreshLayoutDirection.BOTTOM;
        }
    }

    private float pointerY(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        return index < 0 ? initialDownY : ev.getY(index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialDownY = ev.getY();
                dragDirection = null;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(pointerY(ev) - initialDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = null;
                activePointerId = -1;
                break;
        }
        return dragDirection != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || getTarget() == null) {
            return false;
        }
        View target = getTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialDownY = ev.getY();
                dragDirection = null;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = pointerY(ev) - initialDownY;
                startDragIfNeeded(dy);
                if (dragDirection != null) {
                    // let the list follow the finger a little, up to the trigger distance
                    float max = TRIGGER_DISTANCE_DP * density;
                    float shift = dragDirection == SwipyRefreshLayoutDirection.TOP
                            ? Math.min(Math.max(dy / 2, 0), max) : Math.max(Math.min(dy / 2, 0), -max);
                    target.setTranslationY(shift);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float dy = pointerY(ev) - initialDownY;
                SwipyRefreshLayoutDirection pulled = dragDirection;
                dragDirection = null;
                activePointerId = -1;
                target.setTranslationY(0);
                if (pulled != null && Math.abs(dy) >= TRIGGER_DISTANCE_DP * density) {
                    refreshDirection = pulled;
                    showRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(pulled);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragDirection = null;
                activePointerId = -1;
                target.setTranslationY(0);
                return true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        View target = getTarget();
        if (target != null) {
            target.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, LayoutParams.MATCH_PARENT),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, LayoutParams.MATCH_PARENT));
            width = target.getMeasuredWidth();
            height = target.getMeasuredHeight();
        }
        int size = (int) (PROGRESS_SIZE_DP * density);
        progress.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(width + horizontalPadding, widthMeasureSpec),
                resolveSize(height + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    width - getPaddingRight(), height - getPaddingBottom());
        }
        int size = progress.getMeasuredWidth();
        int margin = (int) (PROGRESS_MARGIN_DP * density);
        int left = (width - size) / 2;
        int top = refreshDirection == SwipyRefreshLayoutDirection.BOTTOM
                ? height - getPaddingBottom() - margin - size : getPaddingTop() + margin;
        progress.layout(left, top, left + size, top + size);
    }
}
