package com.jalnero.fasttopost.presenter.role

import com.jalnero.fasttopost.api.param.RoleSelectParams
import com.jalnero.library_base.account.manager.AccountManager
import com.jalnero.library_base.ui.BaseActivity
import com.jalnero.library_base.ui.BasePresenter

/**
 * Keeps the role the user picked as its lastLoginType and answers under [requestCode]. The server keeps no
 * roles, so the choice is stored with the user on this phone (as the pages' changeLastLoginType does).
 */
class RoleSelectPresenter(activity: BaseActivity<*>) : BasePresenter(activity) {

    fun selectRole(params: RoleSelectParams, requestCode: Int) = request(requestCode) {
        val user = AccountManager.getUserInfo() ?: throw IllegalStateException("not logged in")
        user.lastLoginType = params.lastLoginType
        AccountManager.saveUserInfo(user)
        params
    }
}
