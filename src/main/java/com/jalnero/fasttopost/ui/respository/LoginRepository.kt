/*
 * Sends login and phone-number requests from suspend functions. Each method copies its arguments
 * into a parameter object, calls the matching endpoint on RetrofitClient.apiService, and returns
 * either the result of apiData() or the whole response. codelogin, thirdLogin and thirdBind build
 * the same nine-field CodeLoginParams, so they differ only in which endpoint they call and what
 * they return. The class holds no state.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.ApiResult
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.CodeLoginParams
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.bean.OnekeyLoginParams
import com.jalnero.fasttopost.model.bean.SmsParams
import com.jalnero.fasttopost.model.bean.UpdataMobileParams
import com.jalnero.fasttopost.model.bean.VCodeBean

class LoginRepository {


    /*
    * 验证码登录
    * */

    suspend fun codelogin(appType:String,appleId:String,channelId:String,code:String,loginType:Int,mobile:String,phoneId:String,tjAccountId:String,unionId:String): Data {

        // Arguments go in by position, and most of them are Strings, so a swapped pair still
        // compiles but sends the wrong field.
        val codeparams = CodeLoginParams(appType,appleId,channelId,code,loginType,mobile,phoneId,tjAccountId,unionId)
        return RetrofitClient.apiService.codelogin(codeparams)!!.apiData()

    }

    /*
* 第三方登录
* */

    suspend fun thirdLogin(appType:String,appleId:String,channelId:String,code:String,loginType:Int,mobile:String,phoneId:String,tjAccountId:String,unionId:String): ApiResult<Data>
    {

        val codeparams = CodeLoginParams(appType,appleId,channelId,code,loginType,mobile,phoneId,tjAccountId,unionId)
        // This returns the whole ApiResult<Data> rather than apiData(), so the caller handles the
        // response itself. The !! throws NullPointerException on a null response.
        return RetrofitClient.apiService.thirdLogin(codeparams)!!


    }

    /*
* 第三方登录时 绑定手机号
* */

    suspend fun thirdBind(appType:String,appleId:String,channelId:String,code:String,loginType:Int,mobile:String,phoneId:String,tjAccountId:String,unionId:String): Data {

        // This binds a mobile number during third-party login and returns the result of apiData(),
        // as codelogin does.
        val codeparams = CodeLoginParams(appType,appleId,channelId,code,loginType,mobile,phoneId,tjAccountId,unionId)
        return RetrofitClient.apiService.thirdBind(codeparams)!!.apiData()

    }

    /*
* 获取验证码
* */

    suspend fun getVcode(mobile:String,type:Int,timestamp:Long, sign:String): VCodeBean {

       // The timestamp and sign are forwarded unchanged, so the caller must produce a matching
       // pair.
       val smsparams = SmsParams(mobile,type,timestamp,sign)
        return RetrofitClient.apiService.getVcode(smsparams)!!

    }

    /*
* 验证手机号更换手机号
* */

    suspend fun updateMobile(mobile:String,code:String): Common {

       val updatemobileparams = UpdataMobileParams(mobile,code)
        // This returns the Common response directly, and !! fails on null.
        return RetrofitClient.apiService.updateMobile(updatemobileparams)!!

    }

    /**
     * 一键登陆
     */

    suspend fun oneClickLogin(accessToken:String,appType:String,appleId:String,channelId:String,
                              phoneId:String,tjAccountId:String,token:String,unionId:String): Data {

        // accessToken and token are separate fields, so their positions must match the
        // OnekeyLoginParams constructor.
        val onekeyparams = OnekeyLoginParams(accessToken,appType,appleId,channelId,phoneId,tjAccountId,token,unionId)
        return RetrofitClient.apiService.oneClickLogin(onekeyparams)!!.apiData()

    }
}
