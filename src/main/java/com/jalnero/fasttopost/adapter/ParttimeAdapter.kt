/*
 * Binds each PartTimeRecord into an item_parttime row. The row shows the company and task name,
 * accepted versus required headcount, a start-to-end date range, a reward with its pay unit,
 * comma-separated benefit tags, the region and an optional logo. The benefit tags are shown in a
 * TagFlowLayout through a new TagAdapter built on every bind. Because view holders are reused,
 * each branch sets visibility explicitly, so tags or a logo never carry over from a previous item.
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
import com.jalnero.fasttopost.model.bean.PartTimeRecord
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.numFormat
import com.zhy.view.flowlayout.TagFlowLayout

@SuppressLint("SetTextI18n")
class ParttimeAdapter : BaseQuickAdapter<PartTimeRecord, BaseViewHolder>(R.layout.item_parttime) {
    override fun convert(helper: BaseViewHolder, item: PartTimeRecord) {
        val view = helper.itemView
        val companyname = view.findViewById<TextView>(R.id.companyname)
        if (item.companyName != "") {
            companyname.text = item.companyName
        } else {
            companyname.text = item.companyName
        }
        val postName = view.findViewById<TextView>(R.id.part_postname)
        postName.text = item.flexTaskName

        val imgisUrgent = view.findViewById<ImageView>(R.id.imgisUrgent)
        imgisUrgent.visibility = View.GONE

        val persons = view.findViewById<TextView>(R.id.persons)
        // Shows accepted over required, so an acceptEmpNum of 3 and an empNum of 10 give 3/10人.
        persons.text = item.acceptEmpNum.toString() + "/" + item.empNum + "人"

        val timedate = view.findViewById<TextView>(R.id.timedate)
        // Both timestamps are scaled by 1000 in Long arithmetic and sent through the same
        // formatter, then joined with 至 between start and end.
        timedate.text = Utils.getFormatTime(1000L * item.startDate) + "至" + Utils.getFormatTime(1000L * item.endDate)


        val changeStr = numFormat(item.reward)
        val salary = view.findViewById<TextView>(R.id.salary)
        salary.text = changeStr + ""

        val tvunit = view.findViewById<TextView>(R.id.part_unit)
        tvunit.text = "元/" + item.payTypeName

        if (item.benifitStr != null) {
            // The benefit string is split on commas, so "a,b" becomes two tags; the !! relies on
            // the null check just above.
            val stringToList = item.benifitStr!!.split(",").toList()
            view.findViewById<TagFlowLayout>(R.id.tagFlowLayout).apply {
                adapter = TagAdapter(stringToList)
            }
            view.findViewById<TagFlowLayout>(R.id.tagFlowLayout).visibility = View.VISIBLE
        } else {
            view.findViewById<TagFlowLayout>(R.id.tagFlowLayout).visibility = View.GONE
        }
        // This is applied after both branches, so every bound row leaves the tag layout disabled
        // whether it is shown or hidden.
        view.findViewById<TagFlowLayout>(R.id.tagFlowLayout).isEnabled = false

        val address = view.findViewById<TextView>(R.id.tvaddress)
        address.text = item.regionStr

        if (item.logoUrl != null) {
            val imgcompany = view.findViewById<ImageView>(R.id.imgcompany)
            imgcompany.visibility = View.VISIBLE
            imgcompany.loadImage(null, null, item.logoUrl, ImageOptions().apply {
                circleCrop = true
            })

        } else {
            view.findViewById<ImageView>(R.id.imgcompany).visibility = View.GONE
        }
    }
}
