/*
 * Holds two photo URLs, an identity number, a name and a mobile number as one immutable value.
 */
package com.jalnero.fasttopost.model.bean

data class AuthParams(
    val frontPhotoUrl: String,
    val backPhotoUrl: String,
    val identityNo: String,
    val name: String,
    val mobile: String
)
