package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.store.UserInfoStore

/*
* 用户登录信息仓库类
*
* */
open class UserRepository {

    /*
    * 更新用户信息
    * */
    fun updateUserInfo(userInfo: Data) = UserInfoStore.setUserInfo(userInfo)

    /*
    * 获取登录状态
    * */
    fun isLogin() = UserInfoStore.isLogin()

    /*
    * 获取用户信息
    * */
    fun getUserInfo() = UserInfoStore.getUserInfo()

    /*
    * 清除登录信息
    * */
    fun clearLoginState() = UserInfoStore.clearUserInfo()
}
