/*
 * Binds each signed agreement row: agreement name, confirm date formatted as yyyy-MM-dd, a
 * circular head image, and a button that opens AgreeActivity for that agreement.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.AgreeBeanData
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.activity.AgreeActivity
import kotlinx.android.synthetic.main.item_agree.view.*
import java.text.SimpleDateFormat

@SuppressLint("SetTextI18n")
class AgreeAdapter : BaseQuickAdapter<AgreeBeanData, BaseViewHolder>(R.layout.item_agree) {
    override fun convert(helper: BaseViewHolder, item: AgreeBeanData) = with(helper.itemView) {
        iaName.text = item.agreementName
        // confirmDate is in seconds and SimpleDateFormat.format(Long) reads milliseconds, so a
        // value of 1600000000 becomes 1600000000000.
        val long = item.confirmDate * 1000L
        val format = SimpleDateFormat("yyyy-MM-dd")
        val t = format.format(long)
        iaTime.text = "签署日期: $t"
        // The listener captures this bind's item, so a recycled view passes the current row's
        // agreementId to AgreeActivity under the param_agree key.
        tvAgree.setOnClickListener {
            val intentBean = IntentBean(status = item.agreementId)
            ActivityHelper.start(AgreeActivity::class.java, mapOf("param_agree" to intentBean))
        }
        img_agree_head.loadImage(url = item.agreementId, options = ImageOptions().apply {
            circleCrop = true
            placeholder = R.mipmap.iconagree
        })
    }
}
