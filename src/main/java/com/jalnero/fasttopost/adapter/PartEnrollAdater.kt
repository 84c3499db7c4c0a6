/*
 * Binds each PartEnrollRecord into an item_part_enroll_tbc row. The row shows the company, task
 * name and region, a reward passed through numFormat with a per-pay-type unit, a labelled sign-up
 * time and an optional logo. BaseQuickAdapter calls convert for every bound position and reuses
 * view holders, so each field is rewritten on every bind.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.PartEnrollRecord
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.numFormat

@SuppressLint("SetTextI18n")
class PartEnrollAdater : BaseQuickAdapter<PartEnrollRecord, BaseViewHolder>(R.layout.item_part_enroll_tbc) {
    override fun convert(helper: BaseViewHolder, item: PartEnrollRecord) {
        val view = helper.itemView
        val companyname = view.findViewById<TextView>(R.id.companyname)
        companyname.text = item.companyName
        val zy = view.findViewById<TextView>(R.id.zy)
        zy.text = item.flexTaskName

        val address = view.findViewById<TextView>(R.id.tvaddress)
        address.text = item.regionStr
        val changeStr = numFormat(item.reward)
        val salary = view.findViewById<TextView>(R.id.salary)
        salary.text = changeStr
        val daiyu = view.findViewById<TextView>(R.id.salary_unit)
        daiyu.text = "元/" + item.payTypeName
        val time = view.findViewById<TextView>(R.id.timedate)
        // The 1000L literal makes the product a Long, so a large acceptTime such as 1,700,000,000
        // becomes 1,700,000,000,000 instead of wrapping past Int's limit of 2,147,483,647.
        time.text = "报名时间: " + Utils.getFormat(1000L * item.acceptTime)
        if (item.logoUrl != null) {
            val imgcompany = view.findViewById<ImageView>(R.id.imgLogo)
            imgcompany.visibility = View.VISIBLE
            imgcompany.loadImage(null, null, item.logoUrl, ImageOptions().apply {
                circleCrop = true
            })

        } else {
            // Hiding the logo here matters because a recycled row may still have it visible from
            // an earlier item that had a logoUrl.
            view.findViewById<ImageView>(R.id.imgLogo).visibility = View.GONE
        }
    }
}
