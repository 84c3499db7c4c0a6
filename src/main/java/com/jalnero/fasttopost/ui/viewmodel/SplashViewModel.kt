/*
 * Fetches AdvData for a type from SplashRepository and publishes the list plus a success flag
 * through LiveData.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.AdvData
import com.jalnero.fasttopost.ui.respository.SplashRepository

class SplashViewModel : BaseViewModel() {
    private val splashRepository by lazy { SplashRepository() }

    val advResult = MutableLiveData<Boolean>()
    val advBean = MutableLiveData<List<AdvData>>()

    fun advList(type: String) {
        launch({
            val result = splashRepository.advList(type)
            // The list is set before the flag, so an observer of advResult seeing true finds
            // advBean already filled.
            advBean.value = result
            advResult.value = true
        }, {
            advResult.value = false
        })
    }
}
