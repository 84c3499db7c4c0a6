/*
 * Binds each WalletListRecord to an item_walletlist row showing its description and its balance
 * before the transaction, with a tappable go_with_draw control.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.WalletListRecord

import kotlinx.android.synthetic.main.item_walletlist.view.*

@SuppressLint("SetTextI18n")
class WalletListAdater : BaseQuickAdapter<WalletListRecord, BaseViewHolder>(
        R.layout.item_walletlist) {

    override fun convert(helper: BaseViewHolder, item: WalletListRecord) {
        // Clicks on go_with_draw reach the adapter's item-child click listener, not the row's item
        // click listener.
        helper.addOnClickListener(R.id.go_with_draw)
        helper.itemView.apply {
            transDesc.text = item.transDesc
            beforeMoney.text = item.beforeMoney.toString()
        }
    }
}
