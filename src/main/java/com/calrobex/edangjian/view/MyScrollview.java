package com.calrobex.edangjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 嵌套列表的 ScrollView. The lists inside it use FullyLinearLayoutManager or
 * ExStaggeredGridLayoutManager, which lay out every row and do not scroll by themselves, so a
 * vertical drag on them scrolls this page as a whole.
 */
public class MyScrollview extends ScrollView {

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
