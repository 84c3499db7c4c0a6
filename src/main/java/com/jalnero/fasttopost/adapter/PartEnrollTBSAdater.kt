/*
 * Binds each PartEnrollRecord into an item_part_enroll_tbs row and registers the goSign button for
 * child clicks. Before it fills the company, task, region, reward and time fields that the other
 * enrollment rows also show, it scans contractInfos to pick the button label. The label depends on
 * whether every contract reports an employeeSignStatus of 2. Every view is written on each bind
 * because view holders are reused.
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
class PartEnrollTBSAdater : BaseQuickAdapter<PartEnrollRecord, BaseViewHolder>(R.layout.item_part_enroll_tbs) {
    override fun convert(helper: BaseViewHolder, item: PartEnrollRecord) {
        // Registering goSign lets the adapter's item-child click listener receive taps on that
        // button; convert only registers the view and sets no handler itself.
        helper.addOnClickListener(R.id.goSign)


        val view = helper.itemView
        // the row waits for review only when every contract is signed; one unsigned contract
        // offers signing
        var isReview = false
        // The loop stops at the first status other than 2, so statuses [2, 1, 2] leave isReview
        // false. An empty contractInfos never enters the loop, so isReview stays false and the
        // signing label is shown.
        for (contractInfo in item.contractInfos) {
            isReview = contractInfo.employeeSignStatus == 2
            if (!isReview) break
        }
        val goSign = view.findViewById<TextView>(R.id.goSign)
        if (isReview) {
            goSign.text = "等待审核"
        } else {
            goSign.text = "立即签约"
        }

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
        time.text = "报名时间: " + Utils.getFormat(1000L * item.acceptTime)
        if (item.logoUrl != null) {
            val imgcompany = view.findViewById<ImageView>(R.id.imgLogo)
            imgcompany.visibility = View.VISIBLE
            imgcompany.loadImage(null, null, item.logoUrl, ImageOptions().apply {
                circleCrop = true
            })

        } else {
            view.findViewById<ImageView>(R.id.imgLogo).visibility = View.GONE
        }
    }
}
