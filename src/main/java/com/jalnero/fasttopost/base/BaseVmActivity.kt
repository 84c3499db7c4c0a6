/*
 * Extends the base screen with a view model of the class from viewModelClass(), obtained after the
 * layout is set. It then calls initView, initData and observe in that order, so each hook can use
 * both the views and mViewModel. checkLogin and loginFirst run an action only for a logged-in user
 * and send others to the one-key login screen.
 */
package com.jalnero.fasttopost.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.store.isLogin
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity

/**
 * MVVM 基础Activity：创建 ViewModel，依次调用 initView、initData、observe
 */
abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity() {

    protected lateinit var mViewModel: VM

    abstract fun viewModelClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        initData()
        observe()
    }

    open fun initView() {}

    open fun initData() {}

    open fun observe() {}

    /**
     * 已登录时执行 [then] 并返回 true；未登录时打开登录页并返回 false
     */
    fun checkLogin(then: (() -> Unit)? = null): Boolean = loginFirst(then)
}

/** The screens' checkLogin (BaseVmActivity, BaseVmFragment, DetailActivity). */
internal fun loginFirst(then: (() -> Unit)?): Boolean {
    return if (isLogin()) {
        then?.invoke()
        true
    } else {
        ActivityHelper.start<OneKeyLoginActivity>()
        false
    }
}
