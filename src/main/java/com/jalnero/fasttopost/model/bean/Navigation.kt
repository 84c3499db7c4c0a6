/*
 * Groups a list of Article values under an integer cid and a name.
 */
package com.jalnero.fasttopost.model.bean

data class Navigation(
    val cid: Int,
    val name: String,
    val articles: List<Article>
)
