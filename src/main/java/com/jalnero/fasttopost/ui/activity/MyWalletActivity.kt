/*
 * Shows the wallet screen, with the total balance, the first page of wallet records and a link to
 * the bill list, and starts withdrawals. Data comes from BillModel: initData requests the total
 * and the records, onResume requests the bank list, and observe writes each result into the views.
 * Both withdraw paths, the header button and a record's go_with_draw button, go through
 * checkRealCheckAndBindCard. That check decides between verification, adding a card and the
 * withdraw screen.
 */
package com.jalnero.fasttopost.ui.activity

import android.view.View
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.WalletListAdater
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.BaseInfoVO
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : BaseVmActivity<BillModel>() {
    // Assigned only at the end of initView; the item click listener reads it, which works because
    // clicks arrive after initView has returned.
    private lateinit var mAdapter: WalletListAdater
    override fun viewModelClass(): Class<BillModel> = BillModel::class.java

    override fun initView() {
        super.initView()
        normalAmw.setOnBackListener {
            ActivityHelper.finish(MyWalletActivity::class.java)
        }
        normalAmw.setTitleText("我的钱包")
        seebill.setOnClickListener {
            ActivityHelper.start(WalletBillActivity::class.java)
        }
        val adapter = WalletListAdater()
        adapter.bindToRecyclerView( recycler_wallet)
        // Only the go_with_draw child reacts; it uses that row's beforeMoney as the balance, and
        // only once checkLogin passes.
        adapter.setOnItemChildClickListener { _, view, position ->
            val walletListRecord = mAdapter.data[position]
            when (view!!.id) {
                R.id.go_with_draw -> {
                    if (checkLogin()) {
                        checkRealCheckAndBindCard( walletListRecord!!.beforeMoney.toString()!!)
                    }
                }
            }
        }
        mAdapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume, not only at creation, so the bank list is asked for again
        // whenever the user returns here, for example from AddCardActivity.
        mViewModel.bankList()
    }

    override fun initData() {
        super.initData()
        mViewModel.getWalletAmount()
        // Loads the first page of ten records; no later pages are requested here.
        mViewModel.getWalletList(1, 10)
    }

    /**
     * 提现检查实名,绑卡
     */
    fun checkRealCheckAndBindCard(balance: String) {
        // The checks run in a fixed order: missing base info or an isRealCheck other than 1 sends
        // the user to CertificationActivity before any card check. Only verified users reach the
        // bankStatus branch, which opens WithDrawActivity with the balance or opens
        // AddCardActivity.
        val baseInfo: BaseInfoVO? = UserInfoStore.getBaseInfo()
        if (baseInfo != null && baseInfo.isRealCheck == 1) {
            if (mViewModel.bankStatus.value!!) {//有绑定银行卡
                ActivityHelper.start(
                    WithDrawActivity::class.java,
                    mapOf(WithDrawActivity.PARAM_BIND to IntentBean(content = balance))
                )
            } else {//没有绑定银行卡
                ActivityHelper.start(AddCardActivity::class.java)
            }
        } else {//没有实名去实名
            ActivityHelper.start(CertificationActivity::class.java)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_my_wallet
    }

    override fun observe() {
        super.observe()
        mViewModel.walletData.observe(this) { data ->
            tvWallet.setText(String.format("%.2f", data.totalMoney))
            val elAmt = data.totalMoney
            // The listener is replaced on every emission so it captures the latest total. A total
            // of 0 or less shows the insufficient-balance toast. Otherwise the formatted text, not
            // the raw number, is passed on as the balance.
            tvwithdraw.setOnClickListener {
                if (elAmt > 0) {
                    checkRealCheckAndBindCard( tvWallet!!.text.toString())
                } else {
                    showCenterToast("余额不足")

                }
            }
        }
        mViewModel.walletListData.observe(this) {
            // Replaces the list with the returned page's records rather than appending them.
            mAdapter.setNewData(it.records)
        }
        mViewModel.isBill.observe(this) {
            // A true isBill hides the ll_wallet block, and false shows it again.
            if (it) {
                ll_wallet.visibility=View.GONE

            }else{
                ll_wallet.visibility=View.VISIBLE
            }
        }
    }
}
