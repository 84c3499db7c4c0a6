/*
 * Asks the server about an app update for the given platform code and returns apiData()'s nullable
 * result.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.UpdateData

class MainRepository {

    /*
    * 检测版本更新
    * */

    suspend fun checkUpdate(platform:Int): UpdateData? {

        return RetrofitClient.apiService.checkUpdate(platform).apiData()

    }
}
