/*
 * Serves bill, red-packet and wallet screens with suspend calls on RetrofitClient.apiService.
 * Paged lists, red records and the wallet amount come back through apiData(); red amount, cash-out
 * and wallet cash-out return the raw response after a !! assertion, which throws
 * NullPointerException on null. Several requests reuse FullTimeParams as their body.
 */
package com.jalnero.fasttopost.ui.respository

import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.CashOut
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.RedAmount
import com.jalnero.fasttopost.model.bean.RedBillData
import com.jalnero.fasttopost.model.bean.RedPackData
import com.jalnero.fasttopost.model.bean.WalletData
import com.jalnero.fasttopost.model.bean.WalletListData
import com.jalnero.fasttopost.model.bean.WalletParams

class BillRepository {
    /**
     * 获取账单列表
     */
    suspend fun refreshBillList(pageIndex: Int, pageSize: Int): RedBillData {
        // Only pageIndex and pageSize are set, using the same params type as the full-time list;
        // the request goes to getRedBillList.
        val params = FullTimeParams(pageIndex, pageSize)
        return RetrofitClient.apiService.getRedBillList(params)!!.apiData()
    }

    /**
     * 红包额度
     */
    suspend fun getRedAmount(): RedAmount {
        return RetrofitClient.apiService.getRedAmount()!!
    }

    /**
     * 红包记录
     */
    suspend fun getRedList(): List<RedPackData> {
        return RetrofitClient.apiService.getRedList().apiData()
    }

    /**
     * 获取钱包列表
     */
    suspend fun getWalletList(pageIndex: Int, pageSize: Int): WalletListData {
        // Same two-field paging body as refreshBillList, here sent to getWalletList.
        val params = FullTimeParams(pageIndex, pageSize)
        return RetrofitClient.apiService.getWalletList(params)!!.apiData()
    }


    /**
     * 获取钱包信息
     */
    suspend fun getWalletAmount(): WalletData {
        return RetrofitClient.apiService.getWalletAmount()!!.apiData()
    }

    suspend fun cashOut(): CashOut {
        // A FullTimeParams built from a single string argument is the whole cash-out request body.
        return RetrofitClient.apiService.cashOut(FullTimeParams(""))!!
    }

    /**
     * 提现
     */
    suspend fun walletCashOut(accountInfo: String, operMoney: Double, cashOutType: Int, code: Int, phoneId: String): Common {
        // WalletParams takes its arguments by position, so this order decides which field each
        // value fills.
        val body = WalletParams(accountInfo, operMoney, cashOutType, code, phoneId)
        return RetrofitClient.apiService.walletCashOut(body)!!
    }
}
