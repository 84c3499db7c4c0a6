package com.jalnero.fasttopost.model.bean

/**
 * 收藏参数
 */
data class CollectionParams(
    val postId: String ,
    val type: Int ,
    val isCollection : Boolean
)
