/*
 * A BaseQuickAdapter for robot menu items, showing each item's name in tvTrackName. The layout
 * passed in must contain that view.
 */
package com.jalnero.fasttopost.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.model.bean.RobotMenuBean
import kotlinx.android.synthetic.main.item_track.view.*

/**
 * 客服机器人菜单：每行一个菜单项的名字
 */
class TrackAdapter(@LayoutRes layoutResId: Int, data: List<RobotMenuBean.ExtBean.MsgtypeBean.ChoiceBean.ItemsBean>) :
    BaseQuickAdapter<RobotMenuBean.ExtBean.MsgtypeBean.ChoiceBean.ItemsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RobotMenuBean.ExtBean.MsgtypeBean.ChoiceBean.ItemsBean) {
        // Called for each row as it is bound. Only the name is shown.
        helper.itemView.tvTrackName.text = item.name
    }
}
