/*
 * Binds each PostDataRecord into an item_post row. The row shows a display name and post name, a
 * whole-number salary range, education and headcount lines with fallbacks, a merged tag list and
 * an optional logo. Missing values fall back to another field or fixed text, so a reused view
 * holder never keeps content from its previous item. Tags are collected into a list built on each
 * bind and handed to a new TagAdapter.
 */
package com.jalnero.fasttopost.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.PostDataRecord
import com.zhy.view.flowlayout.TagFlowLayout

@SuppressLint("SetTextI18n")
class PostListAdapter : BaseQuickAdapter<PostDataRecord, BaseViewHolder>(R.layout.item_post) {
    override fun convert(helper: BaseViewHolder, item: PostDataRecord) {
        val view = helper.itemView
        //标签数据源
        val list = ArrayList<String>()

        var companyname = view.findViewById<TextView>(R.id.companyname)
        // entityName is used whenever it is present; only a null entityName falls back to
        // showCompanyName.
        if (item.entityName != null) {
            companyname.text = item.entityName
        } else {
            companyname.text = item.showCompanyName
        }
        var postName = view.findViewById<TextView>(R.id.zy)
        if (item.postName != null) {
            postName.text = item.postName
        } else {
            postName.text = ""
        }
        // Each bound goes through toInt before joining, so if salaryMin were the Double 4500.9 and
        // salaryMax 8000.0, the text would read 4500-8000.
        val salary = item.salaryMin.toInt().toString() + "-" + item.salaryMax.toInt()
        var salarytv = view.findViewById<TextView>(R.id.salary)
        salarytv.text = salary
        // TextUtils.isEmpty also returns true for null, so both null and empty values take the
        // fallback branch.
        if (item.conditionEducation != null && !TextUtils.isEmpty(item.conditionEducation)) {
            var tv_xlyq = view.findViewById<TextView>(R.id.tv_xlyq)
            tv_xlyq.text = "学历要求: " + item.conditionEducation.toString()
        } else {
            var tv_xlyq = view.findViewById<TextView>(R.id.tv_xlyq)
            tv_xlyq.text = "学历要求 :" + "无"
        }
        // A nums of zero or below shows 不限 instead of a count.
        if (item.nums > 0) {
            var numspost = view.findViewById<TextView>(R.id.nums)
            numspost.text = "需求人数: " + item.nums.toString() + "人"
        } else {
            var numspost = view.findViewById<TextView>(R.id.nums)
            numspost.text = "需求人数: " + "不限"

        }
        list.clear()
        // The fixed postTags come first, then postCustomizeTags, and duplicates between the two
        // are kept. The tag layout is hidden only when both lists are empty.
        list.addAll(item.postTags)
        list.addAll(item.postCustomizeTags)
        if (list.isNotEmpty()) {
            view.findViewById<TagFlowLayout>(R.id.tagFlowLayout).apply {
                adapter = TagAdapter(list)
            }
            view.findViewById<TagFlowLayout>(R.id.tagFlowLayout).visibility = View.VISIBLE
        } else {
            view.findViewById<TagFlowLayout>(R.id.tagFlowLayout).visibility = View.GONE
        }
        if (item.logoUrl != null) {
            view.findViewById<ImageView>(R.id.imgcompany).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.imgcompany).loadImage(null, null, item.logoUrl, ImageOptions().apply {
                // Unlike the logos in the other adapters, this one is loaded with circleCrop set
                // to false.
                circleCrop = false
            })

        } else {
            view.findViewById<ImageView>(R.id.imgcompany).visibility = View.GONE
        }
    }
}
