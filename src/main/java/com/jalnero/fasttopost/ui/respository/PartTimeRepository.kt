/*
 * Forwards full-time and part-time job requests to the shared RetrofitClient.apiService. Each
 * suspend method packs its arguments into a request object, or passes a bare id. List and detail
 * queries unwrap the reply with apiData(), while actions such as reporting, collecting, accepting
 * and cancelling return the raw Common reply. No state is kept, so calls are independent.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.CollectionParams
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.FullData
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.PartDetailData
import com.jalnero.fasttopost.model.bean.PartTimeData
import com.jalnero.fasttopost.model.bean.PartTimeDetailParams
import com.jalnero.fasttopost.model.bean.PartTimeParams
import com.jalnero.fasttopost.model.bean.ReportParams
import com.jalnero.fasttopost.model.bean.ResuedAcceptParams

/*
* 兼职数据仓库类
*
* */
class PartTimeRepository {
    /*
    *  全职数据列表
    * */
    suspend fun getFulltimeList(cityName: String, districtName: String, postName: String, sortOrder: String,
                                postTypeList: List<String>, lat: Double, lng: Double, pageIndex: Int, pageSize: Int): FullData {
        // Arguments go in by position and several share a type, so reordering them would still
        // compile but fill the wrong fields.
        val params = FullTimeParams(cityName, districtName, postName, sortOrder, postTypeList, lat, lng, pageIndex, pageSize)
        val response = RetrofitClient.apiService.getFulltimeList(params)
        // Unwraps the envelope into its payload; a missing body is an error for the caller.
        return response!!.apiData()
    }
    /*
    * 推荐兼职
    * */
    suspend fun recommendPartList(taskId: String, pageIndex: Int, pageSize: Int): PartTimeData {
        // Reuses FullTimeParams with only the task id and paging values instead of the full filter
        // set.
        val params = FullTimeParams(taskId, pageIndex, pageSize)
        val response = RetrofitClient.apiService.recommendPartList(params)
        return response.apiData()
    }

    /*
    * 兼职详情信息
    * */
    suspend fun getPartDetail(flexTaskId: String): PartDetailData? {
        val params = PartTimeDetailParams(flexTaskId)
        val response = RetrofitClient.apiService.getPartDetail(params)
        // The declared result is nullable, so callers must handle a missing detail payload; a null
        // reply still throws here through !!.
        return response!!.apiData()
    }

    /**
     * 撤回邀约
     */
    suspend fun refusedAccept(custSignId: String, interviewStatus: Int): Common? {
        val res = ResuedAcceptParams(custSignId,interviewStatus)
        // Action calls return the reply unchanged, so the caller reads its status itself.
        return RetrofitClient.apiService.refusedAccept(res)
    }
    /**
     *     举报
     * postId	职位id
     * reason	举报原因
     * type	举报类型
     */
    suspend fun setReport(postId: String, reason: String,type:Int): Common? {
        val res = ReportParams(postId,reason,type)
        return RetrofitClient.apiService.setreport(res)
    }
    /**
     * 职位收藏/取消
     */
    suspend fun saveCancelCollection(postId: String, type: Int,isCollection:Boolean): Common? {
        // The one Boolean isCollection travels with the request, so this single call serves both
        // collecting and cancelling.
        val res = CollectionParams(postId,type,isCollection)
        return RetrofitClient.apiService.saveCancelCollection(res)
    }
    /**
     * 兼职接单
     * postId:兼职id
     */
    suspend fun partTimeAccept(postId: String): Common? {
        // The id goes straight to the service without a request object; partTimeCancel below does
        // the same.
        return RetrofitClient.apiService.partTimeAccept(postId)
    }
    /**
     * 兼职取消接单
     */
    suspend fun partTimeCancel(acceptEmpId: String): Common? {
        return RetrofitClient.apiService.partTimeCancel(acceptEmpId)
    }
    /*
    * 获取兼职数据列表
    * */
    suspend fun getPartTime(regionId: String, name: String, sortOrder: String,
                            postTypeList: List<String>, pageIndex: Int, pageSize: Int): PartTimeData {

        // Part-time search filters by regionId rather than city and district names, and sends no
        // coordinates.
        val params = PartTimeParams(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
        val response = RetrofitClient.apiService.getPartTime(params)
        return response!!.apiData()
    }

}
