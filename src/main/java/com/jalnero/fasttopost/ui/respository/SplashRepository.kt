/*
 * Fetches the advertisement list for an app type from the shared API service and returns the
 * unwrapped payload, which may be null.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.AdvData
import com.jalnero.fasttopost.model.bean.AdvListParams

/*
* 欢迎界面仓库类
*
* */
class SplashRepository {

    /*
    * 广告列表
    * */
    suspend fun advList(appType: String): List<AdvData>? {

        val param = AdvListParams(appType)
        val  response = RetrofitClient.apiService.advList(param)
        return response!!.apiData()

    }
}
