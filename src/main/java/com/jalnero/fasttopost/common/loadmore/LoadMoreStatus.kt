/*
 * Four states a paged list's load-more footer can report.
 */
package com.jalnero.fasttopost.common.loadmore

/**
 * 加载更多的状态
 */
enum class LoadMoreStatus {
    LOADING,
    COMPLETED,
    END,
    ERROR
}
