/*
 * Serves a fixed list of fragments to a ViewPager, with optional titles matched one for one. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package com.jalnero.fasttopost.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @desc  通用的FragmentViewPager适配器
 */
open class SimpleFragmentPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<CharSequence>? = null
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Throws IllegalArgumentException when titles are given but their count differs. Null titles
     * make getPageTitle return null.
     */
    init {
        require(titles == null || titles.size == fragments.size) {
            "Fragments and titles list size must match!"
        }
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? {
        return titles?.get(position)
    }

    /**
     * FragmentPagerAdapter uses this id to tag and find fragments it has already added.
     */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

}
