/*
 * Supplies string tags to a flow layout using item_nav_tag_background views. Unlike the sibling
 * tag adapters, it leaves the TextView enabled.
 */
package com.jalnero.fasttopost.adapter

import android.view.LayoutInflater
import android.view.View
import com.jalnero.fasttopost.R
import com.zhy.view.flowlayout.FlowLayout
import kotlinx.android.synthetic.main.item_nav_tag_background.view.*

class TagBackGroundAdapter(private val frequentlyList: List<String>) :
    com.zhy.view.flowlayout.TagAdapter<String>(frequentlyList) {
    override fun getView(parent: FlowLayout?, position: Int, frequently: String?): View {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_nav_tag_background, parent, false)
        // Text is read from the stored list by position, not from the frequently argument.
        view.tvTag.text = frequentlyList[position]
        return view
    }
}
