/*
 * Base fragment that inflates layoutRes(), gets its view model in onViewCreated, calls initView
 * and observe, and holds back lazyLoadData until the fragment is both resumed and not hidden.
 * Whichever of onResume or onHiddenChanged first sees that state does the load, and the lazyLoaded
 * flag keeps the other from loading again for the same view.
 */
package com.jalnero.fasttopost.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * MVVM 基础Fragment：第一次可见时才加载数据（lazyLoadData）
 */
abstract class BaseVmFragment<VM : BaseViewModel> : Fragment() {

    protected lateinit var mViewModel: VM

    /**
     * Reset in onDestroyView, so the flag tracks loading per view, not per fragment instance.
     */
    private var lazyLoaded = false

    @LayoutRes
    abstract fun layoutRes(): Int

    abstract fun viewModelClass(): Class<VM>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) is scoped to the fragment, so a recreated view gets the same
        // view model instance.
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        observe()
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab is resumed with its activity; it loads when it is first shown.
        if (!lazyLoaded && !isHidden) {
            lazyLoaded = true
            lazyLoadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Example: a tab added hidden is resumed without loading; when it is shown, hidden is
        // false and isResumed is true, so it loads here.
        if (!hidden && !lazyLoaded && isResumed) {
            lazyLoaded = true
            lazyLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view gets its data again.
        lazyLoaded = false
    }

    open fun initView() {}

    open fun observe() {}

    /**
     * 第一次可见时加载数据
     */
    open fun lazyLoadData() {}

    /**
     * 每次切换为可见时刷新数据
     */
    open fun visibleRefreshData() {}

    /**
     * 已登录时执行 [then] 并返回 true；未登录时打开登录页并返回 false
     */
    fun checkLogin(then: (() -> Unit)? = null): Boolean = loginFirst(then)
}
