package com.jalnero.fasttopost.mvp.presenter

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.api.ApiException
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.CodeLoginParams
import com.jalnero.fasttopost.model.bean.SmsParams
import com.jalnero.fasttopost.util.APKUtil
import com.jalnero.fasttopost.util.getMD5Value
import com.jalnero.library_base.account.manager.AccountManager
import com.jalnero.library_base.ui.BaseActivity
import com.jalnero.library_base.ui.BasePresenter

/**
 * Login and logout of the H5 screens, against the same server calls as the code login screen (VcodeActivity):
 * sendSms answers under R.id.btn_send_sms, login under R.id.login with the signed-in UserInfo, logout under
 * R.id.exit. The server has no logout call; the screen ends the session itself (AccountManager).
 */
class HomePresenter(activity: BaseActivity<*>) : BasePresenter(activity) {

    fun sendSms(phone: String) = request(R.id.btn_send_sms) {
        val timestamp = System.currentTimeMillis() / 1000
        val answer = RetrofitClient.apiService.getVcode(SmsParams(phone, 1, timestamp, getMD5Value("$timestamp" + "YOUR_SIGN_SALT")))!!
        if (answer.code != 0) throw ApiException(answer.code, answer.message ?: "")
        null
    }

    fun login(phone: String, smsCode: String) = request(R.id.login) {
        val params = CodeLoginParams("Android", "", "", smsCode, 1, phone, APKUtil.getDeviceId(activity), "", "")
        AccountManager.login(RetrofitClient.apiService.codelogin(params)!!.apiData(), phone)
    }

    fun logout() = request(R.id.exit) { null }
}
