/*
 * Supplies search strings to a flow layout. Like TagAdapter, it inflates item_nav_tag per
 * position, shows the string and disables the TextView.
 */
package com.jalnero.fasttopost.adapter

import android.view.LayoutInflater
import android.view.View
import com.jalnero.fasttopost.R
import com.zhy.view.flowlayout.FlowLayout
import kotlinx.android.synthetic.main.item_nav_tag.view.*

class TagSearchAdapter(private val frequentlyList: List<String>) :
    com.zhy.view.flowlayout.TagAdapter<String>(frequentlyList) {
    override fun getView(parent: FlowLayout?, position: Int, frequently: String?): View {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_nav_tag, parent, false)
        // Text is read from the stored list by position, not from the frequently argument.
        view.tvTag.text = frequentlyList[position]
        view.tvTag.isEnabled = false
        return view
    }

}
