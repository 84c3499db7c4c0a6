/*
 * Sends profile and identity-verification requests through the shared RetrofitClient.apiService.
 * Lookups such as the diploma list and the verification address are unwrapped with apiData().
 * Verification checks, image uploads and profile updates hand back the raw Common reply for the
 * caller to inspect. No state is kept between calls.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.AuthBeanData
import com.jalnero.fasttopost.model.bean.AuthParams
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.EduBeanData
import com.jalnero.fasttopost.model.bean.UpdateUserParams

import okhttp3.MultipartBody

/*
* 用户信息仓库类
* */
class UserInfoRepository {
    suspend fun getDiploma(): List<EduBeanData>? {
        val response = RetrofitClient.apiService.getDiploma()
        // Throws NullPointerException when the reply itself is null, instead of returning null.
        return response!!.apiData()
    }

    /**
     * 纪信认证地址获取
     */
    suspend fun authJX(url: String): AuthBeanData? {
        val response = RetrofitClient.apiService.authJX(url)
        return response.apiData()
    }

    /**
     * 纪信认证结果校验
     */
    suspend fun checkAuth(frontPhotoUrl: String,backPhotoUrl: String, identityNo: String,name:String,mobile:String): Common? {
        val param = AuthParams(frontPhotoUrl,backPhotoUrl,identityNo,name,mobile)
        return RetrofitClient.apiService.checkAuth(param)
    }

    /**
     * 上传图片
     */
    suspend fun uploadImg(parts: List<MultipartBody.Part>): Common? {
        // toMutableList copies the read-only list into a new MutableList, the type the service
        // call takes, and leaves the caller's list untouched.
        return RetrofitClient.apiService.uploadImg(parts.toMutableList())
    }
    /*
    * 更新用户信息
    * */
    suspend fun updateUserInfo(headUrl: String,accountName: String,sex: Int,idCard: String,birth: Double,
                               email: String,workYears:Int ,lastEduCert: String,marriage: Int,hukouProvCode: String,
                               hukouProvName: String,hukouCityCode: String,hukouCityName: String,hukouDistrictCode:
                               String,hukouDistrictName: String,currentProvCode: String,currentProvName: String,
                               currentCityCode: String,currentCityName: String,currentDistrictCode: String,
                               currentDistrictName: String): Common? {

        // All twenty-one values go in by position and most are Strings, so the order must match
        // UpdateUserParams exactly; for example, swapping a hukou code with a current code would
        // compile unnoticed.
        val response = RetrofitClient.apiService.updateUserInfo(UpdateUserParams(headUrl,accountName,sex,
            idCard,birth,email,workYears,lastEduCert,marriage,hukouProvCode,hukouProvName,hukouCityCode,
            hukouCityName,hukouDistrictCode,hukouDistrictName,currentProvCode,currentProvName,currentCityCode,
            currentCityName,currentDistrictCode,currentDistrictName))
        return response

    }
}
