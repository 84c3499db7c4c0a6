/*
 * Backs the bill, wallet, red-packet and withdrawal screens. Each public method first sets its
 * loading or status flags, then runs a repository call through launch with a success block and a
 * failure block, and publishes the outcome to LiveData fields the UI observes. The bill list's
 * refresh and load-more share redBillRecord and loadMoreStatus: refresh replaces the list and
 * load-more appends pages to it. The wallet list works the same way through walletListData, so
 * getWalletList must run before loadMoreWalletList.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.CashOut
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.RedAmount
import com.jalnero.fasttopost.model.bean.RedBillRecord
import com.jalnero.fasttopost.model.bean.RedPackData
import com.jalnero.fasttopost.model.bean.VCodeBean
import com.jalnero.fasttopost.model.bean.WalletData
import com.jalnero.fasttopost.model.bean.WalletListData
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.respository.AddCardRepository
import com.jalnero.fasttopost.ui.respository.BillRepository
import com.jalnero.fasttopost.ui.respository.LoginRepository

class BillModel : BaseViewModel() {
    private val billRepository: BillRepository by lazy { BillRepository() }
    private val loginRepository: LoginRepository by lazy { LoginRepository() }
    private val addCardRepository: AddCardRepository by lazy { AddCardRepository() }
    val loadMoreStatus: MutableLiveData<LoadMoreStatus> =
        MutableLiveData<LoadMoreStatus>()  //for状态监听
    val refreshStatus: MutableLiveData<Boolean> = MutableLiveData()  //for加载中的动画刷新
    val reloadStatus: MutableLiveData<Boolean> = MutableLiveData()  //for重新加载
    val vCodeBean: MutableLiveData<VCodeBean> = MutableLiveData()
    /**
     * Starts as an empty list, so loadMoreBillList has something to append to even if no refresh
     * has finished yet.
     */
    val redBillRecord: MutableLiveData<MutableList<RedBillRecord>> =
        MutableLiveData<MutableList<RedBillRecord>>(
            ArrayList()
        )
    val redPackData: MutableLiveData<MutableList<RedPackData>> =
        MutableLiveData<MutableList<RedPackData>>()
    val redAmount: MutableLiveData<RedAmount> = MutableLiveData()
    val walletData: MutableLiveData<WalletData> = MutableLiveData()
    val walletListData: MutableLiveData<WalletListData> = MutableLiveData()
    val commonWithdraw: MutableLiveData<Common> = MutableLiveData()
    val cashOut: MutableLiveData<CashOut> = MutableLiveData()
    val vcodeResult: MutableLiveData<Boolean> = MutableLiveData()//for获取验证码是否成功
    val getcodestate: MutableLiveData<Boolean> = MutableLiveData()//for获取验证码的loading框消失
    val bankStatus: MutableLiveData<Boolean> = MutableLiveData()//for是否已经填过银行卡了
    val isBill: MutableLiveData<Boolean> = MutableLiveData()//for账单展示和钱包余额展示
    private var page = INITIAL_PAGE

    /**
     * 刷新页面    默认loading 动画
     */
    fun refreshArticleList(pageIndex: Int, pageSize: Int) {
        // The loading animation starts and any reload prompt is hidden before the request begins.
        // Both flags are restored in either outcome.
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            val articleList = billRepository.refreshBillList(pageIndex, pageSize)
            // Replaces, rather than extends, whatever pages were shown before, so a refresh always
            // restarts from the requested page.
            redBillRecord.value = articleList.records.toMutableList()
            // An empty first page raises reloadStatus, just as a failed request does below.
            reloadStatus.value = articleList.records.isEmpty()
            // Re-arms load-more after a refresh, even if an earlier load-more had reached END or
            // ERROR.
            loadMoreStatus.value = LoadMoreStatus.COMPLETED
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
            reloadStatus.value = true
        })
    }

    fun getRedamount() {
        launch({
            // The failure block is empty, so on error redAmount keeps its previous value and no
            // flag changes.
            redAmount.value = billRepository.getRedAmount()
        }, {

        })
    }

    fun bankList() {
        // Reset first so observers see false unless the new request returns at least one card.
        bankStatus.value = false
        launch({
            val datalist = addCardRepository.bankList()
            if (datalist != null && datalist.isNotEmpty()) {
                // Only the first returned entry is stored as the user's bank data.
                UserInfoStore.setBankData(datalist[0])
            }
            bankStatus.value = datalist!!.isNotEmpty()

        }, {
            bankStatus.value = false
        })
    }

    fun getRedList() {
        // isBill is true only when the request succeeds with no records. It is cleared before the
        // call and again on failure.
        isBill.value=false
        launch({
            redPackData.value = billRepository.getRedList().toMutableList()
            if (redPackData.value!!.isEmpty()) {
                isBill.value = true
            }
        }, {
            isBill.value=false
        })
    }

    fun getWalletAmount() {
        launch({
            // As with getRedamount, a failure leaves walletData unchanged.
            walletData.value = billRepository.getWalletAmount()
        }, {

        })
    }

    fun getWalletList(pageIndex: Int, pageSize: Int) {
        // Same empty-result rule as getRedList, checked against the page's records.
        isBill.value=false
        launch({
            walletListData.value = billRepository.getWalletList(pageIndex, pageSize)
            if (walletListData.value!!.records.isEmpty()) {
                isBill.value = true
            }
        }, {
            isBill.value=false
        })
    }

    fun getcode(mobile: String, type: Int, timestamp: Long, sign: String) {
        // getcodestate covers the loading dialog, while vcodeResult tells observers whether the
        // code request succeeded.
        getcodestate.value = true
        launch({
            vCodeBean.value = loginRepository.getVcode(mobile, type, timestamp, sign)
            getcodestate.value = false
            vcodeResult.value=true
        }, {
            getcodestate.value = false
            vcodeResult.value=false
        })
    }

    fun cashOut() {
        // Reuses refreshStatus as the loading indicator for the withdrawal request.
        refreshStatus.value = true
        launch({
            cashOut.value = billRepository.cashOut()
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
        })
    }

    /**
     * 钱包提现
     */
    fun walletCashOut(
        accountInfo: String,
        operMoney: Double,
        cashOutType: Int,
        code: Int,
        phoneId: String
    ) {
        // The withdrawal result lands in commonWithdraw. On failure only the loading flag is
        // cleared.
        refreshStatus.value = true
        launch({
            commonWithdraw.value =
                billRepository.walletCashOut(accountInfo, operMoney, cashOutType, code, phoneId)
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
        })
    }

    /**
     * 加载更多订单数据
     */
    fun loadMoreBillList(pageIndex: Int, pageSize: Int) {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val articleList = billRepository.refreshBillList(pageIndex, pageSize)
            // Appends in place and then reassigns the same list, because setting value notifies
            // observers even when the instance is unchanged.
            val data = redBillRecord.value ?: ArrayList<RedBillRecord>()
            data.addAll(articleList.records)
            redBillRecord.value = data
            // Paging ends once the pages covered reach the total. With size 10 and total 25,
            // current 2 gives 20 < 25, so COMPLETED. Current 3 gives 30 ≥ 25, so END.
            if (articleList.current * articleList.size >= articleList.total) {
                loadMoreStatus.value = LoadMoreStatus.END
            } else {
                loadMoreStatus.value = LoadMoreStatus.COMPLETED
            }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })

    }

    /**
     * 加载更多钱包账单
     */
    fun loadMoreWalletList(pageIndex: Int, pageSize: Int) {
        // walletListData must already hold a value from getWalletList, since its records are read
        // with a non-null assertion.
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            val walletList = billRepository.getWalletList(pageIndex, pageSize)
            // The next page's rows are appended to those already shown.
            walletListData.value = walletList.copy(records = walletListData.value!!.records + walletList.records)
            // Uses the same end-of-data test as loadMoreBillList, applied to the newly fetched
            // page's counters.
            if (walletList.current * walletList.size >= walletList.total) {
                loadMoreStatus.value = LoadMoreStatus.END
            } else {
                loadMoreStatus.value = LoadMoreStatus.COMPLETED
            }
        }, {
            loadMoreStatus.value = LoadMoreStatus.ERROR
        })
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
