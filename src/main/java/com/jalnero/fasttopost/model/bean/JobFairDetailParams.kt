/*
 * Carries the single job fair id that identifies which fair's details to request.
 */
package com.jalnero.fasttopost.model.bean

data class JobFairDetailParams(
    val jobFairId: String
)
