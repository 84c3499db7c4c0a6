/*
 * Carries a job fair id with a page index and page size; the constructor copies them into
 * nullable, mutable properties.
 */
package com.jalnero.fasttopost.model.bean

class QyParams(jobFairId:String,pageIndex:Int,pageSize:Int) {
    var jobFairId:String? = null
    var pageIndex:Int? = null
    var pageSize:Int? = null

    init {
        this.jobFairId = jobFairId
        this.pageIndex = pageIndex
        this.pageSize = pageSize
    }
}
