package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.ResuedAcceptParams

// 全职系列接口数据仓库
class FpRepository {
    // 全职列表
    suspend fun getFulltimeList(cityName: String,sortOrder:String,pageIndex: Int, pageSize: Int,lat: Double,lng: Double) =
        RetrofitClient.apiService.getFulltimeList(FullTimeParams(cityName,sortOrder,pageIndex, pageSize, lat,lng))!!.apiData()
    // 全职收藏列表
    suspend fun collectionFullList(pageIndex: Int, pageSize: Int) =
        RetrofitClient.apiService.collectionFullList(FullTimeParams( pageIndex, pageSize)).apiData()
    // 兼职收藏列表
    suspend fun collectionPartList(pageIndex: Int, pageSize: Int) =
        RetrofitClient.apiService.collectionPartList(FullTimeParams( pageIndex, pageSize)).apiData()
    // 已报名
    suspend fun getEnrollFulltimelist(pageIndex: Int, pageSize: Int) =
        RetrofitClient.apiService.getEnrollFulltimelist(FullTimeParams( pageIndex, pageSize))!!.apiData()
    // 面试列表
    suspend fun getFulltimeInterViewlist(pageIndex: Int, pageSize: Int) =
        RetrofitClient.apiService.getFulltimeInterViewlist(FullTimeParams( pageIndex, pageSize))!!.apiData()
    // 获取全职tab消息
    suspend fun getTabnum(test: String) =
        RetrofitClient.apiService.getfulltimeTabnum(FullTimeParams( test))!!.apiData()
    // 签约面试信息
    suspend fun getSignInterviewDetail(custSignId: String) =
        RetrofitClient.apiService.getSignInterviewDetail(custSignId).apiData()
    //接受/拒绝offer
    suspend fun refusedAccept(custSignId: String,interviewStatus: Int) =
        RetrofitClient.apiService.refusedAccept(ResuedAcceptParams(custSignId,interviewStatus))
}
