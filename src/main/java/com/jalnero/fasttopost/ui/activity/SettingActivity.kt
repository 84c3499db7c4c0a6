/*
 * Settings screen that shows the cache size and wires rows to the security screen, account
 * cancellation, cache clearing and logout. Cache clearing and logout each run only after the user
 * confirms a dialog. Logout clears the stored user info, posts "close" on the "refresh" bus, logs
 * out of the chat client, removes the push alias for the saved account id, then opens the login
 * screen and finishes this one.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.hyphenate.chat.ChatClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import com.jalnero.fasttopost.util.clearCache
import com.jalnero.fasttopost.util.getCacheSize
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {


    override fun layoutRes()  =  R.layout.activity_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        normalsetting.setTitleText("设置")
        val tvClear = findViewById<TextView>(R.id.tvClear)
        // The size is read here at creation and again only after a confirmed clear, not when the
        // screen resumes.
        tvClear.text = getCacheSize(this)
        normalsetting.setOnBackListener {
            ActivityHelper.finish(SettingActivity::class.java)
        }
        rlsafe.setOnClickListener{
            ActivityHelper.start(SafeActivity::class.java)
        }
        close_out.setOnClickListener {
            // The account id is read before the dialog, so it is still known after clearUserInfo
            // empties the store; it is null when no base info is stored.
            val account = UserInfoStore.getBaseInfo()?.accountId
            AlertDialog.Builder(this)
                .setMessage("退出登录")
                .setPositiveButton(R.string.confirm) { _, _ ->
                    UserInfoStore.clearUserInfo()
                    // Subscribers to the "refresh" channel receive the string "close" as the
                    // logout signal.
                    LiveEventBus.get("refresh", String::class.java).post("close")
                    // No callback is passed, so the outcome of the chat logout is not checked
                    // here.
                    ChatClient.getInstance().logout(false,null)
                    ///消除别名
                    if(!TextUtils.isEmpty(account)){
                        // Alias removal runs asynchronously and its result is only logged, so the
                        // login screen opens whether or not it succeeds.
                        PushServiceFactory.getCloudPushService().removeAlias(account, object : CommonCallback {
                            override fun onSuccess(s: String?) {
                                Log.i("aliyun","removeAlias cloudchannel  success -- code:$s, accountId=$account")
                            }
                            override fun onFailed(s: String?, s1: String?) {
                                Log.i("aliyun","removeAlias cloudchannel failed -- errorcode:$s -- errorMessage:$s1")
                            }
                        })
                    }

                    ActivityHelper.start(OneKeyLoginActivity::class.java)
                    ActivityHelper.finish(SettingActivity::class.java)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
        }
        rlclearCache.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(R.string.confirm_clear_cache)
                .setPositiveButton(R.string.confirm) { _, _ ->
                     clearCache(this)
                    showCenterToast("清除成功")
                    // The size is queried again after clearCache so the label shows what is left
                    // after clearing.
                    val tvClear = findViewById<TextView>(R.id.tvClear)
                    tvClear.text = getCacheSize(this)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
        }
        rlcancelaccount.setOnClickListener {
            ActivityHelper.start(CancelAccountActivity::class.java)
        }

    }

}
