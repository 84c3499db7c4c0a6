/*
 * Holds one user's ranking entry as an immutable value: coin count, level, rank position and user
 * identity.
 */
package com.jalnero.fasttopost.model.bean

data class PointRank(
    val coinCount: Int,
    val level: Int,
    val rank: Int,
    val userId: Int,
    val username: String
)
