/*
 * Binds one company record into a recycled item_qy row: name, referenced post count, an
 * industry-and-scale line, a flow of benefit tags and a circle-cropped logo. Each optional part
 * sets its visibility in every branch, because a recycled row keeps whatever the previous item
 * left there. The tag flow gets a new TagAdapter on each bind.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.QyDataRecord
import kotlinx.android.synthetic.main.item_qy.view.*

@SuppressLint("SetTextI18n")
class QyListAdapter : BaseQuickAdapter<QyDataRecord, BaseViewHolder>(R.layout.item_qy) {
    override fun convert(helper: BaseViewHolder, item: QyDataRecord) {
        with(helper.itemView) {
            if (item.corpName != "") {
                corpName.text = item.corpName
            } else {
                corpName.text = item.corpName
            }
            refPostNums.text = item.refPostNums.toString()
            // The four null checks cover each combination of industry and scale exactly once. A
            // missing side becomes 无, so industry "IT" with no scale shows "IT|无". When both are
            // missing, the line is hidden.
            if (item.corpIndustry != null && item.corpScale != null) {
                corpIndustry.text = "${item.corpIndustry}|${item.corpScale}"
                corpIndustry.visibility = View.VISIBLE
            }
            if (item.corpIndustry == null && item.corpScale == null) {
                corpIndustry.visibility = View.GONE
            }
            if (item.corpIndustry != null && item.corpScale == null) {
                corpIndustry.visibility = View.VISIBLE
                corpIndustry.text = "${item.corpIndustry}|无"
            }
            if (item.corpIndustry == null && item.corpScale != null) {
                corpIndustry.visibility = View.VISIBLE
                corpIndustry.text = "无|${item.corpScale}"
            }
            // A null or empty tag list hides the flow, so no empty strip is shown.
            if (item.corpBenefitTags != null && item.corpBenefitTags.isNotEmpty()) {
                val corpBenefitTags = item.corpBenefitTags
                tagFlowLayout.adapter = TagAdapter(corpBenefitTags)
                tagFlowLayout.visibility = View.VISIBLE
            } else {
                tagFlowLayout.visibility = View.GONE
            }
            // The logo is circle-cropped. No load is started when logoUrl is null; the row's
            // earlier logo is cleared.
            if (item.logoUrl != null) {
                img_qylogo.loadImage(
                    url = item.logoUrl,
                    options = ImageOptions().apply { circleCrop = true }
                )
            } else {
                Glide.with(img_qylogo).clear(img_qylogo)
            }
        }
    }
}
