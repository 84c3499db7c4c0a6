/*
 * Holds the LiveData state the UI observes for job lists, job fairs, part-time posts,
 * recommendations, bank cards, sign-ups and reports, and fills it from three lazily created
 * repositories. Each public method sets its status flags at once and then hands a block and an
 * error lambda to BaseViewModel.launch. The block stores the repository result in a LiveData field
 * and clears the flags; the error lambda resets them. List loading comes in pairs: a refresh
 * method replaces a list and drives empty, refreshStatus and reloadStatus, while a loadMore method
 * appends the next page to the same list and drives loadMoreStatus. Callers pass pageIndex
 * themselves, and these flags are shared across the list methods.
 */
package com.jalnero.fasttopost.ui.viewmodel

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.BankData
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.JobFairDataRecord
import com.jalnero.fasttopost.model.bean.JobFairDetailData
import com.jalnero.fasttopost.model.bean.PartTimeRecord
import com.jalnero.fasttopost.model.bean.PostDataRecord
import com.jalnero.fasttopost.model.bean.QyDataRecord
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.bean.SignandInterData
import com.jalnero.fasttopost.ui.respository.AddCardRepository
import com.jalnero.fasttopost.ui.respository.FpRepository
import com.jalnero.fasttopost.ui.respository.FullTimeRepository

/**
 * Call every method on the main thread: each one sets MutableLiveData.value before launching, and
 * setValue throws when it is called off the main thread.
 */
class FullTimeViewModel : BaseViewModel() {

    /**
     * Created on first use. bankList uses addCardRepository and getSignInterviewDetail uses
     * fpRepository; every other method goes to this one.
     */
    private val fullTimeRepository by lazy {
        FullTimeRepository()
    }

    private val addCardRepository by lazy {
        AddCardRepository()
    }

    private val fpRepository by lazy {
        FpRepository()
    }


    /**
     * Shared by all six loadMore methods: LOADING when a page request starts, END or COMPLETED
     * after the page is appended, and ERROR when the request fails.
     */
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()

    /**
     * True while a refresh-style list load or getSignInterviewDetail runs; every path through
     * those methods sets it back to false.
     */
    val refreshStatus = MutableLiveData<Boolean>()

    /**
     * Set only by getNewYearList, when it gets an empty city name and skips the request.
     */
    val locFailStatus = MutableLiveData<Boolean>()

    /**
     * True after a refresh-style load fails or getNewYearList is skipped; each refresh sets it to
     * false before starting.
     */
    val reloadStatus = MutableLiveData<Boolean>()

    /**
     * The refresh methods replace these list fields with fresh lists. The loadMore methods append
     * to the list already held and set the same instance again, so observers always receive the
     * whole accumulated list.
     */
    val fullTimeList = MutableLiveData<MutableList<Record>>(arrayListOf())

    val qyDataRecord = MutableLiveData<MutableList<QyDataRecord>>(arrayListOf())

    val postDataRecord = MutableLiveData<MutableList<PostDataRecord>>(arrayListOf())

    val jobFairDataRecord = MutableLiveData<MutableList<JobFairDataRecord>>(arrayListOf())

    val partTimedata = MutableLiveData<MutableList<PartTimeRecord>>(arrayListOf())

    val recommend = MutableLiveData<MutableList<Record>>(arrayListOf())

    /**
     * Detail results, each written only on success; fulltimeStatus covers both detail loads.
     */
    val fullPostDetailData = MutableLiveData<Record>()

    val jobFairDetailData = MutableLiveData<JobFairDetailData>()

    /**
     * True only while bankList is waiting for the repository.
     */
    val bankStatus = MutableLiveData<Boolean>()

    /**
     * Raw repository responses. setreport and saveCancelCollection also read code from theirs, and
     * only code 0 updates reportStatus or collectStatus.
     */
    val commonReport = MutableLiveData<Common>()

    val commonCollect = MutableLiveData<Common>()

    val commonSign = MutableLiveData<Common>()

    val interResult = MutableLiveData<Common>()

    val signandInterData = MutableLiveData<SignandInterData>()

    /**
     * Holds the last isCollection value the server accepted with code 0; rejected or failed calls
     * leave it unchanged.
     */
    val collectStatus = MutableLiveData<Boolean>()

    /**
     * True while saveSign runs and false once it ends either way; the outcome itself is in
     * commonSign.
     */
    val saveSignStatus = MutableLiveData<Boolean>()

