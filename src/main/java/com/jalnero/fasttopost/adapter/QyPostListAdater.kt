/*
 * Binds one post record into an item_qypostlist row: title, an education line with a fallback, an
 * openings count, a salary range and a merged tag list shown in a disabled flow layout.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.QyPostListDataRecord
import kotlinx.android.synthetic.main.item_qypostlist.view.*

@SuppressLint("SetTextI18n")
class QyPostListAdater : BaseQuickAdapter<QyPostListDataRecord, BaseViewHolder>(R.layout.item_qypostlist) {
    override fun convert(helper: BaseViewHolder, item: QyPostListDataRecord) {
        with(helper.itemView) {
            val arrayList = ArrayList<String>()
            postname.text = item.postName
            if (item.conditionEducation != null && !TextUtils.isEmpty(item.conditionEducation)) {
                tvedu.text = "学历要求:" + item.conditionEducation
            } else {
                tvedu.text = "学历要求:" + "无"
            }
            // A count of zero or less shows 不限 and hides numtext. Any positive count shows the
            // number and makes numtext visible again on a recycled row.
            if (item.nums > 0) {
                nums.text = item.nums.toString()
                numtext.visibility = View.VISIBLE
            } else {
                nums.text = "不限"
                numtext.visibility = View.GONE
            }
            // toInt() drops any fractional part of each bound, so fractional salaries lose their
            // decimals in the displayed range.
            postmoney.text = item.salaryMin.toInt().toString() + "-" + item.salaryMax.toInt().toString()
            arrayList.clear()
            if (arrayList.isEmpty()) {
                // postTags come first, then postCustomizeTags, so both sources share one flow in
                // that order.
                arrayList.addAll(item.postTags)
                arrayList.addAll(item.postCustomizeTags)
            }
            if (arrayList.isNotEmpty()) {
                tagFlowLayout.visibility = View.VISIBLE
                tagFlowLayout.adapter = TagAdapter(arrayList)
                tagFlowLayout.isEnabled = false
            } else {
                tagFlowLayout.visibility = View.GONE
            }
        }
    }
}
