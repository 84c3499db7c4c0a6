/*
 * Loads one post's full Record by id through a lazily created MoreAddressRepository and publishes
 * it on fullPostDetailData for observing screens.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.ui.respository.MoreAddressRepository

class MoreAddressModel : BaseViewModel() {

    private val moreAddressRepository: MoreAddressRepository by lazy { MoreAddressRepository() }

    val fullPostDetailData = MutableLiveData<Record>()



    /**
     * fullPostDetailData changes only when the repository call returns, since the second lambda
     * passed to launch does nothing.
     */
    fun getPostDetail(postId: String) {
        launch({
            fullPostDetailData.value = moreAddressRepository.getPostDetail(
                postId
            )

        }, {

        })
    }

}
