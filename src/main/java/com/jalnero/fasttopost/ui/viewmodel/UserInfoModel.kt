/*
 * Backs the user profile screens by fetching user info and the diploma list, uploading images,
 * submitting profile edits and running identity checks, with every result posted into a LiveData
 * field that the UI observes. Each action hands two lambdas to BaseViewModel's launch: the first
 * calls a repository and stores the result. Busy flags are set to true before launch, and both
 * lambdas set them back to false, so the flag clears whichever lambda launch runs.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.AuthBeanData
import com.jalnero.fasttopost.model.bean.BaseInfoVO
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.EduBeanData
import com.jalnero.fasttopost.ui.respository.MineRespository
import com.jalnero.fasttopost.ui.respository.UserInfoRepository

import okhttp3.MultipartBody

class UserInfoModel : BaseViewModel(){


    /**
     * Created lazily, so it is only built on first use.
     */
    private val  userInfoRepository : UserInfoRepository by lazy { UserInfoRepository() }

    val eduBeanData = MutableLiveData<MutableList<EduBeanData>>()

    val headURL = MutableLiveData<Common>()

    val frontURL = MutableLiveData<Common>()

    val backURL = MutableLiveData<Common>()

    val checkAuth = MutableLiveData<Common>()

    val upDateStatus = MutableLiveData<Common>()

    val authBean = MutableLiveData<AuthBeanData>()

   val isShowdialog = MutableLiveData<Boolean>()

    val userInfoData = MutableLiveData<BaseInfoVO>()

    private val mineRespository : MineRespository by lazy { MineRespository() }

    /**
     * Shared by authJX and checkAuth; if their calls overlap, whichever finishes first clears the
     * flag while the other is still running.
     */
    val jxStatus = MutableLiveData<Boolean>()

    fun getUserInfo() {
        launch(
                {userInfoData.value = mineRespository.getUserInfos() },
                {}
        )
    }


    fun getDiploma() {
        // Turns the returned list into a mutable copy; a null result throws inside the first
        // lambda before eduBeanData is set.
        launch(
                {eduBeanData.value = userInfoRepository.getDiploma()!!.toMutableList() },
                {}
        )
    }


    fun authJX(url: String) {
        jxStatus.value = true
        launch(
                {
                    // The flag is cleared only after authBean is assigned, so observers see the
                    // result before the busy state ends.
                    authBean.value = userInfoRepository.authJX(url)
                    jxStatus.value = false
                },
                {
                    jxStatus.value = false
                }
        )
    }


    /**
     * Passes all twenty-one fields to the repository in the same order, so a reordered parameter
     * sends the wrong value.
     */
    fun updateUserInfo(
            headUrl: String,
            accountName: String,
            sex: Int,
            idCard: String,
            birth: Double,
            email: String,
            workYears: Int,
            lastEduCert: String,
            marriage: Int,
            hukouProvCode: String,
            hukouProvName: String,
            hukouCityCode: String,
            hukouCityName: String,
            hukouDistrictCode: String,
            hukouDistrictName: String,
            currentProvCode: String,
            currentProvName: String,
            currentCityCode: String,
            currentCityName: String,
            currentDistrictCode: String,
            currentDistrictName: String
    ) {
        // Shows the dialog flag while the update runs; both lambdas hide it again.
        isShowdialog.value = true
        launch(
                { upDateStatus.value = userInfoRepository.updateUserInfo(headUrl, accountName,
                        sex, idCard, birth, email, workYears, lastEduCert, marriage,
                        hukouProvCode, hukouProvName, hukouCityCode, hukouCityName, hukouDistrictCode,
                        hukouDistrictName, currentProvCode, currentProvName, currentCityCode, currentCityName,
                        currentDistrictCode, currentDistrictName)
                    isShowdialog.value = false
                 },
                {
                    isShowdialog.value = false
                }
        )
    }

    fun checkAuth(
            frontPhotoUrl: String,
            backPhotoUrl: String,
            identityNo: String,
            name: String,
            mobile: String
    ) {
        jxStatus.value = true
        launch(
                { checkAuth.value = userInfoRepository.checkAuth(frontPhotoUrl, backPhotoUrl, identityNo, name, mobile)
                    jxStatus.value = false  },
                {   jxStatus.value = false }
        )
    }



    /**
     * type picks which LiveData receives the upload result. For example, "front" sets only
     * frontURL, while an unmatched string such as "Front" uploads nothing and posts nothing.
     */
    fun uploadImg(parts: MutableList<MultipartBody.Part> , type :String ) {
        launch(
                {
                    if(type == "headurl") headURL.value = userInfoRepository.uploadImg(parts)
                    if(type == "front") frontURL.value = userInfoRepository.uploadImg(parts)
                    if(type == "back") backURL.value = userInfoRepository.uploadImg(parts)
                },
                {}
        )
    }

}
