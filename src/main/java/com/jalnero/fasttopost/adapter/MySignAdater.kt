/*
 * Binds one sign-up record into an item_mysign row: company, post name, a status badge, an urgency
 * icon, sign-up time, salary range, tags and logo. The badge comes from a single when over status,
 * and interviewStatus refines status 3. Each badge branch sets the text, text colour and
 * background drawable together.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.MyBMRecord
import com.jalnero.fasttopost.util.Utils
import kotlinx.android.synthetic.main.item_mysign.view.*

@SuppressLint("SetTextI18n")
class MySignAdater : BaseQuickAdapter<MyBMRecord, BaseViewHolder>(R.layout.item_mysign) {

    override fun convert(helper: BaseViewHolder, item: MyBMRecord) {
        val itemView = helper.itemView

        if (item.customerName != null) {
            itemView.companyname.text = item.customerName
        }
        itemView.zy.text = item.postName

        // The branches test disjoint status values, so their order does not change the result. A
        // status outside 1 to 7 matches no branch and leaves the badge as previously set.
        when {
            // For an interview, interviewStatus 2 shows accepted, 3 refused and 1 awaiting
            // interview. Any other value falls back to the signed-up label. All of these use the
            // blue style.
            item.status == 3 -> { //面试
                // interviewStatus is typed Any, so it arrives as a Double (2.0): compare its whole number.
                val interviewStatus = (item.interviewStatus as? Number)?.toInt()
                if (interviewStatus == 2) { //面试接受
                    itemView.tv_mysign_status.text = "已接受"
                    itemView.tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                    itemView.tv_mysign_status.background = itemView.context.getDrawable(R.drawable.shape_2_4394ff)
                } else if (interviewStatus == 3) { //面试拒绝
                    itemView.tv_mysign_status.text = "已拒绝"
                    itemView.tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                    itemView.tv_mysign_status.background = itemView.context.getDrawable(R.drawable.shape_2_4394ff)
                } else if (interviewStatus == 1) { //面试待接收
                    itemView.tv_mysign_status.text = "待面试"
                    itemView.tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                    itemView.tv_mysign_status.background = itemView.context.getDrawable(R.drawable.shape_2_4394ff)
                } else {
                    itemView.tv_mysign_status.text = "已报名"
                    itemView.tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                    itemView.tv_mysign_status.background = itemView.context.getDrawable(R.drawable.shape_2_4394ff)
                }
            }

            // Statuses 5 and 6 share the green hired badge, #74C740 text on shape_2_e4f7d9.
            item.status == 6 || item.status == 5 -> { //已录用
                itemView.tv_mysign_status.text = "已录用"
                itemView.tv_mysign_status.setTextColor(Color.parseColor("#74C740"))
                itemView.tv_mysign_status.background = itemView.context.getDrawable(R.drawable.shape_2_e4f7d9)
            }

            // Statuses 1 and 2 get the same signed-up badge as an interview whose interviewStatus
            // is unrecognised.
            item.status == 1 || item.status == 2 -> {
                itemView.tv_mysign_status.text = "已报名"
                itemView.tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                itemView.tv_mysign_status.background = itemView.context.getDrawable(R.drawable.shape_2_4394ff)
            }

            // Status 7 is the only badge with white text, drawn on shape_2_textline.
            item.status == 7 -> { //未录用
                itemView.tv_mysign_status.text = "未录用"
                itemView.tv_mysign_status.setTextColor(Color.parseColor("#FFFFFF"))
                itemView.tv_mysign_status.background = itemView.context.getDrawable(R.drawable.shape_2_textline)
            }

            item.status == 4 -> { //待录用
                itemView.tv_mysign_status.text = "待录用"
                itemView.tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                itemView.tv_mysign_status.background = itemView.context.getDrawable(R.drawable.shape_2_4394ff)
            }
        }

        // Only the two Contants values change the urgent icon. Any other isUrgent value keeps the
        // icon's current visibility.
        if (item.isUrgent == Contants.ISURGENT) {
            itemView.imgisUrgent.visibility = View.VISIBLE
        }
        if (item.isUrgent == Contants.NOURGENT) {
            itemView.imgisUrgent.visibility = View.GONE
        }
        // The distance view is hidden on every bind, whatever the record holds.
        itemView.distance.visibility = View.GONE

        // signTime is scaled by 1000L before formatting. If signTime is an Int, the Long factor
        // keeps a product such as 1,700,000,000 × 1000 from overflowing Int.
        itemView.timedate.text = "报名时间: "+Utils.getFormat(item.signTime* 1000L)
        if (item.salaryMin != null) {
            // toInt() drops any fraction, so bounds of 3500.0 and 5000.0 show as 3500-5000.
            itemView.salary.text = item.salaryMin.toInt().toString() + "-" + item.salaryMax.toInt()
        }
        //获取标签
        if (item.postTagTextList != null) {
            // Any non-null list, even an empty one, shows the layout with a fresh TagAdapter. A
            // null list hides it.
            itemView.tagFlowLayout.adapter = TagAdapter(item.postTagTextList)
            itemView.tagFlowLayout.visibility = View.VISIBLE
        } else {
            itemView.tagFlowLayout.visibility = View.GONE
        }
        //获取图标
        if (item.logoUrl != null) {
            itemView.imgcompany.visibility = View.VISIBLE
            // A non-null logoUrl is shown circle-cropped. A null one hides the view rather than
            // clearing its image.
            itemView.imgcompany.loadImage(url = item.logoUrl, options = ImageOptions().apply { circleCrop=true })
        } else {
            itemView.imgcompany.visibility = View.GONE
        }
    }
}
