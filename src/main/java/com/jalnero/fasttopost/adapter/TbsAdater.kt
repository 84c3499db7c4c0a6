/*
 * Binds each FlexTaskContractVO to an item_tbs row, showing the company name and picking the
 * tvSeeContract label from signStatus.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.FlexTaskContractVO

import kotlinx.android.synthetic.main.item_tbs.view.*

@SuppressLint("SetTextI18n")
class TbsAdater : BaseQuickAdapter<FlexTaskContractVO, BaseViewHolder>(R.layout.item_tbs) {
    override fun convert(helper: BaseViewHolder, item: FlexTaskContractVO) {
        // Taps on tvSeeContract go to whatever item-child click listener is set on the adapter.
        helper.addOnClickListener(R.id.tvSeeContract)
        helper.itemView.apply {
            tvSignContent.text = item.companyName
            // Only signStatus 2 gets the view label; every other value shows the sign label.
            if (item.signStatus == 2) {
                tvSeeContract.text = "立即查看"
            } else {
                tvSeeContract.text = "立即签约"
            }
        }
    }
}
