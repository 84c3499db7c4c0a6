/*
 * Runs a phone-binding screen: the user enters a phone number, requests an SMS code, accepts the
 * agreement, then submits a bind request through LoginViewModel that carries the stored WeChat
 * unionid. initView attaches every listener, but only when the launching intent holds an
 * IntentBean under PARAM_BIND. observe turns the view model's LiveData into UI changes: progress
 * dialogs, the countdown button, and, when a bind result arrives, storing the user and logging in.
 * The widgets are shared between both methods through synthetic view references.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.fm.openinstall.OpenInstall
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.WeixinMsg
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.login.VcodeActivity
import com.jalnero.fasttopost.ui.viewmodel.LoginViewModel
import com.jalnero.fasttopost.util.APKUtil
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.doLogin
import com.jalnero.fasttopost.util.getMD5Value
import kotlinx.android.synthetic.main.activity_bind.*

class BindActivity : BaseVmActivity<LoginViewModel>() {

    // Set from the launching intent's PARAM_BIND extra and stays null when the extra is absent.
    private var article: IntentBean? = null

    // Returns LoginViewModel's class, which is the type of the mViewModel used below.
    override fun viewModelClass(): Class<LoginViewModel> =
            LoginViewModel::class.java


    override fun initView() {
        super.initView()
        // Without an IntentBean under PARAM_BIND, none of the listeners below are attached, so
        // every button on the screen does nothing.
        intent?.apply {
            val bindBean = getParcelableExtra<IntentBean>(PARAM_BIND)
            bindBean?.run {
                article = bindBean
                // Shows the clear button only while the phone field has text, so deleting the last
                // digit hides it with GONE.
                phone_number.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        if (!TextUtils.isEmpty(phone_number.text)) {

                            phone_clear.visibility = View.VISIBLE

                        } else {
                            phone_clear.visibility = View.GONE
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                })
                // The agreement box starts unchecked, and the bind button refuses to submit until
                // the user selects it.
                tv_agree.isSelected = false
                /**
                 * 验证码登录
                 */
                code_login.setOnClickListener {
                    // Opens code login and closes this screen, so going back does not return here.
                    ActivityHelper.start(VcodeActivity::class.java)

                    ActivityHelper.finish(BindActivity::class.java)
                }
                /**
                 * 返回
                 */
                backbind.setOnClickListener {
                    ActivityHelper.finish(BindActivity::class.java)
                }
                /**
                 * 同意协议选择框
                 */
                tv_agree.setOnClickListener(object : View.OnClickListener {
                    // Flips the selected state on each tap; the else-if branch behaves the same as
                    // a plain else.
                    override fun onClick(view: View?) {
                        if (tv_agree.isSelected) {
                            tv_agree.isSelected = false
                        } else if (!tv_agree.isSelected) {
                            tv_agree.isSelected = true
                        }

                    }

                })
                /**
                 * 获取验证码
                 */
                countdown.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Checks run in order: an empty number first, then the format through
                        // Utils.isPhoneNum, and only then the code request.
                        if (TextUtils.isEmpty(phone_number.text.toString().trim())) {
                            showCenterToast(this@BindActivity, "请输入手机号")
                        } else if (!Utils.isPhoneNum(phone_number.text.toString().trim())) {
                            showCenterToast(this@BindActivity, "请输入正确的手机号")
                        } else {
                            // Sends the trimmed phone, type 1, the current time in seconds, and an
                            // MD5 of that seconds value as decimal text followed by a fixed
                            // suffix. For example, the value 100 is hashed as the text "100" plus
                            // the suffix.
                            mViewModel.getVcode(phone_number.text.toString().trim(), 1, System.currentTimeMillis() / 1000, getMD5Value((System.currentTimeMillis() / 1000).toString() + "SIGN_SALT_PLACEHOLDER"))
                        }

                    }
                })
                /**
                 * 清空
                 */
                phone_clear.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        phone_number.text.clear()
                    }
                })
                /**
                 * 绑定手机
                 */
                login_sms_send_btn.isEnabled = false
                // The button starts disabled in the preceding line, and only the two length
                // watchers below enable it.
                login_sms_send_btn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Checks run in order: empty phone, phone format, empty code, then the
                        // agreement; the first failure shows a toast and stops.
                        if (TextUtils.isEmpty(phone_number.text.toString().trim())) {
                            showCenterToast(this@BindActivity, "请输入手机号")
                        } else if (!Utils.isPhoneNum(phone_number.text.toString().trim())) {
                            showCenterToast(this@BindActivity, "请输入正确的手机号")
                        } else if (TextUtils.isEmpty(vcode.text.toString().trim())) {
                            showCenterToast(this@BindActivity, "请输入验证码")
                        } else if (!tv_agree.isSelected) {
                            showCenterToast(this@BindActivity, "请先同意相关协议")
                        } else {
                            // Sends platform "Android", the trimmed code, type 1, the phone, the
                            // device id, and the unionid from UserInfoStore.weixinMsg, which must
                            // already be set when this runs.
                            mViewModel.thirdBind("Android", "", "", vcode.text.toString().trim(), 1, phone_number.text.toString().trim(), APKUtil.getDeviceId(this@BindActivity), "", UserInfoStore.weixinMsg!!.unionid)
                        }
                    }
                })
                /**
                 * 验证码为6位且手机号为11位时才可点击绑定
                 */
                phone_number.addTextChangedListener(object : TextWatcher {

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    // Both fields use the same rule, so editing either one re-checks it. An
                    // 11-digit phone with a 5-character code stays disabled, and typing a 6th
                    // character enables the button. Only lengths are checked here; the format is
                    // checked on click.
                    override fun afterTextChanged(s: Editable?) {
                        login_sms_send_btn.isEnabled = vcode.text.toString().trim().length == 6 && phone_number.text.toString().trim().length == 11

                    }
                })
                vcode.addTextChangedListener(object : TextWatcher {

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        login_sms_send_btn.isEnabled = vcode.text.toString().trim().length == 6 && phone_number.text.toString().trim().length == 11
                    }
                })
                /**
                 * 打开FLEXPROTOCOL协议页面
                 */
                nimble.setOnClickListener {
                    // Opens DetailActivity with an Article linking to Contants.FLEXPROTOCOL and
                    // titled with the app name.
                    ActivityHelper.start(DetailActivity::class.java, mapOf(Pair(DetailActivity.PARAM_ARTICLE, Article(link = Contants.FLEXPROTOCOL, title = getString(R.string.app_name)))))

                }
                /**
                 * 注册协议
                 */
                login_protocol_text.setOnClickListener {
                    // Same as the link above, but points at Contants.AGREEPROTOL.
                    ActivityHelper.start(DetailActivity::class.java, mapOf(Pair(DetailActivity.PARAM_ARTICLE, Article(link = Contants.AGREEPROTOL, title = getString(R.string.app_name)))))

                }
            }
        }


    }


    override fun observe() {
        super.observe()
        mViewModel.apply {
            // A true value shows the sending dialog and a false value dismisses it.
            getcodestate.observe(this@BindActivity, Observer {
                if (it) {
                    showProgressDialog(R.string.sending)
                } else {
                    dismissProgressDialog()
                }
            })
            // A successful code request starts the countdown on the button; a failure resets its
            // label so the user can ask again.
            vcodeResult.observe(this@BindActivity, Observer {
                if (it) {
                    countdown.sendVerifyCode()
                } else {
                    countdown.resetCounter("获取验证码")

                }

            })
            // A true value shows the logging-in dialog and a false value dismisses it.
            submitting.observe(this@BindActivity, Observer {
                if (it) {
                    showProgressDialog(R.string.logging_in)

                } else {
                    dismissProgressDialog()

                }

            })
            thirdBindBean.observe(this@BindActivity, Observer {
                // If the error label is visible, this emission only hides it; storing and login
                // happen only on an emission that arrives while the label is hidden.
                if (tvcodeerror.visibility == View.VISIBLE) {
                    tvcodeerror.visibility = View.INVISIBLE
                } else {
                    // Replaces the stored WeChat info only when unionId is non-null and non-empty
                    // and openid is non-empty; otherwise the earlier value is kept.
                    if (null != it.baseInfoVO.unionId && "" != it.baseInfoVO.unionId && it.baseInfoVO.openid != "") {
                        UserInfoStore.weixinMsg = WeixinMsg(it.baseInfoVO.unionId, it.baseInfoVO.openid, "", "")
                    }
                    // Reports the registration to OpenInstall, then stores the base info and the
                    // full result before calling doLogin.
                    OpenInstall.reportRegister()
                    UserInfoStore.baseInfo = it.baseInfoVO
                    UserInfoStore.userInfo = it
                    // Passes the bind result and this class to doLogin.
                    doLogin(it, BindActivity::class.java)
                }
            })
        }
    }

    // Supplies the layout that holds the synthetic views used above.
    override fun layoutRes(): Int {
        return R.layout.activity_bind
    }


    companion object {
        /**
         * Key of the intent extra that must carry an IntentBean for initView to attach any
         * listener.
         */
        const val PARAM_BIND = "param_bing"
    }
}
