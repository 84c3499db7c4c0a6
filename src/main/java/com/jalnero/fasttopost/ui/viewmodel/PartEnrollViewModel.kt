/*
 * Serves a part-time enrollment screen: it loads a paged list of enrollment records, tab counts
 * and enrollment details, and sends report, collect and cancel requests. Each method runs a
 * repository call inside the base class's launch and publishes the result through a LiveData that
 * the screen observes. partTimeTasks replaces the record list, while loadMoreList appends to
 * whatever list is already held. The two repositories are created lazily on first use.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.EnrollPartDetailData
import com.jalnero.fasttopost.model.bean.PartEnrollData
import com.jalnero.fasttopost.model.bean.PartEnrollRecord
import com.jalnero.fasttopost.model.bean.TabData
import com.jalnero.fasttopost.ui.respository.FullTimeRepository
import com.jalnero.fasttopost.ui.respository.PartEnrollRepository

class PartEnrollViewModel : BaseViewModel() {

    private val fullTimeRepository: FullTimeRepository by lazy { FullTimeRepository() }
    private val partEnrollRepository: PartEnrollRepository by lazy { PartEnrollRepository() }
    val loadMoreStatus: MutableLiveData<LoadMoreStatus> = MutableLiveData()
    val refreshStatus: MutableLiveData<Boolean> = MutableLiveData()
    val reloadStatus :MutableLiveData<Boolean>  =MutableLiveData()
    val getDetailStatus :MutableLiveData<Boolean>  = MutableLiveData()
    val commonCancel :MutableLiveData<Common> =  MutableLiveData()
    val saveCancelStatus :MutableLiveData<Common> =  MutableLiveData()
    val commonReport :MutableLiveData<Common> = MutableLiveData()
    /**
     * Starts as an empty list, so loadMoreList can append even if no refresh has run yet.
     */
    val partEnrollRecord: MutableLiveData<MutableList<PartEnrollRecord>> =  MutableLiveData(mutableListOf())
    val tabData :MutableLiveData<TabData> =  MutableLiveData()
    val enrollPartDetailData :MutableLiveData<EnrollPartDetailData> = MutableLiveData()
    private var page = INITIAL_PAGE
    val reportStatus : MutableLiveData<Boolean> = MutableLiveData()
    fun setreport(postid: String ,  reason : String , type :Int)
    {
        // Cleared before the request, so observers see false and then true only for a report that
        // succeeds.
        reportStatus.value = false
        launch(
            block = {
                commonReport.value = fullTimeRepository.setReport(postid, reason, type)
                if (commonReport.value!!.code == 0) {
                    // A code of 0 counts as success; any other code shows the server's message
                    // instead.
                    reportStatus.value = true
                    showCenterToast(App.instance, "举报成功")
                } else {
                    showCenterToast(App.instance, commonReport.value!!.message)
                }
            },
            error = {
                reportStatus.value = false
            }
        )
    }

    /**
     * Replaces the record list with one page. refreshStatus is true only while the request runs,
     * and reloadStatus becomes true only when the returned page has no records.
     */
    fun partTimeTasks(type : Int ,pageIndex: Int, pageSize: Int){
        refreshStatus.value = true
        reloadStatus.value = false
        launch(
            block= {
                val partEnrollData = partEnrollRepository.partTimeTasks(type, pageIndex, pageSize)
                var records : MutableList<PartEnrollRecord> = partEnrollData.records.toMutableList()
                if (records.isEmpty())
                {
                    // An empty page still replaces the list, so the previous records are cleared.
                    reloadStatus.value = true
                }
                partEnrollRecord.value = records
                refreshStatus.value = false
            },
            error = {
                refreshStatus.value = false
                reloadStatus.value = false

            }
        )
    }

    fun getTabnum()  {
        // Failures are ignored, and tabData keeps its previous value.
        launch(
            block = {
                tabData.value = partEnrollRepository.getTabnum()
            },
            error = {
            }
        )
    }

    fun saveCancelCollect(postId :String , type:Int ,isCollection:Boolean)
    {
        // The result is published whatever its code, and failures leave saveCancelStatus
        // unchanged.
        launch(
            block = {
                saveCancelStatus.value = fullTimeRepository.saveCancelCollection(postId, type, isCollection)
            },
            error = {
            }
        )
    }

    fun  partTimeCancel(acceptEmpId :String )
    {
        // Like saveCancelCollect, this publishes the server reply as is and ignores failures.
        launch(
            block = {
                commonCancel.value = partEnrollRepository.partTimeCancel(acceptEmpId)
            },
            error = {
            }
        )
    }

    fun getEnrollDetail(type: Int, flexAcceptEmpId: String ){
        // Set to true while the detail loads, and cleared on success and on error alike.
        getDetailStatus.value = true
        launch(
            block= {
                enrollPartDetailData.value = partEnrollRepository.getEnrollDetail(type, flexAcceptEmpId)
                getDetailStatus.value = false
            },
            error = {
                getDetailStatus.value = false
            }
        )
    }



    /**
     * Appends the fetched page to the current list and reassigns it, so observers are notified.
     * For example, with current 2, size 10 and total 25, 20 < 25 gives COMPLETED; with current 3,
     * 30 >= 25 gives END.
     */
    fun  loadMoreList(type : Int , pageIndex: Int, pageSize: Int)
    {
        // Any failure sets ERROR and leaves the existing list as it was.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch(
            block= {
                val partEnrollData: PartEnrollData  = partEnrollRepository.partTimeTasks(type, pageIndex, pageSize)
                var records : MutableList<PartEnrollRecord> = partEnrollRecord.value?: mutableListOf()
                records.addAll(partEnrollData.records)
                partEnrollRecord.value = records
                // All pages are loaded once current page * page size reaches the total count
                loadMoreStatus.value = if (partEnrollData.current*partEnrollData.size >= partEnrollData.total) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            },
            error = {
                loadMoreStatus.value = LoadMoreStatus.ERROR
            }
        )
    }
    companion object   {

        /**
         * Starting value of the page counter.
         */
        const val INITIAL_PAGE = 0
    }

}
