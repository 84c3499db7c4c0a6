/*
 * Suspending calls to RetrofitClient.apiService; each packs any arguments into a request object,
 * calls the service and returns the response, unwrapped through apiData() for the dictionary and
 * banner calls.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.BannerData
import com.jalnero.fasttopost.model.bean.DictData
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.HaveRedPackBean
import com.jalnero.fasttopost.model.bean.HaveRedPackParams

class WorkRepository {
    /**
     * A null response makes the !! throw NullPointerException rather than return null to the
     * caller.
     */
    suspend fun isHaveRedPack(
        channelId: String,
        phoneId: String
    ): HaveRedPackBean = RetrofitClient.apiService.isHaveRedPack(HaveRedPackParams(channelId, phoneId))!!

    /**
     * The same null assertion runs before apiData() is applied to the response.
     */
    suspend fun getDict(): List<DictData> = RetrofitClient.apiService.getDict()!!.apiData()

    /**
     * The test value is sent wrapped in FullTimeParams, and apiData() is called without a null
     * assertion.
     */
    suspend fun getBanner(
        test: String
    ): BannerData = RetrofitClient.apiService.getBanner(FullTimeParams(test)).apiData()

}
