/*
 * Drives the login screens' network calls. Each public method sets a busy flag to true, then gives
 * the base class's launch two blocks. The first block awaits a LoginRepository call and stores the
 * returned bean in a matching LiveData. Both blocks reset the busy flag, so observers should not
 * see it left on. The four login and bind methods share the `submitting` flag, while getVcode and
 * updateMobile each have their own.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.api.ApiResult
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.bean.VCodeBean
import com.jalnero.fasttopost.ui.respository.LoginRepository

class LoginViewModel : BaseViewModel() {

    /**
     * Created on first use, then reused by every call in this ViewModel.
     */
    private val loginRepository: LoginRepository by lazy { LoginRepository() }
    /**
     * Shared by oneClickLogin, codeLogin, thirdBind and thirdLogin, so it reflects whichever of
     * them last changed it.
     */
    val submitting = MutableLiveData<Boolean>()
    val loginResult = MutableLiveData<Boolean>()
    val vcodeResult = MutableLiveData<Boolean>()
    val getcodestate = MutableLiveData<Boolean>()
    val updatestate = MutableLiveData<Boolean>()
    val codeLoginBean = MutableLiveData<Data>()
    val thirdBindBean = MutableLiveData<Data>()
    /**
     * Unlike the other beans, this holds the whole ApiResult wrapper rather than unwrapped Data.
     */
    val thirdLoginBean = MutableLiveData<ApiResult<Data>>()
    val vCodeBean = MutableLiveData<VCodeBean>()
    val commonUpdate = MutableLiveData<Common>()
    val oneKeyLoginBean = MutableLiveData<Data>()

    fun oneClickLogin(
        accessToken: String, appType: String, appleId: String, channelId: String, phoneId: String, tjAccountId: String, token: String, unionId: String
    ) {
        submitting.value = true
        launch({
            oneKeyLoginBean.value = loginRepository.oneClickLogin(accessToken, appType, appleId, channelId, phoneId, tjAccountId, token, unionId)
            // 一定要发通知，不然其他页面不知道用户已经登陆
            LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).post(true)
            // The bean is set and the event posted before the flags change, so observers reacting
            // to loginResult can already read oneKeyLoginBean.
            submitting.value = false
            loginResult.value = true
        }, {
            // On this path oneKeyLoginBean keeps its previous value and no login event is posted.
            submitting.value = false
            loginResult.value = false
        })
    }

    /**
     * 更新手机号
     */
    fun updateMobile(mobile: String, code: String) {
        updatestate.value = true
        launch({
            // No separate success flag exists here, so callers learn of success only through
            // commonUpdate changing.
            commonUpdate.value = loginRepository.updateMobile(mobile, code)
            updatestate.value = false
        }, {
            updatestate.value = false
        })
    }

    /**
     * 短信验证码登录
     */
    fun codeLogin(
        appType: String, appleId: String, channelId: String, code: String, loginType: Int, mobile: String, phoneId: String, tjAccountId: String, unionId: String
    ) {
        submitting.value = true
        launch({
            // Unlike oneClickLogin, this path posts no login-state event and leaves loginResult
            // unset.
            codeLoginBean.value = loginRepository.codelogin(appType, appleId, channelId, code, loginType, mobile, phoneId, tjAccountId, unionId)
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    /**
     * 获取验证码
     */
    fun getVcode(
        mobile: String,
        type: Int,
        timestamp: Long,
        sign: String
        ) {
        getcodestate.value = true
        launch({
            vCodeBean.value = loginRepository.getVcode(mobile, type, timestamp, sign)
            // Set after vCodeBean, so an observer of vcodeResult already sees the new bean.
            vcodeResult.value = true
            getcodestate.value = false
        }, {
            getcodestate.value = false
            vcodeResult.value = false
        })
    }

    /**
     * 三方账号绑定手机号
     */
    fun thirdBind(
        appType: String, appleId: String, channelId: String, code: String, loginType: Int, mobile: String, phoneId: String, tjAccountId: String, unionId: String
    ) {
        submitting.value = true
        launch({
            thirdBindBean.value = loginRepository.thirdBind(appType, appleId, channelId, code, loginType, mobile, phoneId, tjAccountId, unionId)
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    /**
     * 三方登录
     */
    fun thirdLogin(appType: String, appleId: String, channelId: String, code: String, loginType: Int, mobile: String, phoneId: String, tjAccountId: String, unionId: String
    ) {
        submitting.value = true
        launch({
            // Observers receive the wrapper and must unpack the Data from it themselves.
            thirdLoginBean.value = loginRepository.thirdLogin(appType, appleId, channelId, code, loginType, mobile, phoneId, tjAccountId, unionId)
            submitting.value = false
        }, {
            submitting.value = false
        })
    }


}
