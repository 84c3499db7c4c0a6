package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.store.UserInfoStore

/*
* 搜索历史记录仓库类
*
* */
class SearchHistoryRepository {
    /*
    * 保存历史记录
    * */
    fun saveSearchHistory(searchWords: String) =
        UserInfoStore.setUserHistory(getSearchHistory().apply { remove(searchWords); add(0, searchWords) })

    /*
    * 清除历史记录
    * */
    fun deleteSearchHistory() = UserInfoStore.setUserHistory(mutableListOf())

    /*
    * 获取历史记录数据
    * */
    fun getSearchHistory(): MutableList<String> = UserInfoStore.getUserHistory() ?: mutableListOf()

}
