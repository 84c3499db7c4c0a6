/*
 * Supplies the load-more footer layout and the ids of its loading, failed and end views to the
 * list adapter library's LoadMoreView. Each id must exist in view_load_more.
 */
package com.jalnero.fasttopost.common.loadmore

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.jalnero.fasttopost.R

/**
 * 列表底部的加载更多：加载中 / 加载失败 / 没有更多
 */
class CommonLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
