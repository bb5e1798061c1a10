/*
 * Callbacks bracketing a wheel scroll: one at start, one at finish.
 */
package com.calrobex.edangjian.view.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
