/*
 * Three constructors each fill a different subset of these nullable request fields, and any field
 * a constructor does not set stays null.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Description:兼职类型请求参数
 */
class PartTimeParams {
    /**
     * Leaves name null and sets region, sort order, post types and paging from the arguments.
     */
    constructor(
        regionId: String?,
        sortOrder: String?,
        postTypeList: List<String>?,
        pageIndex: Int?,
        pageSize: Int?
    ) {
        this.regionId = regionId
        this.sortOrder = sortOrder
        this.postTypeList = postTypeList
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }

    constructor(
        regionId: String?,
        name: String?,
        sortOrder: String?,
        postTypeList: List<String>?,
        pageIndex: Int?,
        pageSize: Int?
    ) {
        this.regionId = regionId
        this.name = name
        this.sortOrder = sortOrder
        this.postTypeList = postTypeList
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }

    /**
     * Sets only sort order and paging, so regionId, name and postTypeList stay null.
     */
    constructor(
        sortOrder: String?,
        pageIndex: Int?,
        pageSize: Int?
    ) {
        this.sortOrder = sortOrder
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }

    /**
     * These initializers run before each constructor body, so the assignments in those bodies
     * replace the null defaults.
     */
    var regionId: String? = null
    var name: String? = null
    var sortOrder: String? = null
    var postTypeList: List<String>? = null
    var pageIndex: Int? = null
    var pageSize: Int? = null

    /**
     * Written by hand because a plain class, unlike a data class, gets no toString that lists its
     * fields.
     */
    override fun toString(): String {
        return "PartTimeParams(regionId=$regionId, name=$name, sortOrder=$sortOrder, postTypeList=$postTypeList, pageIndex=$pageIndex, pageSize=$pageSize)"
    }

}
