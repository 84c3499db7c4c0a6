/*
 * Runs the withdrawal page, which reads a bill passed in the PARAM_BILL extra, shows its amount
 * and allows withdrawal only from 20 upward. A button tap asks BillModel to cash out. The cashOut
 * result always shows a toast, and on code 0 opens CertStatusActivity with a success bean.
 * refreshStatus shows or hides the progress dialog.
 */
package com.jalnero.fasttopost.ui.activity

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import kotlinx.android.synthetic.main.activity_cash_out.*

/**
 * 提现页面
 */
class CashOutActivity : BaseVmActivity<BillModel> () {
    override fun viewModelClass()=BillModel::class.java
    override fun layoutRes()= R.layout.activity_cash_out

    // Assigned only when the PARAM_BILL extra is present; the cashOut observer reads its content.
    private lateinit var article:IntentBean


    companion object{
        const val PARAM_BILL="param_bill"
    }

    override fun initView() {
        super.initView()
        txCancel.setOnClickListener { ActivityHelper.finish(CashOutActivity::class.java) }
        intent?.let {
            it.getParcelableExtra<IntentBean>(PARAM_BILL)?.let {bill->
                article=bill
                tvMoney.text="¥ ${bill.content}"
                // Enabled only when the amount is at least 20: "19.5" leaves the button disabled
                // and "20" enables it. Content that does not parse as a number throws
                // NumberFormatException here.
                btnCashout.isEnabled=bill.content.toString().toDouble()>=20
                btnCashout.setOnClickListener {
                    mViewModel.cashOut()
                }
            }

        }
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            cashOut.observe(this@CashOutActivity, androidx.lifecycle.Observer {
                showCenterToast(it.message)
                if (it.code==0){
                    // The success screen shows the same amount that was read from the incoming
                    // bill.
                    val bean= IntentBean("转出到钱包", article.content, null, null, null, null, "转出成功")
                    ActivityHelper.start(CertStatusActivity::class.java, mapOf(CertStatusActivity.PARAM_CERT to bean))
                }
            })
            refreshStatus.observe(this@CashOutActivity, androidx.lifecycle.Observer {
                // True shows the progress dialog and false dismisses it.
                if (it){
                    showProgressDialog(R.string.cashout)
                }else{
                    dismissProgressDialog()
                }
            })
        }
    }
}
