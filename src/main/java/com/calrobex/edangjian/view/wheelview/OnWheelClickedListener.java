/*
 * Callback receiving the wheel and the index of a clicked item.
 */
package com.calrobex.edangjian.view.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
