/*
 * Runs the account-cancellation page, where a confirmed request signs the user out locally and
 * then sends them to the login page. After the dialog is confirmed, the handler clears stored user
 * info, posts "close" on the "refresh" event channel, logs out of the chat client and unbinds the
 * push account. It then shows a progress dialog for two seconds before showing a toast, closing
 * this page and the settings page, and starting one-key login.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.hyphenate.chat.ChatClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showToast
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import com.jalnero.fasttopost.ui.viewmodel.CancelAccountModel
import kotlinx.android.synthetic.main.activity_cancel_account.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 注销账号页
 */
class CancelAccountActivity : BaseVmActivity<CancelAccountModel>() {
    override fun viewModelClass()=CancelAccountModel::class.java
    override fun layoutRes()= R.layout.activity_cancel_account
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        normalCancel.setTitleText("注销帐号")
        normalCancel.setOnBackListener { ActivityHelper.finish(CancelAccountActivity::class.java) }
        close_out.setOnClickListener {
            // Only the positive button runs the sign-out sequence; the negative button's handler
            // is empty, so it only closes the dialog.
            AlertDialog.Builder(this).setMessage("确认注销吗").setPositiveButton(R.string.confirm) { _, _ ->
                UserInfoStore.clearUserInfo()
                // Posts on the "refresh" key with String type, so only subscribers registered with
                // that key and type receive "close".
                LiveEventBus.get("refresh", String::class.java).post("close")
                ChatClient.getInstance().logout(false,null)
                // Both callbacks are empty, so whether unbinding succeeds or fails has no effect
                // on the rest of the flow.
                PushServiceFactory.getCloudPushService().unbindAccount(object :CommonCallback{
                    override fun onSuccess(response: String?) {
                    }

                    override fun onFailed(errorCode: String?, errorMessage: String?) {
                    }
                })
                showProgressDialog(R.string.wait)
                // GlobalScope is not tied to this activity's lifecycle, so the delayed steps still
                // run if the page is left during the two seconds.
                GlobalScope.launch {
                    delay(2000)
                    dismissProgressDialog()
                    // Toast and navigation are wrapped in runOnUiThread because the coroutine is
                    // launched without a main dispatcher.
                    runOnUiThread {
                        showToast("客服将在15个工作日进行注销工作，期间可以正常登录。")
                        ActivityHelper.finish(CancelAccountActivity::class.java)
                        // Finishing the settings page as well as this one before starting login
                        // leaves neither on the back stack above it.
                        ActivityHelper.finish(SettingActivity::class.java)
                        ActivityHelper.start(OneKeyLoginActivity::class.java)
                    }

                }
            }.setNegativeButton(R.string.cancel) { _, _ ->
            }.show()
        }

    }
    override fun observe() {
        super.observe()
        mViewModel.cancelAccountResult.observe(this, androidx.lifecycle.Observer {
        })
    }
}
