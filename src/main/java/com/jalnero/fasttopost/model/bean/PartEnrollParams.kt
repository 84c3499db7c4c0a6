/*
 * Bundles a type code with a page index and a page size.
 */
package com.jalnero.fasttopost.model.bean

data class PartEnrollParams(
    val type: Int,
    val pageIndex: Int,
    val pageSize: Int

)
