/*
 * Binds one job fair record into an item_jobfair row; BaseQuickAdapter calls convert for each
 * visible position with a recycled holder. Each field is written only when its source value is
 * non-null, so a null leaves whatever text or image the view already shows.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.JobFairDataRecord
import kotlinx.android.synthetic.main.item_jobfair.view.*

@SuppressLint("SetTextI18n")
class JobFairAdapter : BaseQuickAdapter<JobFairDataRecord, BaseViewHolder>(R.layout.item_jobfair) {

    override fun convert(helper: BaseViewHolder, item: JobFairDataRecord) {
        val itemView = helper.itemView

        if (item.thumbnailImgUrl != null) {
            itemView.imgjobfair.loadImage(url = item.thumbnailImgUrl, options = ImageOptions().apply { cornersRadius=50 })
        }

        // Status 1 and status 2 each select their own mipmap image. Any other status leaves the
        // image untouched.
        if (item.status == 1) {
            itemView.img_status.setImageResource(R.mipmap.nostarted)
        } else if (item.status == 2) {
            itemView.img_status.setImageResource(R.mipmap.ongoing)
        }

        //标题
        if (item.jobFairName != null) {
            // Prefixing an empty string turns the value into text. The two counts below rely on
            // the same trick.
            itemView.jobFairName.text = "" + item.jobFairName
        }
        //企业数量
        if (item.refEntityNums != null) {
            itemView.refEntityNums.text = "" + item.refEntityNums
        }
        //岗位数量
        if (item.refPostNums != null) {
            itemView.refPostNums.text = "" + item.refPostNums
        }
        if (item.beginDate != null) {
            // The date reads as begin, a spaced dash, then end.
            itemView.job_fair_date.text = item.beginDate + " - " + item.endDate
        }
        if (item.cityName != null) {
            // City and district are joined with no separator between them.
            itemView.jobfair_address.text = item.cityName + item.districtName
        }
    }
}
