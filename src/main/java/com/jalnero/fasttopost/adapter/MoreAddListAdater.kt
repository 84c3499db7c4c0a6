/*
 * Lists address records in item_addlist rows. Each row shows the address text and a distance
 * label.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.ProAddressInfoVO
import com.jalnero.fasttopost.util.setDistanceFormat
import kotlinx.android.synthetic.main.item_addlist.view.*

@SuppressLint("SetTextI18n")
class MoreAddListAdater :BaseQuickAdapter<ProAddressInfoVO, BaseViewHolder>(R.layout.item_addlist) {

    override fun convert(helper: BaseViewHolder, item: ProAddressInfoVO) {
        val itemView =helper.itemView
        // The record's lat and lng are converted to Double before setDistanceFormat builds the
        // distance string.
        val  distance = setDistanceFormat(item.lat.toDouble(), item.lng.toDouble())
        // The distance is wrapped in a label, so a value of 2.5 shows as 距离我2.5公里.
        itemView.distancetext.text="距离我"+distance+"公里"
        itemView.addressname.text=item.address
    }
}
