/*
 * Runs a login screen that offers carrier one-key login, WeChat authorization login and a switch
 * to verification-code login. Both login buttons act only while the agreement row is in its
 * selected state. The one-key path asks for READ_PHONE_STATE, prefetches the mobile number, then
 * calls onePass and passes the token to LoginViewModel.oneClickLogin. The WeChat path stores a
 * WeixinMsg in UserInfoStore and then calls thirdLogin. The results come back through LiveData
 * watched in observe(), which writes the user data to UserInfoStore and calls doLogin, or opens
 * BindActivity when thirdLogin returns code 3008.
 */
package com.jalnero.fasttopost.ui.login

import android.Manifest
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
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
import com.jalnero.fasttopost.util.APKUtil
import com.jalnero.fasttopost.util.OneKeyLoginUiConfig
import com.jalnero.fasttopost.util.PlatformAuthorizeUserInfoManager
import com.jalnero.fasttopost.util.doLogin
import com.jalnero.fasttopost.util.isWeixinAvilible
import com.permissionx.guolindev.PermissionX
import com.fm.openinstall.OpenInstall
import com.mob.MobSDK

import java.util.HashMap

class OneKeyLoginActivity: BaseVmActivity<LoginViewModel>() {
    /**
     * Assigned in initView; prefetchMobileNumber and onePass are called on it, so the one-key path
     * works only after initView has run.
     */
    private lateinit var oneKeyLogin: QuickLogin
    override fun viewModelClass(): Class<LoginViewModel> =LoginViewModel::class.java


    private    var platAuth: PlatformAuthorizeUserInfoManager? = null



    override fun initView() {

        // Opens DetailActivity with an Article whose link is Contants.FLEXPROTOCOL; the protocol
        // view below does the same with Contants.AGREEPROTOL.
        findViewById<TextView>(R.id.nimble).setOnClickListener {
            ActivityHelper.start(
                DetailActivity::class.java, mapOf(
                    "param_article" to Article(
                        title = getString(R.string.app_name),
                        link = Contants.FLEXPROTOCOL
                    )
                )
            )
        }

        //创建一键登录实例
        oneKeyLogin = QuickLogin.getInstance(
            applicationContext,
            Contants.BUSINESS_ID
        )


        //将创建的auth_ui 传递给quickLogin
        oneKeyLogin.setUnifyUiConfig(OneKeyLoginUiConfig.getDialogUiConfig(this))


        (findViewById<LinearLayout>(R.id.tv_agree)).isSelected = false

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {

            ActivityHelper.finish(OneKeyLoginActivity::class.java)
        }

        // Flips the selected state of the agreement row; btnLogin and reWechat read this flag as
        // the only record of consent.
        findViewById<LinearLayout>(R.id.tv_agree).setOnClickListener {
            if ((findViewById<LinearLayout>(R.id.tv_agree)).isSelected()) {
                (findViewById<LinearLayout>(R.id.tv_agree)).setSelected(false)
            } else {
                if (!(findViewById<LinearLayout>(R.id.tv_agree)).isSelected()) {
                    (findViewById<LinearLayout>(R.id.tv_agree)).setSelected(true)
                }
            }
        }

        // With the agreement unselected this shows a toast; otherwise it starts the chain
        // requestPermission, then getPrefetchMobileNumber, then getOnePass.
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            if (!(findViewById<LinearLayout>(R.id.tv_agree)).isSelected) {
                showCenterToast(this,"请先同意相关协议")

            } else
                requestPermission()
        }

        findViewById<TextView>(R.id.protocol).setOnClickListener {

            ActivityHelper.start(
                DetailActivity::class.java, mapOf(
                    "param_article" to Article(
                        title = getString(R.string.app_name),
                        link = Contants.AGREEPROTOL
                    )
                )
            )

        }

        // Needs the agreement to be selected and WeChat to be installed, checked by
        // isWeixinAvilible, before it calls weChatlogin.
        findViewById<ImageView>(R.id.reWechat).setOnClickListener {
            if (!(findViewById<LinearLayout>(R.id.tv_agree)).isSelected) {
                showCenterToast(this,"请先同意相关协议")
            } else
            //点击之后拉起微信授权登录
            if (isWeixinAvilible(this))
                weChatlogin()
            else
              showCenterToast(this,getString(R.string.no_wechat))


        }

