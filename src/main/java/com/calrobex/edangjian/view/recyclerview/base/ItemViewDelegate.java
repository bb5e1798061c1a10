/*
 * Per-row-kind contract: a layout id, a matching test, and a bind step.
 */
package com.calrobex.edangjian.view.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int itemPosition);
}
