/*
 * Binds each WalletListRecord to an item_bill row: its description, formatted creation time,
 * transaction type and operated amount as plain text.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.WalletListRecord

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.item_bill.view.*

@SuppressLint("SetTextI18n")
class WalletBillAdapter : BaseQuickAdapter<WalletListRecord, BaseViewHolder>(R.layout.item_bill) {
    override fun convert(helper: BaseViewHolder, item: WalletListRecord) {
        helper.itemView.apply {
            transDesc.text = item.transDesc
            // createTime is in seconds
            var long = item.createTime * 1000L
            // A new formatter is built for each row and uses the device's default locale and time
            // zone, so the same record can show different clock times on different devices.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val d1 = sdf.format(long)
            updateTime.text = d1
            transType.text = item.transType.toString()
            if (item.afterMoney > item.beforeMoney) {
                amount.text = item.operMoney.toString()
            } else {
                amount.text = item.operMoney.toString()
            }
        }
    }
}
