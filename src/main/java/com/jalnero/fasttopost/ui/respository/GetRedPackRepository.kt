package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.HaveRedPackParams

// 获取红包
class GetRedPackRepository {
    // 领取邀请新人红包
     suspend fun getInvitationResult(channelId: String, phoneId: String) =
         RetrofitClient.apiService.getInvitationResult(HaveRedPackParams(channelId, phoneId))!!.apiData()
    // 填写手机号领取红包
    suspend fun getRedPack(channelId: String, phoneId: String) =
        RetrofitClient.apiService.getRedPack(HaveRedPackParams(channelId, phoneId))!!.apiData()
}
