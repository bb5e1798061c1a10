package com.calrobex.edangjian.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines of the given width between the cells of a grid (or below the rows of a list): a
 * gap to the right of every cell but the last column and below every cell, painted light gray.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerWidth;
    private Paint paint;

    public DividerItemDecoration(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        paint = new Paint();
        paint.setColor(0xFFE5E5E5);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        boolean lastColumn = position >= 0 && position % spanCount == spanCount - 1;
        outRect.set(0, 0, lastColumn ? 0 : dividerWidth, dividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // below the cell, including the corner
            c.drawRect(left, bottom, right + dividerWidth, bottom + dividerWidth, paint);
            // right of the cell
            c.drawRect(right, top, right + dividerWidth, bottom, paint);
        }
    }
}
