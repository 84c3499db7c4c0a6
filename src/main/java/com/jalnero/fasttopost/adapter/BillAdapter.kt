/*
 * Binds each red-packet bill record: description, formatted update time, a signed amount and a
 * fixed red-packet icon, with the transaction type set but hidden.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.RedBillRecord
import com.jalnero.fasttopost.util.Utils
import kotlinx.android.synthetic.main.item_bill.view.*

@SuppressLint("SetTextI18n")
class BillAdapter : BaseQuickAdapter<RedBillRecord, BaseViewHolder>(R.layout.item_bill) {
    override fun convert(helper: BaseViewHolder, item: RedBillRecord) = with(helper.itemView) {
        transDesc.text = item.transDesc
        // Unlike confirmDate, no seconds-to-milliseconds factor is applied.
        val time: Long = item.updateTime
        img_icon_red.setImageResource(R.mipmap.icon_redpackge)
        time.also {
            updateTime.text = Utils.getFormat(it)
        }
        // This unsigned amount is always replaced below: isCash equal to 1 gives a minus sign and
        // any other value a plus sign, so an amount of 5 shows as -5 or +5.
        amount.text = "${item.amount}"
        transType.text = "${item.transType}"
        transType.visibility = View.GONE
        if (item.isCash == 1) {
            amount.text = "-" + "${item.amount}"
        } else {
            amount.text = "+" + "${item.amount}"
        }
    }
}
