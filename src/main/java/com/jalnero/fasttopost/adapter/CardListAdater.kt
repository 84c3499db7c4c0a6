/*
 * Binds each bank card row with bank name, card type and card number, where the first length-4
 * characters become exactly ten asterisks, so 16- and 19-digit numbers both show as 14 characters.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.BankData
import kotlinx.android.synthetic.main.item_cardlist.view.*

@SuppressLint("SetTextI18n")
class CardListAdater : BaseQuickAdapter<BankData, BaseViewHolder>(R.layout.item_cardlist) {
    override fun convert(helper: BaseViewHolder, item: BankData) = with(helper.itemView) {
        bankName.text = item.bankName
        cardType.text = item.cardType
        // Mask everything but the last four digits
        bankcardNo.text = item.bankcardNo.replaceRange(0, item.bankcardNo.length - 4, "**********")
    }
}
