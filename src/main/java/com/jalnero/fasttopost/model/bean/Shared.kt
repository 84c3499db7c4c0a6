/*
 * Combines one PointRank with a Pagination of Article into a single immutable value.
 */
package com.jalnero.fasttopost.model.bean

data class Shared(
        val coinInfo: PointRank,
        val shareArticles: Pagination<Article>
)
