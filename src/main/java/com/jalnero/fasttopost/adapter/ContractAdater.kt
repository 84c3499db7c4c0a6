/*
 * Binds each signed contract row: contract name, contracting company and a sign date formatted as
 * yyyy-MM-dd.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.ContractData
import kotlinx.android.synthetic.main.item_contract.view.*
import java.text.SimpleDateFormat

@SuppressLint("SetTextI18n")
class ContractAdater : BaseQuickAdapter<ContractData, BaseViewHolder>(R.layout.item_contract) {
    override fun convert(helper: BaseViewHolder, item: ContractData) = with(helper.itemView) {
        iaName.text = item.flexTaskContractName
        iacontract.text = "合同主体: " + item.companyName
        val format = SimpleDateFormat("yyyy-MM-dd")
        // signTime is formatted unscaled, unlike confirmDate in AgreeAdapter, which is multiplied
        // by 1000 first.
        val t = format.format(item.signTime)
        iaTime.text = "签署日期: $t"
    }
}
