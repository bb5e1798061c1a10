/*
 * Text-based wheel data source: item count, string per index, longest length.
 */
package com.calrobex.edangjian.view.wheelview;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
