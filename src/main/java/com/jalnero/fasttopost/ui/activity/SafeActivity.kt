/*
 * Account-and-security screen that shows the stored mobile number masked and marks WeChat as bound
 * or unbound. It also links to the phone-change and third-party binding screens.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import android.text.TextUtils
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.store.UserInfoStore
import kotlinx.android.synthetic.main.activity_safe.*

//账户与安全
class SafeActivity : BaseActivity() {

    override fun layoutRes(): Int {
        return R.layout.activity_safe
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        normalsafe.setTitleText("账号和安全")
        normalsafe.setOnBackListener {
            ActivityHelper.finish(SafeActivity::class.java)
        }

        rlchangge.setOnClickListener {
            ActivityHelper.start(ChangedPhoneActivity::class.java)
        }
        UserInfoStore.userInfo?.let {
            // replaceRange keeps the first 3 and last 4 characters and puts "****" between them,
            // so an 11-digit number shows as 3 digits, ****, then 4 digits.
            tv_phone.setText(
                it.baseInfoVO.mobile.replaceRange(
                    3,
                    it.baseInfoVO.mobile.length - 4,
                    "****"
                )
            )
        }

        //微信授权
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        //判断是否存在授权凭证的用户信息
        if (wechat != null && wechat.isAuthValid) {
            // Bound is shown only when ShareSDK holds a valid WeChat authorization and the stored
            // baseInfo has a non-empty unionId; every other case shows unbound.
            if (!TextUtils.isEmpty(UserInfoStore.baseInfo?.unionId)) {
                goToBind.setText("已绑定")
            } else {
                goToBind.setText("未绑定")
            }
        } else {
            goToBind.setText("未绑定")
        }

        goToBind.setOnClickListener {
            ActivityHelper.start(ThreeBindActivity::class.java)
        }
    }

}
