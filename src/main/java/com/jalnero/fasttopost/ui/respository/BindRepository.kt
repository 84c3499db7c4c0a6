/*
 * Binds and unbinds a WeChat account through RetrofitClient.apiService, sending WeChatParams or
 * UnbindWeChatParams and returning the Common response; !! throws NullPointerException if it is
 * null.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.UnbindWeChatParams
import com.jalnero.fasttopost.model.bean.WeChatParams

class BindRepository {

    suspend fun bindWeChat(openId: String, appleId: String): Common {
        return RetrofitClient.apiService.bindWeChat(WeChatParams(openId, appleId))!!
    }

   suspend fun unBindWeChat(openId: String,type: String): Common {
        return RetrofitClient.apiService.unBindWeChat(UnbindWeChatParams(openId,type))!!
    }
}
