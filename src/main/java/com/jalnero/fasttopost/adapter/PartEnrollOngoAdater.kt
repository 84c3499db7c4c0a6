/*
 * Binds each PartEnrollRecord into an item_part_enroll_ongo row with the same company, task,
 * region and sign-up time fields as the other enrollment rows. In place of a reward and pay unit,
 * it shows totalMoney as plain text and totalNums in a bracketed payment count. Convert runs on
 * every bind of a reused view holder, so each view, including the logo's visibility, is set on
 * every call.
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

@SuppressLint("SetTextI18n")
class PartEnrollOngoAdater : BaseQuickAdapter<PartEnrollRecord, BaseViewHolder>(R.layout.item_part_enroll_ongo) {
    override fun convert(helper: BaseViewHolder, item: PartEnrollRecord) {
        val view = helper.itemView
        val companyname = view.findViewById<TextView>(R.id.companyname)
        companyname.text = item.companyName
        val zy = view.findViewById<TextView>(R.id.zy)
        zy.text = item.flexTaskName + " "
        val address = view.findViewById<TextView>(R.id.tvaddress)
        address.text = item.regionStr

        val salary = view.findViewById<TextView>(R.id.salary)
        // totalMoney goes through toString without numFormat, so it appears in whatever form its
        // type prints, unlike the reward in the sibling adapters.
        salary.text = item.totalMoney.toString() + ""

        val payTypeName = view.findViewById<TextView>(R.id.tvMoneyNum)
        // For a totalNums of 3 this reads (共3笔).
        payTypeName.text = "(共" + item.totalNums + "笔)"
        val time = view.findViewById<TextView>(R.id.timedate)
        time.text = "报名时间: " + Utils.getFormat(1000L * item.acceptTime)
        if (item.logoUrl != null) {
            val imgcompany = view.findViewById<ImageView>(R.id.imgLogo)
            imgcompany.visibility = View.VISIBLE
            imgcompany.loadImage(null, null, item.logoUrl, ImageOptions().apply {
                circleCrop = true
            })

        } else {
            // Resetting visibility here keeps a recycled row from showing a logo left over from an
            // earlier item.
            view.findViewById<ImageView>(R.id.imgLogo).visibility = View.GONE
        }
    }
}
