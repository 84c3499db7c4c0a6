/*
 * Signs a user in either with a phone number and an SMS code or through WeChat authorization.
 * initView wires the inputs: the two text fields decide whether the login button is enabled, and
 * the countdown button asks the view model for a code. observe turns the view model's LiveData
 * results into progress dialogs, stored user data in UserInfoStore and a call to doLogin. On the
 * WeChat path, weChatlogin must store UserInfoStore.weixinMsg before it calls thirdLogin, because
 * the thirdLoginBean observer reads that unionid back when the server answers with code 3008.
 */
package com.jalnero.fasttopost.ui.login

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.Observer

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.fm.openinstall.OpenInstall
import com.mob.MobSDK
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.WeixinMsg
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.BindActivity
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.viewmodel.LoginViewModel
import com.jalnero.fasttopost.ui.widget.CountdownButton
import com.jalnero.fasttopost.util.APKUtil
import com.jalnero.fasttopost.util.PlatformAuthorizeUserInfoManager
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.doLogin
import com.jalnero.fasttopost.util.getMD5Value
import com.jalnero.fasttopost.util.isWeixinAvilible

import kotlinx.android.synthetic.main.activity_vcode.*

import java.util.HashMap

/**
 * The mViewModel used throughout is a LoginViewModel, the type returned by viewModelClass.
 */
class VcodeActivity : BaseVmActivity<LoginViewModel>() {
    override fun viewModelClass() = LoginViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_vcode

