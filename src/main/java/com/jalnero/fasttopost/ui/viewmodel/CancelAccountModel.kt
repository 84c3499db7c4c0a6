/*
 * Runs the account cancellation request through a lazily built CancelAccountRepository inside
 * BaseViewModel's launch and publishes the returned Common in cancelAccountResult for the UI to
 * observe.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.ui.respository.CancelAccountRepository

class CancelAccountModel : BaseViewModel() {

    private val cancelAccountRepository by lazy { CancelAccountRepository() }

    val cancelAccountResult = MutableLiveData<Common>()

    fun cancelAccount(openId: String, appleId: String) {

        launch({
            cancelAccountResult.value = cancelAccountRepository.cancelAccount(openId, appleId)
        }, {})

    }

}
