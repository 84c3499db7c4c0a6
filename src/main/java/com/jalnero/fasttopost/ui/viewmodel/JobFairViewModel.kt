/*
 * Holds the screen state for a job fair as LiveData fields, and each request method fills one of
 * them. Every method passes two lambdas to the base class's launch: the first runs the repository
 * call and the second handles failure. Four methods leave that second lambda empty, so the old
 * value stays. Company post lists are paged: getQyPostList replaces qyDataRecord and sets the
 * empty, refresh and reload flags, while loadMoreQyPostList appends to that same list and sets
 * loadMoreStatus.
 */
package com.jalnero.fasttopost.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.JFData
import com.jalnero.fasttopost.model.bean.JobFairDetailData
import com.jalnero.fasttopost.model.bean.PostDetailData
import com.jalnero.fasttopost.model.bean.QyPostListDataRecord
import com.jalnero.fasttopost.ui.respository.FullTimeRepository
import com.jalnero.fasttopost.ui.respository.JobFairRespository

class JobFairViewModel : BaseViewModel() {

    /**
     * True while the first page loads or after it fails; after a successful load it is true only
     * if that page had no records.
     */
    val empty: MutableLiveData<Boolean> = MutableLiveData()
    private val jobFairRespository: JobFairRespository by lazy { JobFairRespository() }
    private val fullTimeRepository: FullTimeRepository by lazy { FullTimeRepository() }

    val jfData: MutableLiveData<JFData> = MutableLiveData()
    val postListDataRecord: MutableLiveData<PostDetailData> = MutableLiveData()
    val loadMoreStatus: MutableLiveData<LoadMoreStatus> = MutableLiveData()
    /**
     * Starts as an empty list so load-more always has a list to append to.
     */
    val qyDataRecord: MutableLiveData<MutableList<QyPostListDataRecord>> = MutableLiveData(ArrayList())
    val refreshStatus: MutableLiveData<Boolean> = MutableLiveData()
    val commonSign: MutableLiveData<Common> = MutableLiveData()
    val reloadStatus: MutableLiveData<Boolean> = MutableLiveData()
    val jobFairDetailData: MutableLiveData<JobFairDetailData> = MutableLiveData()

    fun getCompanyDetail(jobFairId: String, entityId: String) {
        launch(
            {
                jfData.value = jobFairRespository.getCompanyDetail(jobFairId, entityId)

            }, {
            }
        )
    }

    fun getJobFairDetail(jobFairId: String) {
        launch({
            jobFairDetailData.value = fullTimeRepository.getJobFairDetail(jobFairId)
        }, { })
    }

    fun getPostDetail(jobFairId: String, postId: String) {
        launch(
            {
                postListDataRecord.value = jobFairRespository.getPostDetail(jobFairId, postId)
                Log.d("signsuccess", "postListDataRecord" + postListDataRecord.value)
            }, {
            }
        )
    }

    fun getPostregisiter(jobFairId: String, postId: String) {
        launch(
            {
                commonSign.value = jobFairRespository.getPostregisiter(jobFairId, postId)
            }, {
            }
        )
    }

    fun getQyPostList(
        jobFairId: String,
        entityId: String,
        pageIndex: Int,
        pageSize: Int
    ) {
        //加载提示
        empty.value = true
        // These flags are set before the request starts, so observers show the refresh indicator
        // and hide any retry prompt at once.
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            var data = jobFairRespository.getQyPostList(jobFairId, entityId, pageIndex, pageSize)
            // A fresh list replaces the old one, so a refresh starts the paging over from this
            // page.
            qyDataRecord.value = data.records.toMutableList()
            //判断空数据
            empty.value = data.records.isEmpty()
            //重置状态
            refreshStatus.value = false
        }, {
            // On failure the screen shows empty with a retry prompt and no spinner.
            empty.value = true
            refreshStatus.value = false
            reloadStatus.value = true
        })
    }

    fun loadMoreQyPostList(
        jobFairId: String,
        entityId: String,
        pageIndex: Int,
        pageSize: Int
    ) {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val data = jobFairRespository.getQyPostList(jobFairId, entityId, pageIndex, pageSize)

            // 直接使用本地缓存的可变列表
            val currentList = qyDataRecord.value
                ?: mutableListOf() // 安全获取当前数据

            // 添加新数据并更新 LiveData
            currentList.addAll(data.records)
            // The same list instance is posted again so that observers are told the contents grew.
            qyDataRecord.value = currentList

            loadMoreStatus.value = when {
                // Uses the page number the server reports, not pageIndex. For example, with
                // current 3, size 10 and total 25, 30 >= 25 gives END; with current 2, 20 < 25
                // gives COMPLETED.
                data.current * data.size >= data.total -> LoadMoreStatus.END
                else -> LoadMoreStatus.COMPLETED
            }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }


}
