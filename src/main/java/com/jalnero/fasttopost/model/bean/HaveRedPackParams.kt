/*
 * Pairs a channel id with a phone id, both as non-null strings.
 */
package com.jalnero.fasttopost.model.bean

data class HaveRedPackParams(
    val channelId:String,
    val phoneId:String
)
