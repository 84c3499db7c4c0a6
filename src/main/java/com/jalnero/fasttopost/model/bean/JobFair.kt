/*
 * Bundles an integer code, a message string and a JFData payload into one immutable value.
 */
package com.jalnero.fasttopost.model.bean

data class JobFair(
    val code: Int,
    val `data`: JFData,
    val message: String
)
