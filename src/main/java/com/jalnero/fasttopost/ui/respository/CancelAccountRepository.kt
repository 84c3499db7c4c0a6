package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.WeChatParams

// 注销账号系列接口数据仓库
class CancelAccountRepository {
    // 注销账号
    suspend fun cancelAccount(openId:String,appleId: String) =
        RetrofitClient.apiService.cancelAccount(WeChatParams(openId,appleId))
}
