package com.jalnero.library_base.account.manager

import com.google.gson.Gson
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.common.core.getSpValue
import com.jalnero.fasttopost.common.core.putSpValue
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.library_base.account.UserInfo

/**
 * The signed-in user of the H5 screens. The session itself (token and profile) is the app's: UserInfoStore,
 * so a login here is a login of the whole app and the server calls carry its token. Kept here besides: what
 * only these screens know of the user (UserInfo: role, certification, base-info flags), kept per user over
 * logouts, and the last phone number that logged in.
 */
object AccountManager {
    private const val SP_ACCOUNT = "h5_account"
    private const val KEY_USER = "user"
    private const val KEY_PHONE = "phone"
    private val gson = Gson()

    /** The signed-in user, null when nobody is signed in. */
    @JvmStatic
    fun getUserInfo(): UserInfo? {
        val json = getSpValue(SP_ACCOUNT, App.instance, KEY_USER, "")
        return if (UserInfoStore.isLogin() && json.isNotEmpty()) gson.fromJson(json, UserInfo::class.java) else null
    }

    @JvmStatic
    fun getUser(): UserInfo? = getUserInfo()

    @JvmStatic
    fun saveUserInfo(userInfo: UserInfo) = putSpValue(SP_ACCOUNT, App.instance, KEY_USER, gson.toJson(userInfo))

    /**
     * Stores the session the server gave for [phone]; the user keeps what it chose before if it is the same one,
     * and takes its certification for each role from the server.
     */
    @JvmStatic
    fun login(data: Data, phone: String): UserInfo {
        UserInfoStore.setUserInfo(data)
        UserInfoStore.setBaseInfo(data.baseInfoVO)
        putSpValue(SP_ACCOUNT, App.instance, KEY_PHONE, phone)
        val json = getSpValue(SP_ACCOUNT, App.instance, KEY_USER, "")
        val known = if (json.isNotEmpty()) gson.fromJson(json, UserInfo::class.java) else null
        val user = known?.takeIf { it.id == data.baseInfoVO.clientUserId } ?: UserInfo(data.baseInfoVO.clientUserId)
        user.enterpriseStatus = data.enterpriseStatus
        user.customerStatus = data.customerStatus
        saveUserInfo(user)
        return user
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = getUserInfo() != null

    @JvmStatic
    fun logout() = clearUserInfo()

    /** Ends the session (the app's too). */
    @JvmStatic
    fun clearUserInfo() = UserInfoStore.clearUserInfo()

    @JvmStatic
    fun getPhone(): String = getSpValue(SP_ACCOUNT, App.instance, KEY_PHONE, "")

    /** The app's first-start flag, read once: true on the first launch only. */
    @JvmStatic
    fun isFirstLaunch(): Boolean = UserInfoStore.isFirstStart()

    /** This version shows the start ad to every user, as SplashActivity does. */
    @JvmStatic
    fun canShowAdvertise(): Boolean = true
}
