/*
 * Fills each row of the item_salary layout with a SalaryBean's field value and its description,
 * one bean per row, with no other logic.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.SalaryBean
import kotlinx.android.synthetic.main.item_salary.view.*

@SuppressLint("SetTextI18n")
class FulltimesalaryAdater :
    BaseQuickAdapter<SalaryBean, BaseViewHolder>(R.layout.item_salary) {


    override fun convert(helper: BaseViewHolder, item: SalaryBean) {

        helper.itemView.apply {

            fieldvalue.text = item.fieldValue
            fieldDesc.text = item.fieldDesc
        }
    }
}
