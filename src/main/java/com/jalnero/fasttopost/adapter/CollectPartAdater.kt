/*
 * Binds each collected job record: company, task name, region, accepted/total head count, collect
 * time, reward with pay unit, benefit tags and an optional round logo. Views whose visibility
 * depends on the item are first reset, then switched for this item, because a recycled row keeps
 * what the previous record left.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.CollectPartRecord
import com.jalnero.fasttopost.util.numFormat
import com.jalnero.fasttopost.util.Utils
import kotlinx.android.synthetic.main.item_tabftime.view.*

@SuppressLint("SetTextI18n")
class CollectPartAdater : BaseQuickAdapter<CollectPartRecord, BaseViewHolder>(R.layout.item_tabftime) {
    override fun convert(helper: BaseViewHolder, item: CollectPartRecord) = with(helper.itemView) {
        companyname.text = item.companyName
        zy.text = item.flexTaskName
        // The badge and mask start hidden so a row reused from a status-9 record does not keep
        // them, and only status 9 turns them back on below.
        imgisUrgent.visibility = View.GONE
        if (item.regionStr != null) {
            distance.text = item.regionStr
        } else {
            distance.text = item.regionStr
        }
        tvMaxnum.visibility = View.VISIBLE
        mask.visibility = View.GONE
        // A null acceptEmpNum counts as zero, so with empNum 5 the label reads 0/5人.
        if (item.acceptEmpNum != null) {
            tvMaxnum.text = "${item.acceptEmpNum}/${item.empNum}人"
        } else {
            tvMaxnum.text = "0/${item.empNum}人"
        }
        // createTime is in seconds, hence the factor of 1000 before formatting.
        timedate.text = "收藏时间:" + Utils.getFormat(item.createTime * 1000L)
        salary.text = numFormat(item.reward)
        salary_unit.text = "元/" + item.payTypeName
        if (item.benifitStr != null) {
            // The comma-separated string becomes one tag per piece, so "a,b" gives two tags.
            val benifitStr = item.benifitStr!!.split(",").toList()
            tagFlowLayout.adapter = TagAdapter(benifitStr)
            tagFlowLayout.visibility = View.VISIBLE
        } else {
            tagFlowLayout.visibility = View.GONE
        }
        // Status 9: the job has been taken off the shelf
        if (item.status == 9) {
            imgisUrgent.visibility = View.VISIBLE
            mask.visibility = View.VISIBLE
            imgisUrgent.setImageResource(R.mipmap.icon_off_the_shelf)
        }
        if (item.logoUrl != null) {
            imgcompany.visibility = View.VISIBLE
            imgcompany.loadImage(url = item.logoUrl, options = ImageOptions().apply { circleCrop = true })
        } else {
            imgcompany.visibility = View.GONE
        }
    }
}
