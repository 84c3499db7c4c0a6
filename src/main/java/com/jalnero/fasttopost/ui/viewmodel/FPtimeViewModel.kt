/*
 * Holds LiveData for several paged job lists fetched through FpRepository, plus the loading flags
 * a screen observes. Each request runs inside BaseViewModel's launch with two blocks: the first
 * calls the repository and publishes the result, and the second only resets flags. Refresh-style
 * methods replace a list with one page and drive refreshStatus, reloadStatus and empty. Load-more
 * methods append the next page to the same list and set loadMoreStatus. Every list shares these
 * flags, so two requests running at once interleave their values.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.CollFullRecord
import com.jalnero.fasttopost.model.bean.CollectPartRecord
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.InterViewRecord
import com.jalnero.fasttopost.model.bean.MyBMRecord
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.bean.TabFullTimData
import com.jalnero.fasttopost.ui.respository.FpRepository

class FPtimeViewModel : BaseViewModel() {

    /**
     * Holds the pageIndex of the last refreshArticleList that returned, and stays INITIAL_PAGE
     * until then.
     */
    private var page = INITIAL_PAGE
    private val fpRepository by lazy { FpRepository() }
    /**
     * All four load-more methods share this: they set LOADING before the request, then END or
     * COMPLETED from the first block, or ERROR from the second.
     */
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val refreshStatus = MutableLiveData<Boolean>() // 用来标识是否正在刷新
    val reloadStatus = MutableLiveData<Boolean>() // 用来标识是否显示重新加载
    /**
     * Each list starts as an empty mutable list, so load-more calls normally append to that
     * instance rather than reaching the null fallback.
     */
    val fullTimeList = MutableLiveData<MutableList<Record>>(mutableListOf())
    val collectFullBean = MutableLiveData<MutableList<CollFullRecord>>(mutableListOf())
    val collectPartData = MutableLiveData<MutableList<CollectPartRecord>>(mutableListOf())
    val interviewData = MutableLiveData<MutableList<InterViewRecord>>(mutableListOf())
    val mySign = MutableLiveData<MutableList<MyBMRecord>>(mutableListOf())
    val tabFullTimData = MutableLiveData<TabFullTimData>()
    /**
     * Only the enroll and interview list methods set this. It is true while loading and after
     * their second block, and otherwise true only when the returned page has no records.
     */
    val empty = MutableLiveData<Boolean>()
    val common = MutableLiveData<Common>()

    companion object {
        const val INITIAL_PAGE = 0
    }

    fun getTabnum() {
        launch({
            tabFullTimData.value = fpRepository.getTabnum("")
        }, {
        })
    }

    /*
    拒绝录取接口
     */
    fun refusedAccept(custSignId: String, interviewStatus: Int) {
        // The repository's Common reply is published as-is, and the empty second block posts
        // nothing.
        launch({
            common.value = fpRepository.refusedAccept(custSignId, interviewStatus)
        }, {
        })
    }

    //获取全职列表数据
    fun refreshArticleList(
        cityName: String,
        sortOrder: String,
        pageIndex: Int,
        pageSize: Int,
        lat: Double,
        lng: Double
    ) {
        // The flags are set before launch, so the spinner shows and the reload view hides before
        // the request starts.
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            val fullData = fpRepository.getFulltimeList(
                cityName,
                sortOrder,
                pageIndex,
                pageSize,
                lat,
                lng
            )
            // The list is replaced rather than appended, so this call shows only the requested
            // page, and page remembers which one it was.
            page = pageIndex
            fullTimeList.value = fullData.records.toMutableList()
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
            reloadStatus.value = false
        })
    }

    fun collectionFullList(pageIndex: Int, pageSize: Int) {
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            val fullData = fpRepository.collectionFullList(pageIndex, pageSize)
            collectFullBean.value = fullData.records.toMutableList()
            refreshStatus.value = false
            // Here reloadStatus becomes true only for an empty page, and the second block leaves
            // it false. collectionPartList instead sets it true in its second block.
            if (fullData.records.isEmpty()) {
                reloadStatus.value = true
            }
        }, {
            refreshStatus.value = false
            reloadStatus.value = false
        })
    }

    fun collectionPartList(pageIndex: Int, pageSize: Int) {
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            val partData = fpRepository.collectionPartList(pageIndex, pageSize)
            collectPartData.value = partData.records.toMutableList()
            refreshStatus.value = false
            reloadStatus.value = partData.records.isEmpty()
        }, {
            refreshStatus.value = false
            reloadStatus.value = true
        })
    }

    //我的报名接口
    fun getEnrollFulltimelist(pageIndex: Int, pageSize: Int) {
        // empty starts true so the empty view shows until records arrive; the first block clears
        // it only when the page has records.
        empty.value = true
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            val mySignData = fpRepository.getEnrollFulltimelist(pageIndex, pageSize)
            mySign.value = mySignData.records.toMutableList()
            empty.value = mySignData.records.isEmpty()
            refreshStatus.value = false
        }, {
            empty.value = true
            refreshStatus.value = false
            reloadStatus.value = true
        })
    }

    fun getFulltimeInterViewlist(pageIndex: Int, pageSize: Int) {
        empty.value = true
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            val interviewListData = fpRepository.getFulltimeInterViewlist(pageIndex, pageSize)
            interviewData.value = interviewListData.records.toMutableList()
            empty.value = interviewListData.records.isEmpty()
            refreshStatus.value = false
        }, {
            empty.value = true
            refreshStatus.value = false
            // For this list the second block keeps the reload view hidden, while
            // getEnrollFulltimelist shows it.
            reloadStatus.value = false
        })
    }

    fun loadMoreList(pageIndex: Int, pageSize: Int) {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            // This pages the collected full-time list (collectFullBean), not the fullTimeList that
            // refreshArticleList fills.
            val fullData = fpRepository.collectionFullList(pageIndex, pageSize)
            // The page is appended to the list object already held, then reassigned so observers
            // get a new emission even though the reference is unchanged.
            val newList = collectFullBean.value ?: mutableListOf()
            newList.addAll(fullData.records)
            collectFullBean.value = newList
            // Paging ends once the pages seen cover the total. For example, current 3, size 10 and
            // total 25 give 30 >= 25, so END, while current 2 gives 20 < 25, so COMPLETED.
            loadMoreStatus.value =
                if (fullData.current * fullData.size >= fullData.total) {
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }

    /**
     * This uses the same append-and-check pattern as loadMoreList, applied to the collectPartData
     * list that collectionPartList fills.
     */
    fun loadMorecollectPartList(pageIndex: Int, pageSize: Int) {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val partData = fpRepository.collectionPartList(pageIndex, pageSize)
            val newList = collectPartData.value ?: mutableListOf()
            newList.addAll(partData.records)
            collectPartData.value = newList
            loadMoreStatus.value =
                if (partData.current * partData.size >= partData.total) {
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }

    //加载更多我的报名数据
    fun loadMoreEnrollFullTimeList(pageIndex: Int, pageSize: Int) {
        // This extends mySign after getEnrollFulltimelist. empty is not updated here, so it keeps
        // the value from the last refresh.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val fullData = fpRepository.getEnrollFulltimelist(pageIndex, pageSize)
            val newList = mySign.value ?: mutableListOf()
            newList.addAll(fullData.records.toMutableList())
            mySign.value = newList
            loadMoreStatus.value =
                if (fullData.current * fullData.size >= fullData.total) {
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }

    //加载更多我的面试数据
    fun loadMoreInterviewList(pageIndex: Int, pageSize: Int) {
        // This extends interviewData with the next interview page. Records are not checked for
        // duplicates, so requesting the same pageIndex twice appends that page twice.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val fullData = fpRepository.getFulltimeInterViewlist(pageIndex, pageSize)
            val newList = interviewData.value ?: mutableListOf()
            newList.addAll(fullData.records.toMutableList())
            interviewData.value = newList
            loadMoreStatus.value =
                if (fullData.current * fullData.size >= fullData.total) {
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }
}
