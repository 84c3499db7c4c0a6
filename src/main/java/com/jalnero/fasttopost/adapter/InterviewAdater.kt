/*
 * Binds one interview record into a row of the item_interview layout and registers the refuse and
 * accept buttons as child click targets. interviewStatus picks the badge text, colour and
 * background, and only an invitation (status 1) shows the interview_visible section. The address
 * and remark blocks are made visible first and hidden again when their value is null, so a reused
 * row does not keep the previous item's visibility for these blocks.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.InterViewRecord
import com.jalnero.fasttopost.util.Utils
import kotlinx.android.synthetic.main.item_interview.view.*

@SuppressLint("SetTextI18n")
class InterviewAdater :
    BaseQuickAdapter<InterViewRecord, BaseViewHolder>(R.layout.item_interview) {


    override fun convert(helper: BaseViewHolder, item: InterViewRecord) {

        // Registering these ids routes taps on the buttons to the adapter's child click listener,
        // which receives the row position to act on.
        helper.addOnClickListener(R.id.refused)

        helper.addOnClickListener(R.id.acceptInterview)

        helper.itemView.apply {

            // When customerName is null, the text is left unchanged, so a reused holder can keep
            // an earlier row's name.
            if (item.customerName != null)
                companyname.text = item.customerName

            zy.text = item.postName


            if (item.isUrgent == Contants.ISURGENT) {
                imgisUrgent.visibility = View.VISIBLE
            }

            if (item.isUrgent == Contants.NOURGENT) {
                imgisUrgent.visibility = View.GONE
            }

           // 1面试邀请 2待面试 3拒绝面试
            if (item.interviewStatus == 1) {
                tv_mysign_status.text = "面试邀请"
                tv_mysign_status.setTextColor(Color.parseColor("#FF7F45"))
                tv_mysign_status.background =
                    context.getDrawable(R.drawable.shape_2_invitaion)
                interview_visible.visibility = View.VISIBLE

            }
            // Statuses outside 1 to 3 match none of these blocks and leave the badge as it was.
            if (item.interviewStatus == 2) {
                tv_mysign_status.text = "待面试"
                tv_mysign_status.setTextColor(Color.parseColor("#2D7AF0"))
                tv_mysign_status.background =
                    context.getDrawable(R.drawable.shape_2_4394ff)
                interview_visible.visibility = View.GONE
            }
            if (item.interviewStatus == 3) {
                tv_mysign_status.text = "拒绝面试"
                tv_mysign_status.setTextColor(Color.parseColor("#FFFFFF"))
                tv_mysign_status.background =
                    context.getDrawable(R.drawable.shape_2_textline)
                interview_visible.visibility = View.GONE

            }

            // interviewDate is in seconds and is scaled to milliseconds as a Long.
            timedate.text = Utils.getFormat(item.interviewDate * 1000L)
            // Values are truncated to whole numbers, so 8000.5 and 12000.0 show as 8000-12000.
            salary.text = "${item.salaryMin.toInt()}-${item.salaryMax.toInt()}"

            layoutAddress.visibility = View.VISIBLE

            if (item.interviewAddress != null) {
                tv_address.text = item.interviewAddress
            } else {
                layoutAddress.visibility = View.GONE
            }

            layoutRemark.visibility = View.VISIBLE

            if (item.remark != null) {
                remark.text = item.remark
            } else {
                layoutRemark.visibility = View.GONE
            }

            // The logo is drawn circle-cropped; with no URL, the image view is hidden rather than
            // cleared.
            if (item.logoUrl != null) {
                helper.itemView.findViewById<ImageView>(R.id.imgcompany).visibility = View.VISIBLE
                imgcompany.loadImage(
                    url = item.logoUrl,
                    options = ImageOptions().apply { circleCrop = true }
                )
            } else {
                helper.itemView.findViewById<ImageView>(R.id.imgcompany).visibility = View.GONE
            }

        }


    }
}
