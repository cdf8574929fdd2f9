/*
 * Callback pair for asking a listener to refresh or load more data.
 */
package com.privilin.wifi.view;

public interface OnListViewListener {
    /**
     * 刷新加载
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();
}