        // Opens verification-code login and finishes this screen through ActivityHelper.
        findViewById<TextView>(R.id.tvcodelogin).setOnClickListener {

            ActivityHelper.start(  VcodeActivity::class.java)
            ActivityHelper.finish(OneKeyLoginActivity::class.java)
        }

    }

    private fun weChatlogin() {
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        // Clears a still-valid cached Wechat authorization so that WeiXinAuthorize asks for
        // authorization again rather than reusing the old one.
        if (platform != null && platform.isAuthValid) {
            platform.removeAccount(true)
        }
        // The listener handles only onComplete; onError and onCancel do nothing, so a failed or
        // cancelled authorization leaves the screen unchanged.
        PlatformAuthorizeUserInfoManager(this, object : PlatformActionListener {
            override fun onComplete(
                platform: Platform?,
                action: Int,
                hashMap: HashMap<String, Any>?
            ) {
                // Posts the handling to the UI thread so that the ViewModel call and the toasts
                // run there whatever thread delivers the callback.
                runOnUiThread(Runnable {
                    try {




                    // This must be set before thirdLogin, because the thirdLoginBean observer
                    // reads weixinMsg!!.unionid on code 3008. A missing key becomes an empty
                    // text.
                    UserInfoStore.weixinMsg= WeixinMsg(
                        hashMap?.get("unionid")?.toString() ?: "", hashMap?.get("openid")?.toString() ?: "", platform?.db?.userName,
                       platform?.db?.userIcon
                    )
                        // Of the text arguments only the platform label, the device id and the
                        // stored unionid carry values; the others are empty.
                        mViewModel.thirdLogin(
                            "Android",
                            "",
                            "",
                            "",
                            1,
                            "",
                            APKUtil.getDeviceId(this@OneKeyLoginActivity),
                            "",
                            UserInfoStore.weixinMsg!!.unionid
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(MobSDK.getContext(), "授权完成 授权完成", Toast.LENGTH_LONG).show()
                    }
                    // Shows the raw returned map only when the callback's platform name is
                    // ShortMessage and the map is not null.
                    if (platform?.name == "ShortMessage" && hashMap != null) {
                        Toast.makeText(
                            MobSDK.getContext(),
                            "ShoreMessage Login Info:$hashMap", Toast.LENGTH_LONG
                        ).show()
                    }
                })
            }

            override fun onError(platform: Platform?, action: Int, t: Throwable?) {
            }

            override fun onCancel(platform: Platform?, action: Int) {
            }
        }).WeiXinAuthorize()
    }


    /**
     * 权限申请
     */
    private fun requestPermission() {
        // Requests READ_PHONE_STATE through PermissionX; a permission denied for good leads to the
        // settings dialog from onForwardToSettings.
        PermissionX.init(this)
            .permissions(Manifest.permission.READ_PHONE_STATE)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList, "需要获取通讯录权限",
                    "打开设置", "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // Only when every requested permission is granted does the flow go on to
                    // prefetch; otherwise a toast lists deniedList.
                    getPrefetchMobileNumber()
                } else {

                    Toast.makeText(this, "获取权限失败: " + deniedList, Toast.LENGTH_LONG).show()
                }
            }
    }

    /**
     * 取号
     *
     */
    private fun getPrefetchMobileNumber() {
        // This progress dialog is closed in either prefetch callback, by
        // forceDismissProgressDialog on error and by dismissProgressDialog on success.
        showProgressDialog(R.string.wait)
        oneKeyLogin.prefetchMobileNumber(object :  QuickLoginPreMobileListener(){
            // When prefetch fails, the user is sent to VcodeActivity and this screen is finished,
            // so no retry happens here.
            override fun onGetMobileNumberError(
                accessCode: String?,
                msg: String?
            ) {
                forceDismissProgressDialog()
                showCenterToast(this@OneKeyLoginActivity,"当前sim卡无法支持一键登录，请使用其他登录方式")
                ActivityHelper.start(  VcodeActivity::class.java)
                ActivityHelper.finish(OneKeyLoginActivity::class.java)
            }

            // Closes the dialog, then runs getOnePass on the UI thread.
            override fun onGetMobileNumberSuccess(
                accessCode: String?,
                msg: String?
            ) {
                dismissProgressDialog()
                runOnUiThread{
                    //调用预取号接口成功后才可以调用一键登录接口
                    getOnePass()
                }
            }

        })

    }

    /**
     * 获取授权码
     *
     */
    fun getOnePass() {

        //一键登录
        oneKeyLogin.onePass(object :    QuickLoginTokenListener(){
            // A token failure is only logged with msg; no toast, dialog change or navigation
            // follows.
            override fun onGetTokenError(
                accessCode: String?,
                msg: String?
            ) {

                Log.d("OneKeyLoginActivity","获取运营商授权码失败:$msg")
            }

            // Both token and accessCode must be non-null here, because the !! operators throw if
            // either is null.
            override fun onGetTokenSuccess(
                token: String?,
                accessCode: String?
            ) {

                mViewModel.oneClickLogin(accessCode!!, "Android", "", "", APKUtil.getDeviceId(this@OneKeyLoginActivity), "",
                    token!!,"")
            }

        })


    }

    override fun observe() {
        super.observe()




        with(mViewModel) {


            // The ViewModel's submitting flag drives the "logging in" progress dialog: true shows
            // it, false dismisses it.
            submitting.observe(this@OneKeyLoginActivity) {
                if (it) showProgressDialog(R.string.logging_in)
                else dismissProgressDialog()
            }



            // On one-key login success this reports a registration to OpenInstall, stores the user
            // and base info, may update weixinMsg, and hands off to doLogin.
            oneKeyLoginBean.observe(this@OneKeyLoginActivity) {
                OpenInstall.reportRegister()
                UserInfoStore.setUserInfo(it)
                UserInfoStore.setBaseInfo(it.baseInfoVO)
                // WeixinMsg is replaced only if unionId is non-null and non-empty and openid is
                // not empty; for example, unionId "u1" with openid "" leaves the stored weixinMsg
                // as it was.
                if (it.baseInfoVO.unionId != null && !it.baseInfoVO.unionId.equals("") && !it.baseInfoVO.openid.equals("")) {

                    UserInfoStore.weixinMsg=WeixinMsg( it.baseInfoVO.unionId, it.baseInfoVO.openid,"","")

                }
                doLogin(it, OneKeyLoginActivity::class.java)
            }


            loginResult.observe(this@OneKeyLoginActivity) {

            }

            thirdLoginBean.observe(this@OneKeyLoginActivity) {
                // Code 3008 opens BindActivity with the unionid that weChatlogin stored in
                // UserInfoStore.weixinMsg, and then finishes this screen.
                if (it.code == 3008) {
                    ActivityHelper.start(
                        BindActivity::class.java, mapOf(
                            "param_bing" to IntentBean(
                                content = UserInfoStore.weixinMsg!!.unionid
                            )
                        )
                    )
                    ActivityHelper.finish(OneKeyLoginActivity::class.java)

                } else {
                    // apiData() unwraps the response; this branch runs for every code other than
                    // 3008 and applies the same unionId/openid rule as the one-key observer before
                    // calling doLogin.
                    var mBaseInfo = it.apiData()
                    if (mBaseInfo.baseInfoVO.unionId != null && !mBaseInfo.baseInfoVO.unionId.equals("") && !mBaseInfo.baseInfoVO.openid.equals("")) {

                        UserInfoStore.weixinMsg = WeixinMsg(
                            mBaseInfo.baseInfoVO.unionId,
                            mBaseInfo.baseInfoVO.openid,
                            "",
                            ""
                        )
                    }
                    UserInfoStore.setBaseInfo(mBaseInfo.baseInfoVO)

                    UserInfoStore.setUserInfo(mBaseInfo)

                    doLogin(mBaseInfo, OneKeyLoginActivity::class.java)

                }

            }

        }



    }

    /**
     * Supplies the layout that holds every view ID looked up in initView.
     */
    override fun layoutRes() = R.layout.activity_login
}
