/*
 * Holds agreement, contract, full-time record and agreement-detail data as LiveData, loaded
 * through AgreeRepository inside launch calls that take a success block and a failure block. The
 * list loaders set refreshStatus to true and reloadStatus to false before each request, then clear
 * refreshStatus once it succeeds or fails. reloadStatus turns true when agreements or contracts
 * fail or come back empty, and when a full-time refresh fails while page is still INITIAL_PAGE.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.AgreeBeanData
import com.jalnero.fasttopost.model.bean.AgreeDetailData
import com.jalnero.fasttopost.model.bean.ContractData
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.ui.respository.AgreeRepository

class AgreeViewModel : BaseViewModel() {
    private val agreeRepository: AgreeRepository by lazy {
        AgreeRepository()
    }
    companion object{
        const val INITIAL_PAGE=0
    }
    private var page = INITIAL_PAGE
    val loadMoreStatus: MutableLiveData<LoadMoreStatus> = MutableLiveData<LoadMoreStatus>()
    val refreshStatus: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val reloadStatus: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Starts as an empty list, so the first value observers see is an empty list rather than null.
     */
    val fullTimeList: MutableLiveData<MutableList<Record>> = MutableLiveData(arrayListOf<Record>())

    val agreeBeanData: MutableLiveData<MutableList<AgreeBeanData>> = MutableLiveData(arrayListOf<AgreeBeanData>())

    val contractBeanData: MutableLiveData<MutableList<ContractData>> = MutableLiveData(arrayListOf<ContractData>())

    val agreeDetailData: MutableLiveData<AgreeDetailData> = MutableLiveData<AgreeDetailData>()

    fun refreshArticleList(cityName: String, sortOrder: String, pageIndex: Int, pageSize: Int, lat: Double, lng: Double) {
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            val data = agreeRepository.getFulltimeList(
                cityName,
                sortOrder,
                pageIndex,
                pageSize,
                lat,
                lng
            )
            // Set only after the request succeeds, so a later failure is judged by the last page
            // that actually loaded; for example, after page 2 loads, a failed call leaves page at
            // 2 and reloadStatus false.
            page = pageIndex
            // Replaces the stored list with this page's records instead of appending to it.
            fullTimeList.value = data.records.toMutableList()
            refreshStatus.value = false
        }, { exception ->
            refreshStatus.value = false
            // Offer a reload only while nothing past the first page has loaded
            reloadStatus.value = page == INITIAL_PAGE
        })
    }
    fun getAgreeDetail(agreementId: String) {
        launch({
            val data = agreeRepository.getAgreeDetail(agreementId)
            agreeDetailData.value = data
        }, { exception ->
        })
    }

    fun getAgreement(){
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            agreeBeanData.value = agreeRepository.getAgreement().toMutableList()
            val isEmpty = agreeRepository.getAgreement().isEmpty()
            // An empty result is treated like a failure, so the reload option shows.
            if (isEmpty) {
                reloadStatus.value = true
            }
            refreshStatus.value = false
        }, { exception ->
            refreshStatus.value = false
            reloadStatus.value = true
        })
    }

    fun getContract(){
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            contractBeanData.value = agreeRepository.getContract().toMutableList()
            val isEmpty = agreeRepository.getContract().isEmpty()
            // As with agreements, an empty contract list also raises reloadStatus.
            if (isEmpty) {
                reloadStatus.value = true
            }
            refreshStatus.value = false
        }, { exception ->
            refreshStatus.value = false
            reloadStatus.value = true
        })
    }
}
