/*
 * Supplies job strings to a flow layout. Each position inflates an item_nav_tag_job view whose
 * TextView shows that string and is set disabled.
 */
package com.jalnero.fasttopost.adapter

import android.view.LayoutInflater
import android.view.View
import com.jalnero.fasttopost.R
import com.zhy.view.flowlayout.FlowLayout
import kotlinx.android.synthetic.main.item_nav_tag_job.view.*

class TagJobAdapter(private val frequentlyList: List<String>) :
    com.zhy.view.flowlayout.TagAdapter<String>(frequentlyList) {
    override fun getView(parent: FlowLayout?, position: Int, frequently: String?): View {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_nav_tag_job, parent, false)
        // Text comes from the stored list at this position rather than from the frequently
        // argument.
        view.tvTag.text = frequentlyList[position]
        view.tvTag.isEnabled = false
        return view
    }

}
