/*
 * Response pairing a status code and message with one RedBillData page.
 */
package com.jalnero.fasttopost.model.bean

data class RedBillBean(val code: Int, val `data`: RedBillData, val message: String)
