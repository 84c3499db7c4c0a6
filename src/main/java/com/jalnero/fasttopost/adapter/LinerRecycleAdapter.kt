/*
 * A vertical list with one row per DictData group: the group name, and under it a 3-column grid of
 * the group's child items shown by GridRecycleAdapter. The last row is given a minimum height
 * equal to recyclerHeight, so even the last group can be scrolled to the top of the list.
 */
package com.jalnero.fasttopost.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.DictData
import com.jalnero.fasttopost.ui.fragment.GridRecycleAdapter
import kotlinx.android.synthetic.main.item_liner_recycle.view.*

/**
 * 岗位类型选择：每行一个大类，下面是该类岗位的网格（GridRecycleAdapter）。
 * 最后一行至少和列表一样高，这样每一类都能滚到顶部，与左侧竖排标签联动。
 */
class LinerRecycleAdapter(
    private val context: Context,
    private val list: List<DictData>,
    private val recyclerHeight: Int
) : RecyclerView.Adapter<LinerRecycleAdapter.GroupViewHolder>() {

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val holder = GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_liner_recycle, parent, false))
        /**
         * The grid layout manager is set once when the holder is made. Binding only swaps the
         * adapter.
         */
        holder.itemView.rvGroupChild.layoutManager = GridLayoutManager(context, 3)
        return holder
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = list[position]
        with(holder.itemView) {
            tvGroupName.text = group.dictName
            // A new child adapter is made each time a row is bound.
            rvGroupChild.adapter = GridRecycleAdapter(context, group.child)
            // Set for every position, because a holder that once held the last row may be reused
            // for another row and must drop back to 0.
            minimumHeight = if (position == list.size - 1) recyclerHeight else 0
        }
    }

    override fun getItemCount(): Int = list.size
}
