/*
 * Withdraws wallet balance to the user's stored bank card after SMS-code verification. The balance
 * comes in as the content of an IntentBean under PARAM_BIND. If that extra is absent, only the
 * cancel button gets wired. The countdown button requests a code from BillModel, and the countdown
 * starts only when vCodeBean reports code 0. The withdraw button checks the code and amount, then
 * calls walletCashOut with the stored card number and the device id. Progress dialogs follow
 * getcodestate and refreshStatus, and a successful commonWithdraw opens CertStatusActivity.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import com.jalnero.fasttopost.util.APKUtil
import com.jalnero.fasttopost.util.getMD5Value
import kotlinx.android.synthetic.main.activity_with_draw.*

class WithDrawActivity : BaseVmActivity<BillModel>() {

    companion object {
        /**
         * Extra key the caller must use to pass the IntentBean whose content is the balance.
         */
        const val PARAM_BIND = "param_bing"
    }

    private lateinit var article: IntentBean
    override fun viewModelClass(): Class<BillModel> {
        return BillModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_with_draw
    }

    override fun initView() {
        super.initView()
        txCancel.setOnClickListener {
            ActivityHelper.finish(WithDrawActivity::class.java)
        }
        intent?.apply {
            // Returning here leaves initView, so none of the listeners or texts below are set when
            // the extra is missing.
            article = getParcelableExtra<IntentBean>(PARAM_BIND) ?: return
            // Requests a code of type 3 for the stored mobile number. Stored base info must exist,
            // or the !! throws.
            countdown.setOnClickListener {
                // Signature: MD5 of the timestamp in seconds followed by the salt
                mViewModel.getcode(
                    UserInfoStore.getBaseInfo()!!.mobile,
                    3,
                    System.currentTimeMillis() / 1000,
                    getMD5Value((System.currentTimeMillis() / 1000).toString() +
                        "YOUR_SIGN_SALT")
                )
            }
            // Shows the stored bank logo, with the app logo as placeholder.
            cardLogo?.apply {
                loadImage(options = ImageOptions().apply {
                    placeholder = R.mipmap.offer_ic_app_logo
                },url = UserInfoStore.getBankData()?.bankLogo)
            }
            // Show only the last four digits of the card number
            tvBankNum.text = StringBuilder().append(UserInfoStore.getBankData()?.bankName)
                .append("(尾号").append(UserInfoStore.getBankData()?.bankcardNo.toString().replaceRange(
                    0,
                    UserInfoStore.getBankData()?.bankcardNo.toString().length - 4,
                    ""
                )
                    ).append(")").toString()
            // Pre-fills the amount field with the full balance.
            withdowMoney.setText(article.content)
            totalMoney.text = StringBuilder().append("当前钱包余额").append(article.content).append("元，").toString()
            tvAll.setOnClickListener {
                withdowMoney.setText(article.content)
                // Puts the cursor after the filled-in amount.
                withdowMoney.setSelection(article.content.toString().length)
            }
            btnWithDow.setOnClickListener {
                val code = edtCode.text.toString()
                // Trimming makes a code of only spaces count as empty.
                if (TextUtils.isEmpty(code.trim())) {
                    showCenterToast("请输入验证码")
                    return@setOnClickListener
                }
                // An empty or non-numeric amount parses to null and is rejected. For example,
                // "12.5" gives 12.5 and "abc" gives null.
                val money = withdowMoney.text.toString().trim().toDoubleOrNull()
                if (money == null) {
                    showCenterToast("请输入提现金额")
                    return@setOnClickListener
                }
                // The code text is parsed to Int here, and the card number comes from the stored
                // bank data.
                mViewModel.walletCashOut(
                    UserInfoStore.getBankData()!!.bankcardNo,
                    money,
                    1,
                    edtCode.text.toString().trim().toInt(),
                    APKUtil.getDeviceId(this@WithDrawActivity)
                )
            }
        }


    }

    override fun observe() {
        super.observe()
        mViewModel.getcodestate.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.getnow)
            } else {
                dismissProgressDialog()
            }
        })
        mViewModel.commonWithdraw.observe(this, Observer<Common> {
            showCenterToast(it.message)
            // The server message is toasted every time, but only code 0 opens the success status
            // screen.
            if (it.code == 0) {
                ActivityHelper.start(
                    CertStatusActivity::class.java,
                    mapOf(CertStatusActivity.PARAM_CERT to IntentBean(titlename = "提现", status = "提现成功"))
                )
            }
        })
        mViewModel.vCodeBean.observe(this, Observer {
            showCenterToast(it.message.toString())
            if (it.code == 0) {
                // The countdown starts only after the server accepts the code request.
                countdown.sendVerifyCode()
            }
        })
        mViewModel.refreshStatus.observe(this, Observer {
            if (it) {
                // True shows the cash-out progress dialog and false dismisses it.
                showProgressDialog(R.string.cashout)
            } else {
                dismissProgressDialog()
            }
        })
    }
}
