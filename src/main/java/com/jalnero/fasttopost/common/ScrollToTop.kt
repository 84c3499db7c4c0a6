/*
 * Lets a tab's screen scroll its list back to the top.
 */
package com.jalnero.fasttopost.common

/**
 * 再次点击底部标签时，列表回到顶部
 */
interface ScrollToTop {
    fun scrollToTop()
}
