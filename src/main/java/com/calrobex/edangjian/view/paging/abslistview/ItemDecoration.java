/*
 * Reserves one line of height below every row in getItemOffsets, then paints that gap in onDraw
 * from the parent's left padding to its right padding.
 */
package com.calrobex.edangjian.view.paging.abslistview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1dp light gray line below every row of a vertical list.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;

    public ItemDecoration() {
        paint = new Paint();
        paint.setColor(0xFFE5E5E5);
    }

    /**
     * About 1 dp rounded down, but never below 1 px: density 1.5 gives 1 px, and density 0.75
     * truncates to 0 and is raised to 1.
     */
    private int lineHeight(RecyclerView parent) {
        return Math.max(1, (int) parent.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every child gets the gap, the last one included, so a line is also drawn below the final
        // row.
        outRect.set(0, 0, 0, lineHeight(parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = lineHeight(parent);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, exactly inside the space
            // reserved by getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
