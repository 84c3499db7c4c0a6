/*
 * Binds one job posting (a Record) into a row of the item_fulltime layout, in the same way as the
 * saved-job list, but it shows a preformatted publish time instead of formatting a timestamp. Each
 * field is written from the record on every convert call. The distance text is filled only when
 * the record's distance is non-zero, the user location has a latitude and the record has both
 * coordinates.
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
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.util.setDistanceFormat
import kotlinx.android.synthetic.main.item_fulltime.view.*

@SuppressLint("SetTextI18n")
class FulltimeAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_fulltime) {


    override fun convert(helper: BaseViewHolder, item: Record) {

        helper.itemView.apply {


            // Falls back to entityName only when showCompanyName is exactly empty; a null display
            // name is passed through as the text.
            if (item.showCompanyName!= "")
                companyname.text = item.showCompanyName
            else
                companyname.text = item.entityName

            zy.text = item.postName

            // Only the two known urgency constants change the icon; any other value leaves
            // whatever visibility the reused holder had.
            if (item.isUrgent == Contants.ISURGENT) {
                imgisUrgent.visibility = View.VISIBLE
            }

            if (item.isUrgent == Contants.NOURGENT) {
                imgisUrgent.visibility = View.GONE
            }

            item.distance.let {
                // The non-zero distance only acts as a gate; the shown text is computed from lat
                // and lng, not from the distance value itself.
                if (item.distance != 0) {

                    if (UserInfoStore.userLocation?.lat != null) {
                        if (item.lat != null && item.lng != null) {
                            val distanceText = setDistanceFormat(
                                item.lat.toDouble(),
                                item.lng.toDouble()
                            )
                            distance.text = item.districtName + "  " + distanceText
                        }
                    }
                }
            }

            timedate.text = "${item.publishTimeFormat}"

            salary.text = "${item.salaryMin.toInt()}-${item.salaryMax.toInt()}"



            if (item.postTagText != null) {

                tagFlowLayout.visibility = View.VISIBLE

                val postTagText = item.postTagText.split(",")
                tagFlowLayout.adapter = TagAdapter(postTagText)
                // The tag layout is disabled in this list, while the saved-job list leaves its
                // enabled state unchanged.
                tagFlowLayout.isEnabled = false

            } else {
                tagFlowLayout.visibility = View.GONE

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
