package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.store.SearchHistoryStore

/*
* 搜索历史记录仓库类
*
* */
class SearchHistoryRepository {
    /*
    * 保存历史记录
    * */
    fun saveSearchHistory(searchWords: String) = SearchHistoryStore.saveSearchHistory(searchWords)

    /*
    * 清除历史记录
    * */
    fun deleteSearchHistory() = SearchHistoryStore.deleteSearchHistory()

    /*
    * 获取历史记录数据
    * */
    fun getSearchHisory(): List<String> = SearchHistoryStore.getSearchHistory()

}
