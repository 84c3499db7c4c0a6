/*
 * Wraps each job-listing server request in a suspend function. Every method packs its arguments
 * into a parameter object and sends it through the shared RetrofitClient.apiService. List and
 * detail queries unwrap the reply with apiData(). The report, collection, sign-up and
 * interview-status actions return the raw Common reply instead, which may be null. The class keeps
 * no state of its own, so its methods do not depend on one another or on call order.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.CollectionParams
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.EnrollParams
import com.jalnero.fasttopost.model.bean.FullData
import com.jalnero.fasttopost.model.bean.FullTimeDetailParams
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.JobFairData
import com.jalnero.fasttopost.model.bean.JobFairDetailData
import com.jalnero.fasttopost.model.bean.JobFairDetailParams
import com.jalnero.fasttopost.model.bean.PartTimeData
import com.jalnero.fasttopost.model.bean.PartTimeParams
import com.jalnero.fasttopost.model.bean.PostData
import com.jalnero.fasttopost.model.bean.QyData
import com.jalnero.fasttopost.model.bean.QyParams
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.bean.ReportParams
import com.jalnero.fasttopost.model.bean.ResuedAcceptParams

class FullTimeRepository {
    suspend fun getFulltimeList(
        cityName: String,
        districtName: String,
        postName: String,
        sortOrder: String,
        postTypeList: List<String>,
        lat: Double,
        lng: Double,
        pageIndex: Int,
        pageSize: Int
    ): FullData {
        // The !! turns a null reply into a NullPointerException before apiData() runs, so an empty
        // response surfaces as an exception in the calling coroutine rather than as a null
        // FullData.
        return RetrofitClient.apiService.getFulltimeList(
            FullTimeParams(
                cityName,
                districtName,
                postName,
                sortOrder,
                postTypeList,
                lat,
                lng,
                pageIndex,
                pageSize
            )
        )!!.apiData()
    }
    suspend fun getQyList(
        jobFairId: String,
        pageIndex: Int,
        pageSize: Int
    ): QyData {
        // Here the reply is used without !!. loadMoreQyList sends this same request, so fetching
        // page 1 and then page 2 goes through identical code.
        return RetrofitClient.apiService.getQyList(
            QyParams(jobFairId,pageIndex,pageSize)
        )
        .apiData()
    }
    suspend fun getPostList(
        jobFairId:String,
        pageIndex: Int,
        pageSize: Int
    ): PostData {
        // Posts for a job fair reuse QyParams, so the same jobFairId, pageIndex and pageSize shape
        // selects posts instead of companies.
        return RetrofitClient.apiService.getPostList(
            QyParams(jobFairId,pageIndex,pageSize)
        )
            .apiData()
    }
    suspend fun getJobFair(
        cityName: String,
        sortOrder: String,
        pageIndex: Int,
        pageSize: Int,
        lat: Double,
        lng: Double
    ): JobFairData {
        // FullTimeParams is built here with six arguments in the order city, sort, page index,
        // page size, lat, lng, unlike the nine-argument form in getFulltimeList. Argument order
        // must match this constructor.
        return RetrofitClient.apiService.getjobFair(
            FullTimeParams(
                cityName,
                sortOrder,
                pageIndex,
                pageSize,
                lat,
                lng
            )
        )
            .apiData()
    }
    suspend fun recommend(
        postId: String,
        pageIndex: Int,
        pageSize: Int
    ): FullData {
        // The post id goes in the first slot of a three-argument FullTimeParams. Results come back
        // as the same FullData type as the main full-time list.
        return RetrofitClient.apiService.recommend(
            FullTimeParams(
                postId,
                pageIndex,
                pageSize
            )
        )!!
            .apiData()
    }

    suspend fun getPostDetail(postId: String): Record? {
        // The return type is nullable, but !! still throws if the service reply itself is null.
        // Only apiData() can yield a null Record.
        return RetrofitClient.apiService.getPostDetail(FullTimeDetailParams(postId))!!
            .apiData()
    }
    suspend fun getJobFairDetail(postId: String): JobFairDetailData? {
        return RetrofitClient.apiService.getJobFairDetail(JobFairDetailParams(postId))
            .apiData()
    }
    suspend fun loadMoreQyList(
        jobFairId: String,
        pageIndex: Int,
        pageSize: Int
    ): QyData {
        return RetrofitClient.apiService.getQyList(
            QyParams(jobFairId,pageIndex,pageSize)
        )
            .apiData()
    }
    suspend fun refusedAccept(custSignId: String, interviewStatus: Int): Common? {
        // interviewStatus is forwarded unchanged. The raw Common reply is returned without
        // apiData(), so any null or error handling falls to the caller.
        return RetrofitClient.apiService.refusedAccept(
            ResuedAcceptParams(custSignId, interviewStatus))
    }
    suspend fun setReport(
        postId: String,
        reason: String,
        type: Int
    ): Common? {
        return RetrofitClient.apiService.setreport(
            ReportParams(
                postId, reason, type
            )
        )
    }
    suspend fun saveCancelCollection(
        postId: String,
        type: Int,
        isCollection: Boolean
    ): Common? {
        // isCollection chooses saving or cancelling within one request, and type is forwarded as
        // given.
        return RetrofitClient.apiService.saveCancelCollection(
            CollectionParams(
                postId, type, isCollection
            )
        )
    }
    suspend fun saveSign(postId: String, name: String, sex: Int): Common? {
        // sex is forwarded as an Int code unchanged.
        return RetrofitClient.apiService.saveSign(EnrollParams(postId, name, sex))
    }
    suspend fun getPartTime(regionId:String,name:String,sortOrder:String,postTypeList:List<String>,pageIndex: Int,pageSize: Int): PartTimeData {
        // Unlike the full-time list, this query takes a regionId rather than city and district
        // names, and it sends no coordinates. The !! again rejects a null reply.
        return RetrofitClient.apiService.getPartTime(
            PartTimeParams(regionId, name,sortOrder,postTypeList, pageIndex, pageSize)
        )!!.apiData()
    }
}
