/*
 * The selection is kept as currentItem plus scrollingOffset, the pixel shift of the drawn items
 * from rest. onDraw places slot k (item currentItem + k) at center + k·itemHeight +
 * scrollingOffset. Touch moves feed scrollBy, which folds each whole item of offset into
 * currentItem. On release, a fling or justify runs a ValueAnimator through animateBy, and its end
 * calls justify again. Once the offset is under a pixel from an item, finishScrolling zeroes it
 * and notifies the listeners. The adapter's DataSetObserver clamps currentItem and drops the
 * cached item height.
 */
package com.calrobex.edangjian.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.calrobex.edangjian.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：draws the adapter's item views in a vertical wheel, the current item in the middle
 * between two lines and the others fading out above and below. Dragging or flinging turns the
 * wheel, which always comes to rest on an item; a tap on an outer item turns to it. The scrolling
 * listeners hear when a turn starts and when it has come to rest.
 */
public class WheelView extends View {
    /**
     * Wheel height in items whenever the height spec is not EXACTLY.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * With cyclic set, indices wrap modulo the item count; without it, the wheel stops at the
     * first and last item.
     */
    private boolean cyclic;
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Zero means not yet measured; getItemHeight fills it lazily and onDataChanged resets it.
     */
    private int itemHeight;
    /**
     * How far the items are drawn below their resting place, within (-itemHeight, itemHeight).
     */
    private float scrollingOffset;
    /**
     * True from startScrolling until finishScrolling, so listeners hear one start and one finish
     * per turn even across several chained animations.
     */
    private boolean scrolling;
    /**
     * Y of the previous event; each move scrolls by the difference from it.
     */
    private float lastTouchY;
    /**
     * Y of the down event, compared with touchSlop to tell a tap from a drag.
     */
    private float downY;
    private boolean dragging;
    private int touchSlop;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * At most one running animation; every new one is preceded by stopAnimation.
     */
    private ValueAnimator animator;

    /**
     * Views handed back to the adapter for reuse, one per drawn slot around the middle.
     */
    private SparseArray<View> slotViews = new SparseArray<>();
    /**
     * Its stroke width is at least 1 px, otherwise one density unit.
     */
    private Paint linePaint;
    private Paint shadePaint = new Paint();

