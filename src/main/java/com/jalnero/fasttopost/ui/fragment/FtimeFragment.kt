/*
 * Keeps a paged list from FPtimeViewModel in an FptimeAdater, with pull-to-refresh, load-more and
 * a reload view; tapping a row opens FulltimeDetailActivity with that row's postId. initView turns
 * gestures into view-model requests. observe feeds the view model's LiveData back into the
 * spinner, the adapter and the reload view, and a "CollectChange" message on the LiveEventBus
 * "refresh" channel restarts the list from page 1. lazyLoadData makes the first request without
 * any login check. pageIndex is recomputed from each delivered list and read by the load-more
 * listener.
 */
package com.jalnero.fasttopost.ui.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.FptimeAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ui.activity.FulltimeDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.FPtimeViewModel
import kotlinx.android.synthetic.main.fragment_colloectfull.*

class FtimeFragment : BaseVmFragment<FPtimeViewModel>(), ScrollToTop {
    // The next page to request on load-more; it is set to 1 by lazyLoadData or a refresh, and then
    // by each collectFullBean delivery.
    private var pageIndex: Int = 0
    private lateinit var mAdapter: FptimeAdater
    override fun initView() {

        swipeRefreshLayoutFc.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayoutFc.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayoutFc.setOnRefreshListener {
            pageIndex = 1
            // Always asks for page 1 with 10 items, the same request as the first load.
            mViewModel.collectionFullList(1, 10)
        }

        mAdapter = FptimeAdater()
        mAdapter.setLoadMoreView(CommonLoadMoreView())
        mAdapter.bindToRecyclerView(recyclerViewFc)

        mAdapter.setOnLoadMoreListener({
            // Uses whatever pageIndex the last delivered list left behind.
            mViewModel.loadMoreList(pageIndex, 10)
        }, recyclerViewFc)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val collectData = mAdapter.data[position]
            val postData = collectData.postId
            // The id is passed under the literal key "postId", so the detail activity has to read
            // it under that same name.
            ActivityHelper.start(FulltimeDetailActivity::class.java, mapOf("postId" to postData))
        }

        // Retries from page 1; pageIndex is recomputed when the list comes back.
        btnReload.setOnClickListener { mViewModel.collectionFullList(1, 10) }

    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayoutFc.isRefreshing = it
            })

            collectFullBean
                    .observe(viewLifecycleOwner, Observer {
                        mAdapter.setNewData(it)
                        // Rounds the item count up to pages of 10 and adds one: 13 items give
                        // (13+9)/10+1 = 3, 10 items give 2, and none give 1.
                        pageIndex = (it.size + 9) / 10 + 1
                    })

            // COMPLETED, END and ERROR map to the adapter's complete, end and fail footer calls;
            // other values do nothing.
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    else -> {}
                }
            })
            reloadStatus.observe(viewLifecycleOwner, Observer {
                reloadViewFc.isVisible = it
            })

            // Reload the list when a collection changes elsewhere
            LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer {
                // Other strings on the same channel are ignored, and the observer stops with the
                // fragment's view lifecycle.
                if (it == "CollectChange") {
                    mViewModel.collectionFullList(1, 10)
                }
            })
        }

    }

    override fun lazyLoadData() {
        // The index is set here as well as by the observer, so a load-more before the first
        // delivery asks for page 1 rather than 0.
        pageIndex = 1
        mViewModel.collectionFullList(1, 10)
    }

    override fun viewModelClass(): Class<FPtimeViewModel> = FPtimeViewModel::class.java

    override fun layoutRes(): Int = R.layout.fragment_colloectfull

    override fun scrollToTop() {

    }

    companion object {
        fun newInstance(): FtimeFragment {
            val fgt = FtimeFragment()
            return fgt
        }
    }


}
