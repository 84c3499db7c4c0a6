/*
 * Binds a red packet record into a single line stating its amount and its formatted expiry moment.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.RedPackData
import com.jalnero.fasttopost.util.Utils
import kotlinx.android.synthetic.main.item_redpacklist.view.*

@SuppressLint("SetTextI18n")
class RedPackListAdater : BaseQuickAdapter<RedPackData, BaseViewHolder>(R.layout.item_redpacklist) {
    override fun convert(helper: BaseViewHolder, item: RedPackData) {
        with(helper.itemView) {
            // expireTime is multiplied by 1000 before Utils.getFormat, so a stored 1700 arrives as
            // 1700000.
            tvRedcontent.text = item.amount.toString() + "元将于" + Utils.getFormat(item.expireTime * 1000) + "过期"
        }

    }
}
