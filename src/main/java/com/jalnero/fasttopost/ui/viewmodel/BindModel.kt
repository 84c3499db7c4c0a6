/*
 * Sends WeChat bind and unbind requests through a lazily created BindRepository inside
 * BaseViewModel's launch, storing each returned Common in that request's own LiveData for the UI
 * to observe.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.ui.respository.BindRepository

class BindModel : BaseViewModel() {

    private val bindRepository by lazy { BindRepository() }

    /**
     * Separate holders let observers tell which request a Common answers to.
     */
    val bind = MutableLiveData<Common>()
    val unBind = MutableLiveData<Common>()


    fun bindWeChat(openId: String, appleId: String) {
        launch({
            bind.value = bindRepository.bindWeChat(
                openId,
                appleId
            )
        }, { })
    }

    fun unBindWeChat(openId: String, type: String) {
        launch({
            unBind.value = bindRepository.unBindWeChat(
                openId,
                type
            )
        }, { })
    }
}
