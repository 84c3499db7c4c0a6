/*
 * Lets the user replace the account's mobile number. It shows the current number with its middle
 * digits hidden, checks the new number and the verification code the user types, and hands them to
 * LoginViewModel. Requesting a code and submitting the change both go through the view model.
 * observe() watches the view model's LiveData fields to show or hide progress dialogs and to start
 * or reset the countdown control. When an update result has code 0, it opens
 * UpdatepSuccessActivity and closes this screen.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.LoginViewModel
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.getMD5Value
import kotlinx.android.synthetic.main.activity_changed_phone.*

class ChangedPhoneActivity : BaseVmActivity<LoginViewModel>() {
    // Supplies the LoginViewModel class to BaseVmActivity; every mViewModel call below relies on
    // that type.
    override fun viewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun initView() {
        super.initView()
        normalCp.setOnBackListener {
            ActivityHelper.finish(ChangedPhoneActivity::class.java)
        }
        normalCp.setTitleText("更换手机号")
        // Submit starts disabled, and the code field's watcher switches it on and off from then
        // on.
        tvchangephone.isEnabled = false
        val userInfo = UserInfoStore.getUserInfo()
        if (userInfo != null) {
            // Only numbers longer than eight characters are masked. For an 11-digit value such as
            // 13812345678, replaceRange(3, 7, "****") keeps the first three and last four digits
            // and gives 138****5678. Shorter numbers leave accountName as it was.
            if (userInfo.baseInfoVO.mobile.length > 8) {
                // Mask the middle digits of the current number
                accountName.text = userInfo.baseInfoVO.mobile.replaceRange(
                    3,
                    userInfo.baseInfoVO.mobile.length - 4,
                    "****"
                )
            }
        }
        // Checks run in order: the number is non-empty, it matches Utils.isPhoneNum, and the code
        // is non-empty. The first failure shows a toast and stops; only when all pass are the
        // trimmed number and code sent to updateMobile.
        tvchangephone.setOnClickListener {
            if (TextUtils.isEmpty(edt_phone.text.toString().trim())) {
                showCenterToast(this, "请输入手机号")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNum(edt_phone.text.toString().trim())) {
                showCenterToast(this, "请输入正确的手机号码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edt_code.text.toString().trim())) {
                showCenterToast(this, "请输入验证码")
                return@setOnClickListener
            }
            mViewModel.updateMobile(
                edt_phone.text.toString().trim(),
                edt_code.text.toString().trim()
            )
        }
        // Requests a code after the same emptiness and format checks on the number as submit does;
        // the code field is not checked here.
        countdownAcp.setOnClickListener {
            if (TextUtils.isEmpty(edt_phone.text.toString().trim())) {
                showCenterToast(this, "请输入手机号")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNum(edt_phone.text.toString().trim())) {
                showCenterToast(this, "请输入正确的手机号码")
                return@setOnClickListener
            }
            // Passes the trimmed number, the fixed type 2, the current Unix time in seconds, and
            // an MD5 digest of that seconds value followed by a fixed suffix.
            mViewModel.getVcode(
                edt_phone.text.toString().trim(),
                2,
                System.currentTimeMillis() / 1000,
                getMD5Value(
                    "${System.currentTimeMillis() / 1000}YOUR_VCODE_SALT"
                )
            )
        }
        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    tvchangephone.isEnabled = true

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
        edt_code.addTextChangedListener(object : TextWatcher {
            // Any text in the code field enables submit and shows the clear icon; empty or null
            // text disables submit and hides the icon.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    tvchangephone.isEnabled = false
                    phone_clear.visibility = View.GONE
                } else {
                    tvchangephone.isEnabled = true
                    phone_clear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
    }

    override fun observe() {
        super.observe()
        // Every update result appears both as a toast and in tv_result. Only code 0 moves on to
        // UpdatepSuccessActivity and finishes this screen; any other code leaves the user here to
        // try again.
        mViewModel.commonUpdate.observe(this) {
            showCenterToast(this, it.message)
            tv_result.visibility = View.VISIBLE
            tv_result.text = it.message
            if (it.code == 0) {
                ActivityHelper.start(UpdatepSuccessActivity::class.java)
                ActivityHelper.finish(ChangedPhoneActivity::class.java)
            }
        }
        // True while a code request is running shows the getnow progress dialog, and false
        // dismisses it.
        mViewModel.getcodestate.observe(this) {
            if (it) {
                showProgressDialog(R.string.getnow)
            } else {
                dismissProgressDialog()
            }
        }
        // A successful code request starts the countdown; a failure resets it to its original
        // label so another request can be made.
        mViewModel.vcodeResult.observe(this) {
            if (it) {
                countdownAcp.sendVerifyCode()
            } else {
                countdownAcp.resetCounter("获取验证码")
            }
        }
        // Same dialog handling as the code request, using the changenow text while updateMobile
        // runs.
        mViewModel.updatestate.observe(this) {
            if (it) {
                showProgressDialog(R.string.changenow)
            } else {
                dismissProgressDialog()
            }
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_changed_phone
    }
}
