/*
 * Binds each ActListData to an item_actlist row, loading the icon from iconUrl with the app logo
 * as placeholder and setting the title text.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.ActListData
import kotlinx.android.synthetic.main.item_actlist.view.*

@SuppressLint("SetTextI18n")
class ActListAdater : BaseQuickAdapter<ActListData, BaseViewHolder>(R.layout.item_actlist) {
    override fun convert(helper: BaseViewHolder, item: ActListData) = with(helper.itemView) {
        val t: String? = item.title
        // A fresh ImageOptions is built on every bind, so image settings never carry over from the
        // row that last used this view.
        iconUrl.loadImage(url = item.iconUrl, options = ImageOptions().apply { placeholder = R.mipmap.offer_ic_app_logo })
        tv_mine_title.text = t
    }
}
