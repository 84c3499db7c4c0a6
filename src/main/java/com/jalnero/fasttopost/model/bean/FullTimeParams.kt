/*
 * Gathers optional query parameters into one mutable object whose properties are all nullable and
 * start as null. Each constructor fills a different subset, so any field a constructor does not
 * assign stays null. Because there is no primary constructor, the property initializers run before
 * each constructor body, even though they are declared below some constructors. So a constructor's
 * assignments are never reset to null. Callers can also set any property after construction, since
 * every property is a var.
 */
package com.jalnero.fasttopost.model.bean

/**
 *         cityName	String	false	城市名称
 *         districtName	String	false	区域名称
 *         postName	String	false	岗位名称
 *         postTypeList	Array of string	false	岗位分类
 *         lat	Double	false	当前位置的纬度
 *         lng	Double	false	当前位置的经度
 *         pageIndex	int	false	分页：第几页	pageIndex
 *         pageSize	int	false	每页多少条记录	pageSize
 */

class FullTimeParams {
    /**
     * Sets only paging. For example, FullTimeParams(1, 20) gives pageIndex 1 and pageSize 20, and
     * every other field stays null.
     */
    constructor(pageIndex: Int, pageSize: Int) {
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }

    /**
     * Fills every field except postId and sourceType.
     */
    constructor(
        cityName: String,
        districtName: String,
        postName: String,
        sortOrder: String,
        postTypeList: List<String>,
        lat: Double,
        lng: Double,
        pageIndex: Int,
        pageSize: Int
    ) {

        this.cityName = cityName
        this.districtName = districtName
        this.postName = postName
        this.postTypeList = postTypeList
        this.lat = lat
        this.lng = lng
        this.sortOrder = sortOrder
        this.pageIndex = pageIndex
        this.pageSize = pageSize

    }


    /**
     * Same as the previous constructor, but also stores sourceType.
     */
    constructor(
        cityName: String,
        districtName: String,
        postName: String,
        sortOrder: String,
        postTypeList: List<String>,
        lat: Double,
        lng: Double,
        pageIndex: Int,
        pageSize: Int,
        sourceType: String
    ) {
        this.cityName = cityName
        this.districtName = districtName
        this.postName = postName
        this.postTypeList=postTypeList
        this.lat= lat
        this.lng= lng
        this.sortOrder= sortOrder
        this.pageIndex= pageIndex
        this.pageSize= pageSize
        this.sourceType= sourceType

    }

    /**
     * Leaves every property null, so callers can fill fields one by one afterwards.
     */
    constructor()

    var cityName: String? = null
    var districtName: String? = null
    /**
     * Only the three-argument constructor with postId, pageIndex and pageSize assigns this.
     */
    var postId: String? = null
    var postName: String? = null
    var postTypeList: List<String>? = null
    var lat: Double? = null
    var lng: Double? = null
    var sortOrder: String? = null
    var pageIndex: Int? = null
    var pageSize: Int? = null
    var sourceType: String? = null //数据来源

    /**
     * Sets the city, sort order and paging, and leaves the location and district null.
     */
    constructor(cityName: String, sortOrder: String, pageIndex: Int, pageSize: Int) {
        this.cityName = cityName
        this.sortOrder = sortOrder
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }
     /**
      * Adds lat and lng to the city, sort order and paging fields.
      */
     constructor(cityName: String, sortOrder: String, pageIndex: Int,pageSize: Int,lat:Double,lng:Double){
         this.cityName=cityName
         this.sortOrder=sortOrder
         this.pageIndex=pageIndex
         this.lat=lat
         this.lng=lng
         this.pageSize=pageSize
     }

    /**
     * Delegates to the empty constructor first, then sets only cityName.
     */
    constructor(cityName:String):this(){
        this.cityName=cityName
    }

    constructor(
        cityName: String,
        districtName: String,
        sortOrder: String,
        pageIndex: Int,
        pageSize: Int
    ) {
        this.cityName = cityName
        this.districtName = districtName
        this.sortOrder = sortOrder
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }



    /**
     * Selects by post id with paging, and leaves every location and filter field null.
     */
    constructor(postId:String,pageIndex:Int,pageSize:Int){
        this.postId= postId
        this.pageIndex= pageIndex
        this.pageSize= pageSize
    }

    /**
     * Accepts nulls for every argument, so a caller can pass an unset value straight through. It
     * never sets postName.
     */
    constructor(
        cityName: String?,
        districtName: String?,
        sortOrder: String?,
        postTypeList: List<String>?,
        lat: Double?,
        lng: Double?,
        pageIndex: Int?,
        pageSize: Int?
    ) {
        this.cityName = cityName
        this.districtName = districtName
        this.postTypeList = postTypeList
        this.lat = lat
        this.lng = lng
        this.sortOrder = sortOrder
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }

    /**
     * Builds the text from the current values, so an unset field prints as null, as in
     * cityName=null.
     */
    override fun toString(): String {
        return "FullTimeParams(cityName=$cityName, districtName=$districtName, postId=$postId, postName=$postName, postTypeList=$postTypeList, lat=$lat, lng=$lng, sortOrder=$sortOrder, pageIndex=$pageIndex, pageSize=$pageSize)"
    }
}
