/*
 * Wraps the job-fair network calls behind suspend functions, so callers must run them from a
 * coroutine. Each method packs its ids into a request-parameter object and sends it through the
 * shared RetrofitClient.apiService. Three methods return the result of apiData() on the response,
 * while the registration call returns the response object itself. No state is kept, so the calls
 * can be made in any order.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.JFData
import com.jalnero.fasttopost.model.bean.JobFairParams
import com.jalnero.fasttopost.model.bean.PostDetailData
import com.jalnero.fasttopost.model.bean.PostDetailParams
import com.jalnero.fasttopost.model.bean.QyPostListData
import com.jalnero.fasttopost.model.bean.Common

class JobFairRespository {




    /*
    * 招聘会企业岗位列表
    * */

    suspend fun getQyPostList(jobFairId: String,entityId:String,pageIndex:Int,pageSize:Int): QyPostListData {
        // The two ids and the paging values are passed by position, so they must follow the
        // JobFairParams constructor order.
        val jobFairParams = JobFairParams(jobFairId,entityId,pageIndex,pageSize)
        // The !! throws NullPointerException if the service returns null, so no null reaches
        // apiData().
        return RetrofitClient.apiService.getQyPostList(jobFairParams)!!.apiData()

    }
    /*
     * 招聘会企业详情
     * */

    suspend fun getCompanyDetail(jobFairId: String,entityId:String): JFData? {
        // Unlike the list call, this builds JobFairParams without paging values.
        val jobFairParams = JobFairParams(jobFairId,entityId)
        return RetrofitClient.apiService.getCompanyDetail(jobFairParams)!!.apiData()

    }

    /**
     * 招聘会岗位详情
     * */

    suspend fun getPostDetail(jobFairId: String,postId:String): PostDetailData? {
        val detailParams = PostDetailParams(jobFairId,postId)

        // The service result is passed straight to apiData(), with no null assertion.
        return RetrofitClient.apiService.getJobFairPostDetail(detailParams).apiData()
    }

    /**
     * 报名参加招聘会
     * */

    suspend fun getPostregisiter(jobFairId: String,postId:String): Common? {
        val detailParams = PostDetailParams(jobFairId,postId)

        // This returns the Common response as received, without calling apiData().
        return RetrofitClient.apiService.getPostregisiter(detailParams)
    }






}
