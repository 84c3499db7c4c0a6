/*
 * Wraps the bank-card calls of the shared RetrofitClient.apiService in suspend functions that
 * build the request body and return the response to the calling coroutine; a null Common or
 * BankAuthBean response makes !! throw NullPointerException there.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.BankAuthBean
import com.jalnero.fasttopost.model.bean.BankCardParams
import com.jalnero.fasttopost.model.bean.BankData
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.DeleteBankParams

class AddCardRepository {

    suspend fun insertBankCard(mobile: String, bankcardNo: String): Common {
        val params = BankCardParams(mobile, bankcardNo)
        return RetrofitClient.apiService.insertBankCard(params)!!
    }

    /**
     * 银行卡列表
     */
    suspend fun bankList(): List<BankData> {
        // The list is what apiData() yields from the bankList() response, not the raw response.
        return RetrofitClient.apiService.bankList().apiData()
    }

    /**
     * 银行卡认证
     */
    suspend fun bankCardJX(url: String): BankAuthBean {
        return RetrofitClient.apiService.bankCardJX(url)!!
    }

    /**
     * 删除银行卡
     */
    suspend fun deletebank(userBankId: String): Common {
        return RetrofitClient.apiService.deletebank(DeleteBankParams(userBankId))!!
    }
}