    /**
     * Both callbacks lead to the same reset: clamp the selection, forget the item height and lay
     * out again.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        linePaint = new Paint();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Detaching from the old adapter stops its changes from reaching this view.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The cached views came from the old adapter, so they are dropped rather than passed to
        // the new one as convert views.
        slotViews.clear();
        onDataChanged();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Clamped to at least 1, so the wrap-content height is never zero items.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the item in the middle at once, without turning.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // For example, index −1 with 12 items becomes 11; an index out of range on a
            // non-cyclic wheel is ignored.
            index = mod(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    private void onDataChanged() {
        int count = getItemsCount();
        // Clamps a selection past the new end; with no items it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int mod(int value, int count) {
        // Java's % keeps the sign of the dividend, so the count is added before a second %.
        // Example: −1 % 12 = −1, plus 12 is 11, and 11 % 12 = 11.
        return ((value % count) + count) % count;
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            if (getItemsCount() > 0) {
                // Only the current item is measured, and its height is used for every item. A
                // height of 0 or no items falls back to 40 density units.
                View view = viewAdapter.getItem(currentItem, null, null);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    private int getWidestItem() {
        int widest = 0;
        View view = null;
        for (int i = 0; i < getItemsCount(); i++) {
            // One view is passed back as the convert view for each item, so measuring needs one
            // getItem call per item.
            view = viewAdapter.getItem(i, view, null);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            widest = Math.max(widest, view.getMeasuredWidth());
        }
        return widest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = getWidestItem() + getPaddingLeft() + getPaddingRight();
            width = Math.max(width, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Example: item height 80, 5 visible items and no padding give 400 px.
            height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemH = getItemHeight();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (count > 0 && contentWidth > 0) {
            // The number of slots drawn on each side, plus one so items partly shifted in at the
            // edges also appear. Example: height 400 and itemH 80 give 5 / 2 + 1 = 3, so slots −3
            // to 3.
            int half = (getHeight() / itemH) / 2 + 1;
            for (int slot = -half; slot <= half; slot++) {
                int index = currentItem + slot;
                if (cyclic) {
                    index = mod(index, count);
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // Each slot gets back the view it used last time as the convert view, so drawing
                // creates no new views once the slots are filled.
                View view = viewAdapter.getItem(index, slotViews.get(slot), null);
                slotViews.put(slot, view);
                // These views have no parent, so they are measured and laid out here at the
                // content width and the item height before drawing.
                view.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY));
                view.layout(0, 0, contentWidth, itemH);
                // Example: center 200, itemH 80, slot 1 and offset 10 give 200 − 40 + 80 + 10 =
                // 250.
                float top = center - itemH / 2f + slot * itemH + scrollingOffset;
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // the middle item sits between two lines; the outer items fade towards the edges
        float lineTop = center - itemH / 2f;
        float lineBottom = center + itemH / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
        // The shading is drawn only when there is room above the middle item.
        if (lineTop > 0) {
            shadePaint.setShader(new LinearGradient(0, 0, 0, lineTop, 0xEEFFFFFF, 0x55FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), lineTop, shadePaint);
            shadePaint.setShader(new LinearGradient(0, lineBottom, 0, getHeight(), 0x55FFFFFF, 0xEEFFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, lineBottom, getWidth(), getHeight(), shadePaint);
        }
    }

    /**
     * Moves the items by dy pixels, changing the current item each time a whole item has passed.
     * Without cyclic the wheel stops at the first and last item, give or take half an item.
     */
    private void scrollBy(float dy) {
        int count = getItemsCount();
        int itemH = getItemHeight();
        if (count == 0) {
            return;
        }
        scrollingOffset += dy;
        // Positive dy (a drag downwards) brings earlier items to the middle. Example: itemH 80,
        // offset 170, currentItem 5 give moved 2, position 3 and a remaining offset of 170 − 160 =
        // 10.
        int moved = (int) (scrollingOffset / itemH);
        int position = currentItem - moved;
        if (cyclic) {
            position = mod(position, count);
        } else if (position < 0) {
            moved = currentItem;
            position = 0;
        } else if (position >= count) {
            moved = currentItem - count + 1;
            position = count - 1;
        }
        // Only the items actually passed are taken out of the offset.
        scrollingOffset -= moved * itemH;
        currentItem = position;
        if (!cyclic) {
            // At either end the overshoot is held to half an item.
            if (currentItem == 0 && scrollingOffset > itemH / 2f) {
                scrollingOffset = itemH / 2f;
            }
            if (currentItem == count - 1 && scrollingOffset < -itemH / 2f) {
                scrollingOffset = -itemH / 2f;
            }
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Listeners are called on a copy, so one may add a listener during the callback
            // without a ConcurrentModificationException.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Drops the sub-pixel remainder left by justify, so the item rests exactly in the middle.
        scrollingOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            // cancel() would call onAnimationEnd and so justify; removing the listeners first
            // keeps a cancelled animation from starting another.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Turns the wheel by distance pixels, then lets it come to rest on an item.
     */
    private void animateBy(float distance, long duration) {
        stopAnimation();
        // A zero distance goes straight to justify.
        if (distance == 0) {
            justify();
            return;
        }
        animator = ValueAnimator.ofFloat(0, distance);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The value already applied; each frame scrolls only by the change, so the frames add
            // up to distance.
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollBy(value - done);
                done = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared first, so the stopAnimation inside the next animateBy leaves this ended
                // animator alone.
                animator = null;
                justify();
            }
        });
        animator.start();
    }

    /**
     * Brings the nearest item to the middle; when one is there, the turn is over.
     */
    private void justify() {
        int itemH = getItemHeight();
        int count = getItemsCount();
        int step = 0;
        // Past half an item, the neighbouring item is nearer. Example: itemH 80, offset 50 gives
        // step −1 and distance 80 − 50 = 30. scrollBy then folds the 80 into currentItem − 1, and
        // the following justify finds 0 and finishes. At offset 30, step is 0 and the distance is
        // −30, back to the same item.
        if (scrollingOffset > itemH / 2f && (cyclic || currentItem > 0)) {
            step = -1;
        } else if (scrollingOffset < -itemH / 2f && (cyclic || currentItem < count - 1)) {
            step = 1;
        }
        float distance = -step * itemH - scrollingOffset;
        if (Math.abs(distance) < 1) {
            // Close enough: settle on the item without another animation.
            if (step != 0 && count > 0) {
                currentItem = cyclic ? mod(currentItem + step, count) : currentItem + step;
            }
            finishScrolling();
            return;
        }
        // Each call animates and ends in justify again; the loop ends once the distance is under
        // one pixel.
        animateBy(distance, 200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the parent handle the gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastTouchY = event.getY();
                downY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Stops an enclosing scrolling parent from taking the vertical moves away from
                    // the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once the finger is more than touchSlop from the down point;
                // smaller moves still count as a tap.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) {
                    scrollBy(event.getY() - lastTouchY);
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // 1000 gives pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Fling: go on for a distance that grows with the speed, ending on an item.
                        int itemH = getItemHeight();
                        // Example: velocity 1000 px/s, offset 10, itemH 80 give total 210;
                        // round(2.625) = 3, so the distance is 240 − 10 = 230 px over 400 ms.
                        // Without cyclic, scrollBy stops it at the ends.
                        float total = scrollingOffset + velocity * 0.2f;
                        float distance = Math.round(total / itemH) * itemH - scrollingOffset;
                        animateBy(distance, 400);
                    } else {
                        justify();
                    }
                } else {
                    // A tap on an item above or below the middle turns to it.
                    float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Example: center 200, itemH 80 and a tap at y 290 give round(1.125) = 1, so
                    // the wheel turns by −80 px and the next item comes to the middle.
                    int items = Math.round((event.getY() - center) / getItemHeight());
                    if (items != 0) {
                        int target = currentItem + items;
                        if (cyclic || (target >= 0 && target < getItemsCount())) {
                            startScrolling();
                            animateBy(-items * getItemHeight(), 200);
                        }
                    }
                }
                // The tracker is released after every gesture and obtained again on the next
                // event.
                recycleVelocityTracker();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still settles on an item; a cancelled tap changes nothing.
                if (dragging) {
                    justify();
                }
                recycleVelocityTracker();
                dragging = false;
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation so it no longer moves or redraws the wheel after detach.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
