/*
 * Forwards full-time list, collection, enrollment, tab-count, cancel and enrollment-detail
 * requests to the shared RetrofitClient API service, each as a suspending call. Some methods first
 * pack their arguments into a parameter object. Every response except the cancel result goes
 * through apiData().
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.CollFullData
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.EnrollPartDetailData
import com.jalnero.fasttopost.model.bean.FullData
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.PartEnrollData
import com.jalnero.fasttopost.model.bean.PartEnrollParams
import com.jalnero.fasttopost.model.bean.TabData

class PartEnrollRepository {


    //全职列表
    suspend fun getFulltimeList(
        cityName: String,
        sortOrder: String,
        pageIndex: Int,
        pageSize: Int,
        lat: Double,
        lng: Double
    ): FullData {

        // FullTimeParams is built positionally, so the argument order must match its constructor.
        return RetrofitClient.apiService.getFulltimeList(
            FullTimeParams(
                cityName,
                sortOrder,
                pageIndex,
                pageSize,
                lat,
                lng
            )
        )!!.apiData()

    }

    //全职收藏列表
    suspend fun collectionFullList(pageIndex: Int, pageSize: Int): CollFullData {
        val params = FullTimeParams(pageIndex, pageSize)
        // This is the same FullTimeParams class as the list call, built here from paging values
        // only.
        return RetrofitClient.apiService.collectionFullList(params).apiData()
    }

    //获取我的零工报名列表
    suspend fun partTimeTasks(type: Int, pageIndex: Int, pageSize: Int): PartEnrollData {
        val params = PartEnrollParams(type, pageIndex, pageSize)
        return (RetrofitClient.apiService.partTimeTasks(params))!!.apiData()
    }

    //获取tab数量
    suspend fun  getTabnum() : TabData{
        return (RetrofitClient.apiService.getTabnum())!!.apiData()
    }

    //取消工作
    suspend fun partTimeCancel(acceptEmpId: String): Common{
        // Returns the Common response itself rather than an unwrapped value; !! throws if it is
        // null.
        return RetrofitClient.apiService.partTimeCancel(acceptEmpId)!!
    }
    //报名详情
    suspend fun getEnrollDetail(type: Int,flexAcceptEmpId : String): EnrollPartDetailData {
       // type and flexAcceptEmpId go straight to the service without a parameter object.
       return  (RetrofitClient.apiService.getEnrollDetail(type,flexAcceptEmpId))!!.apiData()
    }
}
