/*
 * Shows the user's wallet transactions as a paged list backed by BillModel. The first page is
 * requested in initData and again on pull-to-refresh, while the adapter's load-more callback
 * requests the current pageIndex. Each walletListData emission replaces the adapter's rows and
 * advances pageIndex. The view model's refresh, load-more and isBill states drive the swipe
 * spinner, the list footer and the reload view. Tapping a row opens BillDetailActivity with that
 * transaction packed into an IntentBean.
 */
package com.jalnero.fasttopost.ui.activity

import android.view.View

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.WalletBillAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import kotlinx.android.synthetic.main.activity_bill.*

class WalletBillActivity : BaseVmActivity<BillModel>() {

    private lateinit var mAdapter: WalletBillAdapter
    // Page number for the next request. It starts at 1, the refresh listener sets it back to 1,
    // and it goes up by one after every walletListData emission.
    private var pageIndex = 1
    // Direction flag handed to the detail screen. Each row tap recomputes it before it is used.
    private var money = 1

    override fun viewModelClass(): Class<BillModel> {
        return BillModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_bill
    }

    override fun initView() {
        super.initView()
        normalAb.setTitleText("账单")
        normalAb.setOnClickListener {
            ActivityHelper.finish(WalletBillActivity::class.java)
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            // Both refresh and load-more ask for pages of 10 records.
            mViewModel.getWalletList(pageIndex, 10)
        }
        mAdapter = WalletBillAdapter().apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener({
                mViewModel.loadMoreWalletList(pageIndex, 10)
            }, recyclerView)
            setOnItemClickListener { _, _, position ->
                val articleBean = mAdapter.data[position]
                // A row whose balance did not drop gets 2, and any other row gets 1. For example,
                // before 50 and after 80 gives 2, while before 80 and after 50 gives 1.
                money = if (articleBean.afterMoney >= articleBean.beforeMoney) {
                    2
                } else {
                    1
                }
                // operMoney and status are passed as strings and transDesc fills two slots.
                // transNo, createTime and the computed money flag are passed as well, and the
                // remaining slots are null.
                ActivityHelper.start(BillDetailActivity::class.java, mapOf(BillDetailActivity.PARAM_BILL to IntentBean(articleBean.operMoney.toString(), articleBean.transDesc, null, null, articleBean.transNo, null, articleBean.status.toString(), articleBean.transDesc, null, articleBean.createTime, money, null, null)))
            }
            setOnItemChildClickListener { _, _, position ->
                val articleBean = mAdapter.data[position]

            }
        }
        btnReload.setOnClickListener {

        }
    }

    override fun initData() {
        super.initData()
        mViewModel.getWalletList(pageIndex, 10)
    }

    override fun observe() {
        super.observe()
        mViewModel.refreshStatus.observe(this, Observer {
            swipeRefreshLayout.isRefreshing = it
        })
        mViewModel.walletListData.observe(this, Observer {
            // setNewData replaces the list instead of appending, so the adapter holds only the
            // records of the latest emission.
            mAdapter.setNewData(it.records)
            pageIndex++
        })
        mViewModel.loadMoreStatus.observe(this, Observer {
            // Maps each load-more state onto the adapter footer. Any other state leaves the footer
            // as it is.
            when (it) {
                LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                else -> {

                }
            }
        })
        mViewModel.isBill.observe(this, Observer {
            // reloadView is visible only while isBill is true.
            reloadView.visibility = if (it) View.VISIBLE else View.GONE
        })
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).observe(this, Observer {

        })

        LiveEventBus.get("user_collect_updated", Pair::class.java)
            .observe(this, Observer {

            })
    }
}