    /**
     * Stays false from the start of setreport until a code 0 response, so false alone does not
     * mean the report failed.
     */
    val reportStatus = MutableLiveData<Boolean>()

    val fulltimeStatus = MutableLiveData<Boolean>()

    /**
     * Shared empty-state flag. A list refresh sets it true while pending, after a failure, or when
     * no records come back. bankList starts it at false instead.
     */
    val empty = MutableLiveData<Boolean>()

    val bankListData = MutableLiveData<List<BankData>>()

    fun setreport(postid:String,reason:String,type:Int) {
        // Reset first so a true value from an earlier report does not carry over into this one.
        reportStatus.value = false
        launch(
            block = {
                commonReport.value = fullTimeRepository.setReport(postid,reason,type)
                if (commonReport.value!!.code == 0) {
                    // Any code other than 0 leaves reportStatus false, while commonReport still
                    // holds the response.
                    reportStatus.value = true
                }
            },
            error = {
                reportStatus.value = false
            }
        )
    }

    //银行卡列表
    fun bankList() {
        // empty starts false during the request and is then set from the result; an empty bank
        // list or an error makes it true.
        bankStatus.value = true
        empty.value = false
        launch(
            block = {
                bankListData.value = addCardRepository.bankList()
                empty.value = bankListData.value!!.isEmpty()
                bankStatus.value = false
            },
            error = {
                empty.value = true
                bankStatus.value = false
            }
        )
    }

    fun getSignInterviewDetail(custSignId: String) {
        // The result goes to signandInterData only on success, but refreshStatus is cleared in
        // both outcomes.
        refreshStatus.value = true
        launch(
            block = {
                signandInterData.value = fpRepository.getSignInterviewDetail(custSignId)
                refreshStatus.value = false
            },
            error = {
                refreshStatus.value = false
            }
        )
    }

    /**
     * Sends no status flags before the call, and the error lambda is empty, so a failed request
     * produces no LiveData change at all.
     */
    fun saveCancelCollection(postId: String, type: Int, isCollection: Boolean) {
        launch(
            block = {
                commonCollect.value =
                    fullTimeRepository.saveCancelCollection(postId, type, isCollection)
                if (commonCollect.value!!.code == 0) {
                    // Takes the requested state, not the old state flipped; for example,
                    // isCollection=false with code 0 sets false.
                    collectStatus.value = isCollection
                }
            },
            error = { }
        )
    }

    fun saveSign(postid: String, name: String, sex: Int) {
        saveSignStatus.value = true
        launch(
            block = {
                commonSign.value = fullTimeRepository.saveSign(postid, name, sex)
                saveSignStatus.value = false
            },
            error = {
                saveSignStatus.value = false
            }
        )
    }

    fun recommend(postid: String, pageIndex: Int, pageSize: Int) {
        // empty starts true, so it reads true until records arrive. reloadStatus is cleared so an
        // earlier failure is not reported again.
        empty.value = true
        refreshStatus.value = true
        reloadStatus.value = false
        launch(
            block = {
                val list =
                    fullTimeRepository.recommend(postid, pageIndex, pageSize).records.toMutableList()
                empty.value = list.isEmpty()
                recommend.value = list
                refreshStatus.value = false
            },
            error = {
                empty.value = true
                refreshStatus.value = false
                reloadStatus.value = true
            })
    }

    fun loadMorerecommendList(postid: String, pageIndex: Int, pageSize: Int) {
        // The block appends the fetched page to the current recommend list and reassigns it, so
        // the list grows page by page from whatever recommend loaded first.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch(
            block = {
                val data = fullTimeRepository.recommend(postid, pageIndex, pageSize)
                val list = recommend.value ?: mutableListOf()
                list.addAll(data.records)
                recommend.value = list
                loadMoreStatus.value = if (data.current * data.size >= data.total) {
                    // Reached when current times size is at least total. For example, current 3,
                    // size 10 and total 25 gives 30 ≥ 25, which is END; current 2 gives 20 < 25,
                    // which falls through to COMPLETED.
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
            },
            error = { loadMoreStatus.value = LoadMoreStatus.ERROR })
    }

