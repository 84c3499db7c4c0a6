/*
 * Shows a paged, pull-to-refresh list of bill records loaded through BillModel. A swipe refresh
 * resets the page counter to 1 and requests 10 items. Reaching the end of the list requests
 * another 10 at the current counter. The model's LiveData drive the screen: the refresh flag
 * toggles the spinner, each delivered list replaces the adapter data and advances the counter,
 * load-more status settles the adapter footer, and the reload flag shows or hides the reload view.
 * initData issues the first request once the views exist.
 */
package com.jalnero.fasttopost.ui.activity

import android.view.View

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.BillAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ui.viewmodel.BillModel

import kotlinx.android.synthetic.main.activity_bill.*

class BillActivity : BaseVmActivity<BillModel>() {

    // Page counter shared by refresh and load-more requests; the redBillRecord observer adds one
    // after every delivered list, so a refresh to 1 followed by its delivery leaves it at 2.
    private var pageIndex = 0

    private lateinit var mAdapter: BillAdapter

    override fun viewModelClass() = BillModel::class.java

    override fun layoutRes() = R.layout.activity_bill

    override fun initView() {
        super.initView()
        normalAb.setTitleText("账单")
        normalAb.setOnClickListener { ActivityHelper.finish(BillActivity::class.java) }
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            // Reset before requesting, so the refresh always fetches the first page whatever
            // load-more has reached.
            pageIndex = 1
            mViewModel.refreshArticleList(pageIndex, 10)
        }
        mAdapter = BillAdapter()
        mAdapter.apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener({
                // Requests with the counter as last advanced by the list observer, not a value
                // computed here.
                mViewModel.loadMoreBillList(pageIndex, 10)
            }, recyclerView)
            setOnItemChildClickListener { _, _, _ ->
            }
        }
        btnReload.setOnClickListener { }
    }

    override fun initData() {
        super.initData()
        // The first request uses a literal page 1 rather than pageIndex.
        mViewModel.refreshArticleList(1, 10)
    }
    override fun observe() {
        super.observe()
        mViewModel.apply {
            refreshStatus.observe(this@BillActivity, Observer {
                swipeRefreshLayout.isRefreshing = it
            })
            redBillRecord.observe(this@BillActivity, Observer {
                // setNewData replaces the adapter contents rather than appending.
                mAdapter.setNewData(it)
                pageIndex++
            })
            loadMoreStatus.observe(this@BillActivity, Observer {
                // Maps each model status to the matching adapter footer state; any other value
                // leaves the footer as it is.
                when (it) {
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            })
            reloadStatus.observe(this@BillActivity, Observer {
                // GONE rather than INVISIBLE, so the hidden reload view takes no layout space.
                reloadView.visibility = if (it) View.VISIBLE else View.GONE
            })
        }

        //监听用户登录状态变化
        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType)
            .observe(this, Observer {

            })

        //监听用户收藏状态
        LiveEventBus.get("user_collect_updated", Pair::class.java)
            .observe(this, Observer {

            })
    }
}
