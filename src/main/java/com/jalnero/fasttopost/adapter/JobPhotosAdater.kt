/*
 * Shows a list of image URL strings, one per item_job_photos row. convert passes each string
 * unchanged to loadImage on the row's image view, with no ImageOptions given.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.core.loadImage
import kotlinx.android.synthetic.main.item_job_photos.view.*

@SuppressLint("SetTextI18n")
class JobPhotosAdater : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_job_photos) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.itemView.imgJobphotos.loadImage(url = item)
    }
}
