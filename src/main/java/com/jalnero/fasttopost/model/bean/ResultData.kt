/*
 * Holds content typed as non-null Any next to two integer counts.
 */
package com.jalnero.fasttopost.model.bean

data class ResultData(
    val content: Any,
    val invitationAmount: Int,
    val invitationNum: Int
)
