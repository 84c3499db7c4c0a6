/*
 * Eight non-null, read-only String fields, compared by value as a data class.
 */
package com.jalnero.fasttopost.model.bean

data class OnekeyLoginParams(
    val accessToken: String,
    val appType: String,
    val appleId: String,
    val channelId: String,
    val phoneId: String,
    val tjAccountId: String,
    val token: String,
    val unionId: String
)
