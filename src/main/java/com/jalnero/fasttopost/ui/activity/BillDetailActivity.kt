/*
 * Shows the details of one bill passed in as an IntentBean extra under PARAM_BILL. initView reads
 * the parcel once, keeps it in billIntent, and copies its fields into the text views. Status codes
 * are turned into result text, and the time is scaled from seconds before formatting. If the extra
 * is absent, no view is filled and the layout defaults stay.
 */
package com.jalnero.fasttopost.ui.activity

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import com.jalnero.fasttopost.util.Utils

import kotlinx.android.synthetic.main.activity_bill_detail.*

class BillDetailActivity : BaseVmActivity<BillModel>() {

    // Assigned only when the intent carries the extra; reading it otherwise throws
    // UninitializedPropertyAccessException.
    private lateinit var billIntent: IntentBean

    override fun viewModelClass() = BillModel::class.java

    override fun layoutRes() = R.layout.activity_bill_detail

    override fun initView() {
        super.initView()
        normalAbd.setOnBackListener {
            ActivityHelper.finish(BillDetailActivity::class.java)
        }
        normalAbd.setTitleText("账单详情")

        (intent?.let { it.getParcelableExtra<IntentBean>(PARAM_BILL) })?.let {
            billIntent = it
            if (it.money == 2) {
                money.text = it.titlename.toString()
            } else {
                money.text = it.titlename.toString()
            }

            // Codes "0" and "1" both show the pending text; a status matching none of the four
            // leaves the label unchanged.
            if (it.status == "9") {
                tvPayResult.text = "交易成功"
            } else if (it.status == "99") {
                tvPayResult.text = "交易失败"
            } else if (it.status == "0") {
                tvPayResult.text = "支付中"
            } else if (it.status == "1") {
                tvPayResult.text = "支付中"
            }


            tvCompantyName.text = it.content
            billType.text = it.type.toString()
            // time is in seconds, formatter expects milliseconds
            tvBillTime.text = Utils.getFormat(it.time?.times(1000L))
            transFlowId.text = it.frontPhotoUrl
        }
    }

    companion object {
        /**
         * Extra key under which the caller must put the IntentBean that initView reads.
         */
        const val PARAM_BILL = "param_bill"
    }
}
