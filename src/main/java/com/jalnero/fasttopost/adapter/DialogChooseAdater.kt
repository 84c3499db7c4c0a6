/*
 * Binds each EmployeeBean to an item_choosesignname row, showing only its name in signname; no
 * other field is read and no click handling is set here.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.EmployeeBean
import kotlinx.android.synthetic.main.item_choosesignname.view.*

@SuppressLint("SetTextI18n")
class DialogChooseAdater : BaseQuickAdapter<EmployeeBean, BaseViewHolder>(R.layout.item_choosesignname) {
    override fun convert(helper: BaseViewHolder, item: EmployeeBean) = with(helper.itemView) {
        signname.text = item.name
    }
}