    fun refreshArticleList(
        cityName: String,
        districtName: String,
        postName: String,
        sortOrder: String,
        postTypeList: List<String>,
        lat: Double,
        lng: Double,
        pageIndex: Int,
        pageSize: Int
    ) {
        // The list is replaced, not appended, so calling this with page 2 would discard page 1;
        // loadMoreArticleList is the appending counterpart.
        empty.value = true
        refreshStatus.value = true
        reloadStatus.value = false
        launch(
            block = {
                val data = fullTimeRepository.getFulltimeList(
                    cityName,
                    districtName,
                    postName,
                    sortOrder,
                    postTypeList,
                    lat,
                    lng,
                    pageIndex,
                    pageSize
                )
                fullTimeList.value = data.records.toMutableList()
                empty.value = data.records.isEmpty()
                refreshStatus.value = false
            },
            error = {
                empty.value = true
                refreshStatus.value = false
                reloadStatus.value = true
            })
    }

    fun getPostList(jobFairId: String, pageIndex: Int, pageSize: Int) {
        // loadMorePostList calls the same repository method with the same arguments and appends to
        // postDataRecord instead of replacing it.
        empty.value = true
        refreshStatus.value = true
        reloadStatus.value = false
        launch(
            block = {
                val data = fullTimeRepository.getPostList(jobFairId, pageIndex, pageSize)
                postDataRecord.value = data.records.toMutableList()
                empty.value = data.records.isEmpty()
                refreshStatus.value = false
            },
            error = {
                empty.value = true
                refreshStatus.value = false
                reloadStatus.value = true
            })
    }

    fun getQyList(jobFairId: String, pageIndex: Int, pageSize: Int) {
        // The refresh fetches through the repository's getQyList, while loadMoreQyList fetches
        // through a different repository method; both fill qyDataRecord.
        empty.value = true
        refreshStatus.value = true
        reloadStatus.value = false
        launch(
            block = {
                val data = fullTimeRepository.getQyList(jobFairId, pageIndex, pageSize)
                qyDataRecord.value = data.records.toMutableList()
                empty.value = data.records.isEmpty()
                refreshStatus.value = false
            },
            error = {
                empty.value = true
                refreshStatus.value = false
                reloadStatus.value = true
            })
    }

    fun getNewYearList(
        cityName: String,
        sortOrder: String,
        pageIndex: Int,
        pageSize: Int,
        lat: Double,
        lng: Double
    ) {
        // TextUtils.isEmpty is true for null or zero length. In that case no request is made, the
        // flags end as they would after a failed refresh, and locFailStatus is also set.
        if (TextUtils.isEmpty(cityName)) {
            locFailStatus.value = true
            empty.value = true
            refreshStatus.value = false
            reloadStatus.value = true
            return
        }
        empty.value = true
        refreshStatus.value = true
        reloadStatus.value = false
        launch(
            block = {
                val data = fullTimeRepository.getJobFair(cityName, sortOrder, pageIndex, pageSize, lat, lng)
                Log.d("ceshi", "-网络请求---" + data.toString())
                jobFairDataRecord.value = data.records.toMutableList()
                empty.value = data.records.isEmpty()
                refreshStatus.value = false
            },
            error = {
                Log.d("ceshi", "-网络请求-失败--" + it.toString())
                empty.value = true
                refreshStatus.value = false
                reloadStatus.value = true
            })
    }

    fun getPostDetail(postId: String) {
        // fullPostDetailData is written only on success, so after a failure it still holds
        // whatever post detail was loaded before.
        fulltimeStatus.value = true
        launch(
            block = {
                fullPostDetailData.value = fullTimeRepository.getPostDetail(postId)
                fulltimeStatus.value = false
            },
            error = {
                fulltimeStatus.value = false
            })
    }

    fun getJobFairDetail(jobFairId: String) {
        // Shares fulltimeStatus with getPostDetail, so overlapping detail loads clear each other's
        // flag.
        fulltimeStatus.value = true
        launch(
            block = {
                jobFairDetailData.value = fullTimeRepository.getJobFairDetail(jobFairId)
                fulltimeStatus.value = false
            },
            error = {
                fulltimeStatus.value = false
            })
    }

    fun refusedAccept(custSignId: String, interviewStatus: Int) {
        // No status flag is touched, and failures are dropped. The caller learns the result only
        // through interResult.
        launch(
            block = {
                interResult.value = fullTimeRepository.refusedAccept(custSignId, interviewStatus)
            },
            error = { }
        )
    }

