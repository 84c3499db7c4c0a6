/*
 * Fetches update information and the red-pack flag for the main screen, and publishes each result
 * to a LiveData field for observers. Both requests run through BaseViewModel's launch with an
 * empty error handler, so a failed request leaves that field's old value in place.
 */
package com.jalnero.fasttopost.ui.viewmodel

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.HaveRedPackBean
import com.jalnero.fasttopost.model.bean.UpdateData
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.respository.MainRepository
import com.jalnero.fasttopost.ui.respository.WorkRepository
import com.jalnero.fasttopost.util.APKUtil

class MainModel : BaseViewModel() {

    /**
     * Both repositories are built lazily, on their first request.
     */
    private val mainRepository: MainRepository by lazy {
        MainRepository()
    }

    private val workRepository: WorkRepository by lazy {
        WorkRepository()
    }

    val haveRedPack = MutableLiveData<HaveRedPackBean>()
    /**
     * Nullable, so a null result from checkUpdate is posted as it is.
     */
    val updateData = MutableLiveData<UpdateData?>()


    fun checkUpdate(platform: Int) {
        launch({
            updateData.value = mainRepository.checkUpdate(platform)
        }, {
            // errors are ignored
        })
    }

    fun isHaveRedPack(activity: Activity) {
        // Without a login or a non-empty channelId, no request is made and haveRedPack keeps its
        // value.
        if (UserInfoStore.isLogin() && !TextUtils.isEmpty(UserInfoStore.getBaseInfo()?.channelId)) {
            launch({
                haveRedPack.value = workRepository.isHaveRedPack(
                    UserInfoStore.getBaseInfo()?.channelId!!,
                    APKUtil.getDeviceId(activity)
                )
            }, {
                // errors are ignored
            })
        }
    }
}
