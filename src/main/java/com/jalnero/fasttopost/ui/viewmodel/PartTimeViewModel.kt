/*
 * Holds screen state for part-time tasks, recommendations, full-time listings and bank lists as
 * LiveData that the UI observes. Each public method sets its loading flags, runs one repository
 * call through the inherited launch with a result block and a second block, then writes the result
 * and resets the flags. First-page loads replace a list, while the load-more methods append to the
 * current list and set loadMoreStatus to END or COMPLETED from the page numbers the server
 * returns. Some flags are shared across flows, so overlapping requests overwrite each other's
 * state.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.BankData
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.FullData
import com.jalnero.fasttopost.model.bean.PartDetailData
import com.jalnero.fasttopost.model.bean.PartTimeData
import com.jalnero.fasttopost.model.bean.PartTimeRecord
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.ui.respository.AddCardRepository
import com.jalnero.fasttopost.ui.respository.PartTimeRepository

class PartTimeViewModel : BaseViewModel () {

    /**
     * Both repositories are built lazily on their first use, so a screen that never calls a given
     * repository never constructs it.
     */
    private val partTimeRepository : PartTimeRepository by lazy{PartTimeRepository()}
    private val addCardRepository : AddCardRepository by lazy{AddCardRepository()}

    /**
     * Shared by the recommendation, part-time and full-time paging methods, so it reflects
     * whichever of them wrote last.
     */
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    val refreshStatus = MutableLiveData<Boolean>()
    val reloadStatus = MutableLiveData<Boolean>()

    /**
     * Starting from an empty list lets the load-more methods append without first creating a list.
     */
    val fullTimeList = MutableLiveData<MutableList<Record>>(arrayListOf())
    val partTimedata= MutableLiveData<MutableList<PartTimeRecord>>(arrayListOf())

    val recommend = MutableLiveData<MutableList<PartTimeRecord>>(arrayListOf())

    //兼职任务详情
    val partDetailData = MutableLiveData<PartDetailData>()

    /**
     * These fields hold the raw server replies, so observers can read the code and message
     * whatever the outcome.
     */
    val commonReport = MutableLiveData<Common>()
    val commonCollect = MutableLiveData<Common>()
    val commonSign = MutableLiveData<Common>()
    val commonCancel = MutableLiveData<Common>()

    val collectStatus = MutableLiveData<Boolean>()
    val reportStatus = MutableLiveData<Boolean>()
    val empty = MutableLiveData<Boolean>()

    val bankStatus = MutableLiveData<Boolean>()
    val bankListData = MutableLiveData<List<BankData>>()

    fun setreport(postid: String, reason: String, type: Int){
        // Reset before the request, so observers see true only after a reply whose code is 0.
        reportStatus.value = false
        launch({
            val data = partTimeRepository.setReport(postid, reason, type)
            commonReport.value = data
            if (commonReport.value!!.code == 0) {
                reportStatus.value = true
            }
        },{
            reportStatus.value = false
        })
    }

    //取消接任务
    fun partTimeCancel(acceptEmpId: String){
        launch({
            val data = partTimeRepository.partTimeCancel(acceptEmpId)
            commonCancel.value = data
        },{
        })
    }

    //银行列表
    fun bankList(){
        // Set to true while the request runs and back to false in both blocks.
        bankStatus.value = true
        empty.value = false
        launch({
            val data = addCardRepository.bankList()
            bankListData.value = data
            // Shows the empty state when the server returns a list with zero banks.
            empty.value = bankListData.value!!.size==0
            bankStatus.value = false
        },{
            empty.value = true
            bankStatus.value = false
        })
    }


    // 兼职 收藏
    fun saveCancelCollection(postId: String, type: Int,isCollection: Boolean) {
        launch({
            val data = partTimeRepository.saveCancelCollection(postId,type, isCollection)
            commonCollect.value = data
            // Only a code of 0 updates collectStatus, and it takes the requested isCollection
            // value; on any other code the previous state stays.
            if(commonCollect.value!!.code == 0){
                collectStatus.value = isCollection
            }
        }, {
        })
    }


    // 兼职接单
    fun partTimeAccept(flexTaskId: String){
        // Used here as a busy flag around accepting a task, and it is the same flag that the list
        // loads use.
        refreshStatus.value = true
        launch({
            val data = partTimeRepository.partTimeAccept(flexTaskId)
            commonSign.value = data
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
        })
    }

    //猜你喜欢-推荐兼职列表
    fun recommendPartList(taskId: String,pageIndex: Int,pageSize: Int) {
        // Unlike getPartTime, this method keeps empty false both while loading and in the second
        // block, so only reloadStatus shows a failed first page.
        empty.value = false
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            val data = partTimeRepository.recommendPartList(taskId,pageIndex,pageSize)
            // Replaces the current recommendations, so any pages appended earlier are dropped.
            recommend.value = data.records.toMutableList()
            refreshStatus.value = false
            empty.value = data.records.isEmpty()
        }, {
            empty.value = false
            refreshStatus.value = false
            reloadStatus.value = true
        })
    }

    //猜你喜欢-推荐兼职列表-分页
    fun loadMorerecommendList(postid: String, pageIndex: Int, pageSize: Int) {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val data = partTimeRepository.recommendPartList(postid,pageIndex, pageSize)
            // Appends to the current list and assigns the same instance back, which notifies
            // observers of the grown list.
            val value = recommend.value ?: mutableListOf()
            value.addAll(data.records)
            recommend.value = value
            // The list ends once the pages so far cover the total; for example, current 3 × size
            // 10 = 30 ≥ total 25 gives END, while current 2 gives 20 < 25 and COMPLETED.
            loadMoreStatus.value = if (data.current * data.size >= data.total) {
                LoadMoreStatus.END
            } else {
                LoadMoreStatus.COMPLETED
            }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }

    //兼职详情
    fun getPartDetail(flexTaskId: String) {
        launch({
            val data = partTimeRepository.getPartDetail(flexTaskId)
            partDetailData.value = data
        }, {
        })
    }

    //拒绝兼职任务
    fun refusedAccept(custSignId: String,interviewStatus:Int) {
        launch({
            // The reply is ignored and nothing is published, so observers get no signal of the
            // result.
            partTimeRepository.refusedAccept(custSignId,interviewStatus)
        }, {
        })
    }

    //兼职模块
    fun getPartTime(regionId: String, name: String, sortOrder: String, postTypeList: MutableList<String>, pageIndex: Int, pageSize: Int) {
        refreshStatus.value = true
        // Empty starts as true during the first-page load and stays true in the second block.
        empty.value = true
        reloadStatus.value = false
        launch({
            val data = partTimeRepository.getPartTime(regionId, name, sortOrder, postTypeList, pageIndex,pageSize)
            // Replaces the list with page results, so callers should pass the first page index
            // here and use loadMorePartTimeList for later pages.
            partTimedata.value = data.records.toMutableList()
            empty.value = data.records.isEmpty()
            refreshStatus.value = false
        }, {
            empty.value = true
            refreshStatus.value = false
            reloadStatus.value = true
        })
    }

    //兼职模块加载更多
    fun loadMorePartTimeList(regionId: String, name: String, sortOrder: String, postTypeList: MutableList<String>, pageIndex: Int, pageSize: Int) {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val data = partTimeRepository.getPartTime(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
            // Uses the same append-then-reassign step as loadMorerecommendList; a refresh through
            // getPartTime resets this list.
            val value = partTimedata.value ?: mutableListOf()
            value.addAll(data.records)
            partTimedata.value = value
            loadMoreStatus.value = if (data.current * data.size >= data.total) {
                LoadMoreStatus.END
            } else {
                LoadMoreStatus.COMPLETED
            }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }

    //全职列表加载更多
    fun loadMoreArticleList(cityName: String, districtName: String, postName: String, sortOrder: String, postTypeList: MutableList<String>, lat: Double, lng: Double, pageIndex: Int, pageSize: Int) {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val data = partTimeRepository.getFulltimeList(cityName, districtName, postName, sortOrder, postTypeList, lat, lng, pageIndex, pageSize)
            // Full-time results go into fullTimeList, which shares loadMoreStatus with the other
            // load-more flows.
            val value = fullTimeList.value ?: mutableListOf()
            value.addAll(data.records)
            fullTimeList.value = value
            // Uses the same page coverage test as the other paging methods: current times size
            // compared with total.
            loadMoreStatus.value = if (data.current * data.size >= data.total) {
                LoadMoreStatus.END
            } else {
                LoadMoreStatus.COMPLETED
            }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }
}
