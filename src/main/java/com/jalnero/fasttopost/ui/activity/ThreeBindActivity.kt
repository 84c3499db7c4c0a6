/*
 * Shows whether a WeChat account is bound and lets the user bind or unbind it. initView sets the
 * name label and button text from the ShareSDK WeChat auth state plus the stored unionId. The
 * button's current text decides whether a click starts authorization or opens the unbind dialog.
 * Authorization stores a WeixinMsg and calls bindWeChat, and the dialog sends unBindWeChat with
 * the stored unionid. observe handles the view model's bind and unBind results and flips the texts
 * and background, so the button text is the state the click handler reads.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.TextUtils
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.mob.MobSDK
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.WeixinMsg
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.viewmodel.BindModel
import com.jalnero.fasttopost.util.PlatformAuthorizeUserInfoManager
import com.jalnero.fasttopost.util.isWeixinAvilible

import android.widget.Toast
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_three_bind.*

class ThreeBindActivity : BaseVmActivity<BindModel>() {


    override fun viewModelClass(): Class<BindModel> = BindModel::class.java

    override fun initView() {
        super.initView()
        // Back closes this screen by class through ActivityHelper rather than calling finish
        // directly.
        normalAtb.setOnBackListener {
            ActivityHelper.finish(ThreeBindActivity::class.java)
        }
        normalAtb.setTitleText("第三方账号绑定")


        /**
         * 微信绑定
         */
        val plat = ShareSDK.getPlatform(Wechat.NAME)

        // Shown as bound only when the SDK auth is still valid and the stored base info has a
        // non-empty unionId; a valid auth without a unionId, or null base info, shows the unbound
        // texts.
        if (plat != null && plat.isAuthValid) {
            val baseInfo = UserInfoStore.getBaseInfo()
            if (!TextUtils.isEmpty(baseInfo?.unionId)) {
                tv_wechatname.text = "" + plat.db.userName
                tv_bind_wechat.text = "解除绑定"
            } else {
                tv_bind_wechat.text = "绑定微信"
                tv_wechatname.text = "未绑定"
            }
        } else {
            tv_bind_wechat.text = "绑定微信"
            tv_wechatname.text = "未绑定"
        }

        // Both checks compare against the exact strings set in initView and observe, so a text
        // changed in one place and not the others stops the button from toggling.
        tv_bind_wechat.setOnClickListener {
            if (tv_bind_wechat.text.equals("绑定微信")) {
                if (isWeixinAvilible(this)) {
                    weChatlogin()
                } else {
                    showCenterToast(getString(R.string.no_wechat))
                }
            }


            if (tv_bind_wechat.text.equals("解除绑定")) {
                showUnBind()
            }

        }

    }

    private fun showUnBind() {
        // The dialog is shown on the support fragment manager with the background dimmed to 0.5.
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_unbind_wechat)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        val tvDialogConfirm = holder.getConvertView().findViewById<TextView>(R.id.tvDialogConfirm)

                        val cancel = holder.getConvertView().findViewById<TextView>(R.id.cancel)
                        // The confirm view sends the unbind request, and cancel only dismisses.
                        // With no stored WeixinMsg nothing is sent, but the dialog still closes.
                        tvDialogConfirm.setOnClickListener {

                            val weixinMsg = UserInfoStore.getWeixinMsg()
                            weixinMsg?.apply {
                                mViewModel.unBindWeChat(unionid, "1")
                            }

                            dialog.dismiss()
                        }
                        cancel.setOnClickListener {
                            dialog.dismiss()
                        }
                    }
                })
                .setDimAmount(0.5f)
                .show(supportFragmentManager)
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            bind.observe(this@ThreeBindActivity, Observer {

                // Code 0 counts as success; any other code shows the server message and leaves the
                // button as it was.
                if (it.code == 0) {
                    showCenterToast("微信绑定成功")
                    val plat = ShareSDK.getPlatform(Wechat.NAME)
                    // If the platform is null the name label keeps its old text while the button
                    // still switches to unbind.
                    if (plat != null)
                        tv_wechatname.text = "" + plat.db.userName
                    tv_bind_wechat.text = "解除绑定"
                    tv_bind_wechat.background = getDrawable(R.drawable.shape_unbind_30)


                } else {
                    showCenterToast(it.message)
                }
            })


            // Resets only the texts and background; the SDK account and the stored WeixinMsg are
            // left as they are.
            unBind.observe(this@ThreeBindActivity, Observer {

                if (it.code == 0) {
                    showCenterToast("微信解除绑定成功")
                    tv_wechatname.text = "未绑定"
                    tv_bind_wechat.text = "绑定微信"
                    tv_bind_wechat.background = getDrawable(R.drawable.shape_bg_bind)
                } else {
                    showCenterToast(it.message)
                }
            })
        }


    }

    override fun layoutRes(): Int = R.layout.activity_three_bind

    // Removing any existing account first makes the SDK authorize again instead of reusing a
    // cached login, so onComplete gets a fresh unionid and openid.
    private fun weChatlogin() {

        val weChat = ShareSDK.getPlatform(Wechat.NAME)
        if (null != weChat) {
            weChat.removeAccount(true)
        }
        PlatformAuthorizeUserInfoManager(this, object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                // The store writes, toasts and bind request are posted to the UI thread because
                // they touch views and the view model from the listener callback.
                runOnUiThread {
                    try {

                        // A missing unionid or openid becomes an empty text, which is stored
                        // and sent to bindWeChat.
                        UserInfoStore.setWeixinMsg(
                                WeixinMsg(
                                        hashMap?.get("unionid")?.toString() ?: "",
                                        hashMap?.get("openid")?.toString() ?: "",
                                        platform?.db?.userName,
                                        platform?.db?.userIcon

                                )
                        )
                        Toast.makeText(MobSDK.getContext(), "授权成功", Toast.LENGTH_LONG).show()
                        // The server reply arrives through bind in observe, which updates the
                        // button.
                        mViewModel.bindWeChat(hashMap?.get("unionid")?.toString() ?: "", "")

                        if (platform != null) {
                            UserInfoStore.setUserWeChatName(platform.db.userName)
                        }


                    } catch (e: Exception) {
                        // Any exception while storing or requesting shows a failure toast; the
                        // ShortMessage check below still runs.
                        e.printStackTrace()
                        Toast.makeText(MobSDK.getContext(), "授权失败", Toast.LENGTH_LONG).show()
                    }
                    // Runs only for a platform named ShortMessage, where the raw result map is
                    // shown in a toast; for WeChat it is skipped.
                    if (platform?.name == "ShortMessage") {
                        if (hashMap != null) {
                            Toast.makeText(MobSDK.getContext(), "ShoreMessage Login Info:" + hashMap.toString(), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

            // Errors and cancellation are ignored, so the button stays unbound and no message is
            // shown.
            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            }

            override fun onCancel(platform: Platform?, i: Int) {}
        }).WeiXinAuthorize()
    }

}
