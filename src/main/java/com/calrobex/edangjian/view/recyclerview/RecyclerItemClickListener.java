/*
 * Tap detection is handed to a GestureDetector whose listener only answers onSingleTapUp. Each
 * touch the RecyclerView sees passes through onInterceptTouchEvent, which feeds it to the
 * detector. When the detector reports a completed tap over a child, the listener receives that
 * child and its adapter position.
 */
package com.calrobex.edangjian.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a row of the RecyclerView with the row's adapter position. Touches are
 * never consumed, so scrolling and the rows' own listeners keep working.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // With SimpleOnGestureListener the other callbacks return false, so onTouchEvent returns
        // true only for the up event that ends a single tap.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (mGestureDetector.onTouchEvent(e) && child != null && mListener != null) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), for example while
            // the adapter is updating, so callers must check the position.
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Since the listener never intercepts, its onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
