/*
 * Receives a load request, with a boolean flag named refresh.
 */
package com.calrobex.edangjian.view.paging;

public interface OnLoadMoreListener {
    void onLoadMore(boolean refresh);
}
