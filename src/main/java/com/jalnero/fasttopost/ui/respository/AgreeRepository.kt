/*
 * Fetches the full-time job market and the agreement area's page, contract statuses and detail
 * through RetrofitClient.apiService. Each method asserts the response non-null with !!, which
 * throws NullPointerException on null, then returns what apiData() yields from it.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.AgreeBeanData
import com.jalnero.fasttopost.model.bean.AgreeDetailData
import com.jalnero.fasttopost.model.bean.ContractData
import com.jalnero.fasttopost.model.bean.FullData
import com.jalnero.fasttopost.model.bean.FullTimeParams

class AgreeRepository {

    /**
     * 全职市场
     */
    suspend fun getFulltimeList(cityName: String, sortOrder: String, pageIndex: Int, pageSize: Int, lat: Double, lng: Double): FullData {
        // Arguments go to FullTimeParams by position: city, sort order, page index, page size,
        // latitude, longitude.
        val params = FullTimeParams(cityName,sortOrder, pageIndex, pageSize, lat, lng)
        return RetrofitClient.apiService.getFulltimeList(params)!!.apiData()
    }

    /**
     * 协议专区-页面
     */
    suspend fun getAgreement(): List<AgreeBeanData> {
        return RetrofitClient.apiService.getAgreement()!!.apiData()
    }

    /**
     * 协议专区-合同状态
     */
    suspend fun getContract(): List<ContractData> {
        return RetrofitClient.apiService.getContract()!!.apiData()
    }

    /**
     * 协议专区-详情
     */
    suspend fun getAgreeDetail(agreementId: String): AgreeDetailData {
        return RetrofitClient.apiService.getAgreeDetail(agreementId)!!.apiData()
    }
}
