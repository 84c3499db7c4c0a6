package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.ActListData
import com.jalnero.fasttopost.model.bean.BaseInfoVO
import com.jalnero.fasttopost.ui.respository.MineRespository

class MineViewModel : BaseViewModel() {
    private val mineRespository: MineRespository by lazy { MineRespository() }
    val actListData = MutableLiveData<MutableList<ActListData>>()
    val userInfoData = MutableLiveData<BaseInfoVO>()
    val refreshStatus = MutableLiveData<Boolean>()

    companion object {
        const val INITIAL_PAGE = 0
    }

    fun actList(test: String) {
        launch({
            // The second callback is empty, so actListData keeps its earlier list when that path
            // runs.
            actListData.value = mineRespository.actList(test).apiData().toMutableList()
        }, {
        })
    }

    /**
     * refreshStatus is set back to false in both launch callbacks, so a refresh indicator that
     * was switched on is always turned off. With ignoreRefreshAnimation true, refreshStatus is
     * never written.
     */
    fun getUserInfos(ignoreRefreshAnimation: Boolean = false) {
        if (!ignoreRefreshAnimation) {
            refreshStatus.value = true
        }
        launch({
            userInfoData.value = mineRespository.getUserInfos()
            if (!ignoreRefreshAnimation) {
                refreshStatus.value = false
            }
        }, {
            if (!ignoreRefreshAnimation) {
                refreshStatus.value = false
            }
        })

    }

}