    override fun initView() {
        super.initView()
        // The agreement view's selected state is the user's consent flag; it starts cleared, so
        // the login button refuses to log in until the user taps it.
        findViewById<LinearLayout>(R.id.tv_agree).isSelected = false// 默认不同意
        // 微信登录
        vWechat.setOnClickListener {
            // Authorization is tried only when WeChat is installed; otherwise the user gets a
            // toast and nothing else happens.
            if (isWeixinAvilible(this)) {
                weChatlogin()
            } else {
                showCenterToast(this, getString(R.string.no_wechat))
            }
        }
        // Closes the screen through ActivityHelper by class, so every VcodeActivity instance
        // ActivityHelper tracks is finished.
        backvcode.setOnClickListener {
            ActivityHelper.finish(VcodeActivity::class.java)
        }
        nimble.setOnClickListener {
            // Opens the page at Contants.FLEXPROTOCOL in DetailActivity, always titled with the
            // app name.
            val art =
                Article(link = Contants.FLEXPROTOCOL, title = getString(R.string.app_name))// 标题固定
            ActivityHelper.start(
                DetailActivity::class.java,
                mapOf("param_article" to art)
            )
        }
        // 协议点击
        tv_agree.setOnClickListener {
            // Toggles the consent flag; the inner check is always true when reached, so each tap
            // flips the state once.
            if (tv_agree.isSelected) {
                tv_agree.isSelected = false
            } else {
                if (!tv_agree.isSelected) {
                    tv_agree.isSelected = true
                }
            }
        }
        // 验证码
        countdown.setOnClickListener {
            // Checks the trimmed number first for emptiness, then for a valid format with
            // Utils.isPhoneNum, each failure with its own toast.
            if (TextUtils.isEmpty(phone_number.text.toString().trim())) {
                showCenterToast(this, "请输入手机号码")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNum(phone_number.text.toString().trim())) {
                showCenterToast(this, "请输入正确的手机号码")
                return@setOnClickListener
            }
            // Requests a code of type 1 for the untrimmed number, sending the current time in
            // seconds and, as signature, the MD5 of that seconds value written in decimal followed
            // by a fixed suffix; for 1000 seconds the hashed text is "1000" plus the suffix. The
            // answer arrives in the vCodeBean observer.
            mViewModel.getVcode(
                phone_number.text.toString(),
                1,
                System.currentTimeMillis() / 1000,
                getMD5Value(
                    (System.currentTimeMillis() / 1000).toString() + "YOUR_SIGN_SALT"
                )
            )
        }
        //  ----------------------------直接登录------------------------------------------
        login_sms_send_btn.isEnabled = false
        // The button starts disabled and only the text watchers below enable it, so these checks
        // mostly guard against stale state.
        login_sms_send_btn.setOnClickListener {
            // Emptiness is tested here on the untrimmed text, while the format check below trims
            // it.
            if (TextUtils.isEmpty(phone_number.text.toString())) {
                showCenterToast(this, "请输入手机号")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNum(phone_number.text.toString().trim())) {
                showCenterToast(this, "请输入正确的手机号码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edtCode.text.toString())) {
                showCenterToast(this, "请输入验证码")
                return@setOnClickListener
            }
            // Consent is checked last, after the inputs are known to be valid.
            if (!tv_agree.isSelected) {
                showCenterToast(this, "请先同意相关协议")
                return@setOnClickListener
            }

            // The verification code, type 1, the phone number and the device id fill their fixed
            // positions, and the other arguments are empty; the result comes back through
            // codeLoginBean.
            mViewModel.codeLogin(
                "Android",
                "",
                "",
                edtCode.text.toString(),
                1,
                phone_number.text.toString(),
                APKUtil.getDeviceId(this),
                "",
                ""
            )
        }
        // --------------- 监听输入-------------------
        phone_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Enabled only when the trimmed phone is exactly 11 characters and the trimmed
                // code exactly 6, so a 10-character phone or a 5-character code keeps it disabled.
                login_sms_send_btn.isEnabled =
                    phone_number.text.trim().length == 11 && edtCode.text.trim().length == 6
            }
        })

        // Repeats the same expression, so editing either field refreshes the button's state.
        edtCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                login_sms_send_btn.isEnabled =
                    phone_number.text.trim().length == 11 && edtCode.text.trim().length == 6
            }
        })
        // 协议页面
        login_protocol_text.setOnClickListener {
            // Shows the agreement text at Contants.AGREEPROTOL in DetailActivity.
            val art =
                Article(link = Contants.AGREEPROTOL, title = getString(R.string.app_name))// 标题固定
            ActivityHelper.start(
                DetailActivity::class.java,
                mapOf("param_article" to art)
            )
        }
        // ---------------------------输入框的控制-----------------------------------
        phone_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A second watcher on the phone field only shows or hides the clear icon; GONE also
            // frees its layout space.
            override fun afterTextChanged(s: Editable?) {
                // 输入框的操作
                if (!android.text.TextUtils.isEmpty(phone_number.text)) {
                    phone_clear.visibility = View.VISIBLE
                } else {
                    phone_clear.visibility = View.GONE
                }
            }
        })
        phone_clear.setOnClickListener {
            // Clearing the text fires both phone watchers, which disable the login button and hide
            // this icon.
            phone_number.text.clear()
        }
    }

    /**
     * Starts WeChat authorization; its result drives thirdLogin and, from there, the
     * thirdLoginBean observer.
     */
    private fun weChatlogin() {
        val weChat: Platform? = ShareSDK.getPlatform(Wechat.NAME)
        // Any valid earlier authorization is removed first, so the user authorizes again and a
        // fresh result comes back.
        if (weChat != null && weChat.isAuthValid) {
            weChat.removeAccount(true)
        }
        // The listener is handed to the manager, and WeiXinAuthorize starts the flow.
        PlatformAuthorizeUserInfoManager(
            this@VcodeActivity,
            object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform?,
                    action: Int,
                    result: HashMap<String, Any>?
                ) {
                    // The work is posted to the UI thread because it shows toasts and calls the
                    // view model.
                    runOnUiThread(Runnable {
                        // weixinMsg is set before thirdLogin because a 3008 reply makes the
                        // observer read its unionid with !!; any exception here is caught and
                        // reported with a toast instead.
                        try {
                            // A key missing from the result gives an empty text.
                            UserInfoStore.weixinMsg = WeixinMsg(
                                result?.get("unionid")?.toString() ?: "",
                                result?.get("openid")?.toString() ?: "",
                                platform?.db?.userName,
                                platform?.db?.userIcon
                            )
                            // 第三方登录
                            mViewModel.thirdLogin(
                                "Android", "", "", "", 1,
                                "", APKUtil.getDeviceId(this@VcodeActivity), "",
                                UserInfoStore.weixinMsg!!.unionid
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val msg = "授权完成"
                            Toast.makeText(MobSDK.getContext(), msg + " " + msg, Toast.LENGTH_LONG)
                                .show()
                        }
                        // Runs after the try block whatever its outcome; the raw result is shown
                        // only when the platform's name is "ShortMessage".
                        val name = platform?.name
                        result?.let {
                            if (name == "ShortMessage") {
                                Toast.makeText(
                                    MobSDK.getContext(),
                                    "ShoreMessage Login Info:$result",
                                    Toast.LENGTH_LONG
                                )
                                    .show()
                            }
                        }
                    })
                }

                // Errors and cancellation are ignored, so the screen stays as it was with no
                // message.
                override fun onError(
                    platform: Platform?,
                    action: Int,
                    throwable: Throwable?
                ) {
                }

                override fun onCancel(platform: Platform?, action: Int) {}
            }).WeiXinAuthorize()
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            // The "logging in" dialog follows submitting: shown on true, dismissed on false.
            submitting.observe(this@VcodeActivity, Observer {
                if (it) {
                    showProgressDialog(R.string.logging_in)
                } else {
                    dismissProgressDialog()
                }
            })

            vcodeResult.observe(this@VcodeActivity, Observer {

            })

            codeLoginBean.observe(this@VcodeActivity, Observer {
                // User data are stored before doLogin so that code after it finds them;
                // OpenInstall is then told that a registration happened.
                UserInfoStore.userInfo = it
                UserInfoStore.baseInfo = it.baseInfoVO
                doLogin(it, VcodeActivity::class.java)
                OpenInstall.reportRegister()
                // The stored WeChat identity is replaced only when unionId is neither null nor
                // empty and openid is not empty; otherwise the earlier value stays.
                if (it.baseInfoVO.unionId == null || it.baseInfoVO.unionId == "" || it.baseInfoVO.openid == "") {

                } else {
                    UserInfoStore.weixinMsg =
                        WeixinMsg(it.baseInfoVO.unionId, it.baseInfoVO.openid, "", "")
                }
            })

            // getcodestate drives the dialog shown while a code is being requested.
            getcodestate.observe(this@VcodeActivity, Observer {
                if (it) {
                    showProgressDialog(R.string.getnow)
                } else {
                    dismissProgressDialog()
                }
            })

            vCodeBean.observe(this@VcodeActivity, Observer {
                // The server's message is always shown; only code 0 starts the countdown on the
                // button.
                showCenterToast(this@VcodeActivity, "" + it.message)
                if (it.code == 0) {// 发送成功
                    findViewById<CountdownButton>(R.id.countdown).sendVerifyCode()
                }
            })

            thirdLoginBean.observe(this@VcodeActivity, Observer {
                // Code 3008 opens BindActivity with the unionid stored in weChatlogin and closes
                // this screen without logging in.
                if (it.code == 3008) {
                    // 跳转绑定
                    ActivityHelper.start(
                        BindActivity::class.java,
                        mapOf("param_bing" to IntentBean(content = UserInfoStore.weixinMsg!!.unionid))
                    )
                    ActivityHelper.finish(VcodeActivity::class.java)
                } else {
                    // Otherwise the reply is logged in the same way as an SMS login, with the same
                    // rule for replacing weixinMsg.
                    val data = it.apiData()
                    if (data.baseInfoVO.unionId == null || data.baseInfoVO.unionId == "" || data.baseInfoVO.openid == "") {

                    } else {
                        UserInfoStore.weixinMsg =
                            WeixinMsg(data.baseInfoVO.unionId, data.baseInfoVO.openid, "", "")
                    }
                    UserInfoStore.baseInfo = data.baseInfoVO
                    UserInfoStore.userInfo = data
                    doLogin(data, VcodeActivity::class.java)
                }
            })
        }
    }
}
