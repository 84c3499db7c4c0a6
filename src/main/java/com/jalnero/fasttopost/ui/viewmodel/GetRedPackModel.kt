/*
 * Exposes red-pack requests to observers: each public method starts work through the base launch
 * helper, stores the repository's result in a LiveData, and discards failures, so observers see no
 * new value when a request fails.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.RegistRedPackData
import com.jalnero.fasttopost.model.bean.ResultData
import com.jalnero.fasttopost.ui.respository.GetRedPackRepository

class GetRedPackModel : BaseViewModel() {

    /**
     * Created on first use, so the repository is built only once a request is made.
     */
    private val getRedPackRepository by lazy {
        GetRedPackRepository()
    }
    val resultData = MutableLiveData<ResultData>()
    val haveRedPackBean = MutableLiveData<RegistRedPackData>()

    fun getRedPack(channelId:String, phoneId:String) {
        launch(
            {
                haveRedPackBean.value = getRedPackRepository.getRedPack(channelId, phoneId)
            },
            {
                // Errors are ignored.
            }
        )
    }

    fun getInvitationResult() {
        launch(
            {
                resultData.value = getRedPackRepository.getInvitationResult("", "")
            },
            {
                // Errors are ignored.
            }
        )
    }

}
