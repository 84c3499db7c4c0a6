/*
 * Holds LiveData state for a screen: a search history list kept in memory and saved through
 * SearchHistoryRepository, plus dictionary, banner and ad data fetched inside BaseViewModel's
 * launch. Views observe the public MutableLiveData fields, and the load methods assign them.
 * Calling loadSearchHistory first makes add and delete work on the stored list; otherwise they
 * start from an empty one.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.AdvData
import com.jalnero.fasttopost.model.bean.Banner
import com.jalnero.fasttopost.model.bean.BannerData
import com.jalnero.fasttopost.model.bean.DictData
import com.jalnero.fasttopost.ui.respository.SearchHistoryRepository
import com.jalnero.fasttopost.ui.respository.SplashRepository
import com.jalnero.fasttopost.ui.respository.WorkRepository

class WorkViewModel : BaseViewModel() {

    private val workRepository by lazy {
        WorkRepository()
    }


    private val splashRepository by lazy {
        SplashRepository()
    }

    //一些存储库
    private val searchHistoryRepository by lazy {
        SearchHistoryRepository()
    }

    val searchHistory = MutableLiveData<MutableList<String>>()

    val banners = MutableLiveData<List<Banner>>()

    //数据字典
    val dictBean = MutableLiveData<List<DictData>>()

    //轮播图
    val banner = MutableLiveData<BannerData>()

    //刷新状态监听
    val refreshStatus = MutableLiveData<Boolean>()

    //刷新状态监听
    val reloadStatus = MutableLiveData<Boolean>()

    //广告数据回调
    val advResult = MutableLiveData<Boolean>()

    val advBean = MutableLiveData<List<AdvData>>()



    /**
     * 获取数据库中保存的历史数据
     */
    fun loadSearchHistory() {
        searchHistory.value = searchHistoryRepository.getSearchHistory()
    }

    /**
     * 增加搜索历史数据
     */
    fun addSearchHistory(searchWords: String) {
        // Moves an existing term to the front instead of duplicating it: ["a","b"] plus "b"
        // becomes ["b","a"]; a new "c" gives ["c","b","a"].
        val history = searchHistory.value ?: mutableListOf()
        if (history.contains(searchWords)) {
            history.remove(searchWords)
        }
        history.add(0, searchWords)
        //刷新历史数据集合
        searchHistory.value = history
        //并存入数据库
        searchHistoryRepository.saveSearchHistory(searchWords)
    }

    /**
     * 清除搜索历史数据
     */
    fun deleteSearchHistory() {
        var history = searchHistory.value ?: mutableListOf()
        // Storage is cleared only when the in-memory list is non-empty, so before
        // loadSearchHistory runs, saved history is left untouched.
        if (history.size > 0){
            history.clear()
            searchHistory.value = history
            searchHistoryRepository.deleteSearchHistory()
        }
    }


    fun advList(type: String) {
        // advResult turns true only after advBean is set in the first block; the second block sets
        // it false.
        launch(
                {
                    advBean.value = splashRepository.advList(type)
                    advResult.value = true
                },
                {
                    advResult.value = false
                }

        )
    }

    fun getDropDownData() {
        launch(
                {
                    dictBean.value = workRepository.getDict()
                },
                {
                }
        )
    }

    fun loadBanner() {
        // Requests the banner with an empty string argument.
        launch(
                {
                    //解析banner
                    banner.value = workRepository.getBanner("")
                },
                {
                }
        )
    }
}
