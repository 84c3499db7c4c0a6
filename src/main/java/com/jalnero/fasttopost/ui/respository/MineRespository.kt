/*
 * Wraps two suspending calls on the shared RetrofitClient API service; one result is returned raw
 * and the other is unwrapped.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.ApiResult
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.ActListData
import com.jalnero.fasttopost.model.bean.BaseInfoVO
import com.jalnero.fasttopost.model.bean.FullTimeParams

class MineRespository {
    /**
     * The ApiResult is returned as is, so callers handle it themselves.
     */
    suspend fun actList(test: String): ApiResult<List<ActListData>> =
        RetrofitClient.apiService.actList(FullTimeParams(test))

    suspend fun getUserInfos(): BaseInfoVO {
        // The !! throws NullPointerException on a null response; otherwise apiData() supplies the
        // returned value.
        return (RetrofitClient.apiService.getUserInfos())!!.apiData()
    }



}
