/*
 * Declares paging operations for checking, disabling, triggering and finishing further loads.
 */
package com.calrobex.edangjian.view.paging;

public interface LoadMoreManager {
    boolean canLoadMore();

    void setNeverLoadMore(boolean neverLoadMore);

    void scrollLoadMore();

    void finishLoadMore();
}
