/*
 * Immutable pair of a String id and an Int status, compared by value.
 */
package com.jalnero.fasttopost.model.bean

data class ResuedAcceptParams(
    val custSignId: String,
    val interviewStatus: Int
)