    /**
     * 兼职
     */
    fun getPartTime(
        regionId: String,
        name: String,
        sortOrder: String,
        postTypeList: List<String>,
        pageIndex: Int,
        pageSize: Int
    ) {
        // Same flag sequence as the other refresh methods, but filtered by regionId rather than a
        // city name, with no coordinates.
        refreshStatus.value = true
        empty.value = true
        reloadStatus.value = false
        launch(
            block = {
                val data = fullTimeRepository.getPartTime(
                    regionId,
                    name,
                    sortOrder,
                    postTypeList,
                    pageIndex,
                    pageSize
                )
                partTimedata.value = data.records.toMutableList()
                empty.value = data.records.isEmpty()
                refreshStatus.value = false
            },
            error = {
                empty.value = true
                refreshStatus.value = false
                reloadStatus.value = true
            })

    }

    /**
     * 加载兼职
     */
    fun loadMorePartTimeList(
        regionId: String,
        name: String,
        sortOrder: String,
        postTypeList: List<String>,
        pageIndex: Int,
        pageSize: Int
    ) {
        // Appends to partTimedata with the same arguments getPartTime takes, plus the caller's
        // next pageIndex.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch(
            block = {
                val data = fullTimeRepository.getPartTime(
                    regionId,
                    name,
                    sortOrder,
                    postTypeList,
                    pageIndex,
                    pageSize
                )
                val list = partTimedata.value ?: mutableListOf()
                list.addAll(data.records)
                partTimedata.value = list
                loadMoreStatus.value = if (data.current * data.size >= data.total) {
                    // Same last-page test as the other loadMore methods; a total of 0, for example
                    // with current 1 and size 20, ends paging on the first call.
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
            },
            error = { loadMoreStatus.value = LoadMoreStatus.ERROR })
    }

    /**
     * 加载企业列表
     */
    fun loadMoreQyList(jobFairId: String, pageIndex: Int, pageSize: Int) {
        // Nothing in the view model tracks which page comes next, so a repeated pageIndex appends
        // the same records again.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch(
            block = {
                val data = fullTimeRepository.loadMoreQyList(jobFairId, pageIndex, pageSize)
                val list = qyDataRecord.value ?: mutableListOf()
                list.addAll(data.records)
                qyDataRecord.value = list
                loadMoreStatus.value = if (data.current * data.size >= data.total) {
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
            },
            error = { loadMoreStatus.value = LoadMoreStatus.ERROR })
    }

    fun loadMorePostList(jobFairId: String, pageIndex: Int, pageSize: Int) {
        // The appended page goes into the postDataRecord instance that getPostList last set.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch(
            block = {
                val data = fullTimeRepository.getPostList(jobFairId, pageIndex, pageSize)
                val list = postDataRecord.value ?: mutableListOf()
                list.addAll(data.records)
                postDataRecord.value = list
                loadMoreStatus.value = if (data.current * data.size >= data.total) {
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
            },
            error = { loadMoreStatus.value = LoadMoreStatus.ERROR })
    }

    /**
     * 加载更多职位列表
     */
    fun loadMoreArticleList(
        cityName: String,
        districtName: String,
        postName: String,
        sortOrder: String,
        postTypeList: List<String>,
        lat: Double,
        lng: Double,
        pageIndex: Int,
        pageSize: Int
    ) {
        // Needs the same filters and coordinates as the refreshArticleList call that started the
        // list, or the appended page comes from a different query.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch(
            block = {
                val data = fullTimeRepository.getFulltimeList(
                    cityName,
                    districtName,
                    postName,
                    sortOrder,
                    postTypeList,
                    lat,
                    lng,
                    pageIndex,
                    pageSize
                )
                val list = fullTimeList.value ?: mutableListOf()
                list.addAll(data.records)
                fullTimeList.value = list
                loadMoreStatus.value = if (data.current * data.size >= data.total) {
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
            },
            error = { loadMoreStatus.value = LoadMoreStatus.ERROR })
    }


    fun loadMoreNewYearList(
        cityName: String,
        sortOrder: String,
        pageIndex: Int,
        pageSize: Int,
        lat: Double,
        lng: Double
    ) {
        // Unlike getNewYearList, this makes no empty-city check, so the request is sent with
        // whatever cityName is passed.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch(
            block = {
                val data = fullTimeRepository.getJobFair(cityName, sortOrder, pageIndex, pageSize, lat, lng)
                val list = jobFairDataRecord.value ?: mutableListOf()
                list.addAll(data.records)
                jobFairDataRecord.value = list
                loadMoreStatus.value = if (data.current * data.size >= data.total) {
                    LoadMoreStatus.END
                } else {
                    LoadMoreStatus.COMPLETED
                }
            },
            error = { loadMoreStatus.value = LoadMoreStatus.ERROR })
    }

}
