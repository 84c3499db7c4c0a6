/*
 * Binds one saved job posting (a CollFullRecord) into a row of the item_tabftime layout for a
 * BaseQuickAdapter list. convert runs for each visible row, so it first resets the shared views
 * (mask, salary unit, urgent icon) and then fills them from the record. The urgent badge and the
 * off-the-shelf badge share one ImageView. The status check runs after the urgency check, so a
 * removed post's icon and mask replace the urgent one. Distance is shown only when the stored user
 * location has a latitude and the record has both coordinates.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.CollFullRecord
import com.jalnero.fasttopost.model.bean.LocationBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.setDistanceFormat
import kotlinx.android.synthetic.main.item_tabftime.view.*

@SuppressLint("SetTextI18n")
class FptimeAdater : BaseQuickAdapter<CollFullRecord, BaseViewHolder>(R.layout.item_tabftime) {


    override fun convert(helper: BaseViewHolder, item: CollFullRecord) {

        helper.itemView.apply {

            // Prefers the display name; entityName is used only when showCompanyName is null, so
            // an empty display name is still shown as is.
            if (item.showCompanyName != null)
                companyname.text = item.showCompanyName
            else
                companyname.text = item.entityName

            zy.text = item.postName

            // These views are reset before the checks below because the holder may be reused from
            // a row that showed the mask or the urgent icon.
            mask.visibility = View.GONE


            salary_unit.visibility = View.VISIBLE

            imgisUrgent.visibility = View.GONE

            if (UserInfoStore.userLocation != null) {
                val userLocationBean: LocationBean = UserInfoStore.userLocation!!

                if (userLocationBean.lat != null) {

                    // Only the record's coordinates are passed to setDistanceFormat; when either
                    // coordinate is missing, the distance text is not written.
                    if (item.lat != null && item.lng != null) {
                        val distanceText =
                            setDistanceFormat(
                                item.lat.toDouble(),
                                item.lng.toDouble()
                            )
                        distance.text = item.districtName + "  " + distanceText
                    }
                }
            }

            // createTime is in seconds and is scaled to milliseconds as a Long.
            timedate.text = "收藏时间: " + Utils.getFormat(
                item
                    .createTime*1000L
            )

            // toInt truncates toward zero, so salaryMin 3000.9 and salaryMax 5000.0 show as
            // 3000-5000.
            salary.text = "${item.salaryMin.toInt()}-${item.salaryMax.toInt()}"



            if (item.postTagText != null) {
                // Each comma-separated tag becomes one entry: "a,b" gives [a, b], and an empty
                // string gives a single empty tag.
                val postTagText = item.postTagText.split(",")
                tagFlowLayout.adapter = TagAdapter(postTagText)
                tagFlowLayout.visibility = View.VISIBLE

            } else {
                tagFlowLayout.visibility = View.GONE

            }

            if (item.isUrgent == Contants.ISURGENT) {
                helper.itemView.findViewById<ImageView>(R.id.imgisUrgent)
                    .setImageResource(R.mipmap.hwant)
                helper.itemView.findViewById<ImageView>(R.id.imgisUrgent).visibility = View.VISIBLE
            }

            // status 3: the post has been taken off the shelf
            if (item.status == 3) {
                helper.itemView.findViewById<ImageView>(R.id.imgisUrgent).visibility = View.VISIBLE
                helper.itemView.findViewById<ImageView>(R.id.imgisUrgent)
                    .setImageResource(R.mipmap.icon_off_the_shelf)
                mask.visibility = View.VISIBLE
            }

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
