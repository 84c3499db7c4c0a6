/*
 * Shows the user's collected part-time tasks in a paged list backed by FPtimeViewModel, with a
 * page size of 10. Every full load asks for page 1. Load-more asks for pageIndex, which the
 * fragment derives from the size of the list the view model publishes rather than from counting
 * requests. Load-more status from the view model drives the adapter footer, and a "CollectChange"
 * event on the "refresh" bus reloads the list from page 1. Tapping a row opens the part-time
 * detail screen for that task's flexTaskId.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.CollectPartAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ui.activity.ParttimeDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.FPtimeViewModel
import kotlinx.android.synthetic.main.fragment_fulltime.*

class PtimeFragment : BaseVmFragment<FPtimeViewModel>(), ScrollToTop {
    override fun viewModelClass(): Class<FPtimeViewModel> = FPtimeViewModel::class.java

    // Page to request on the next load-more. Only the collectPartData observer sets it, from the
    // records shown; the load-more listener does not.
    private var pageIndex = 0
    private lateinit var mAdapter: CollectPartAdater
    override fun layoutRes(): Int {
        return R.layout.fragment_fulltime
    }

    override fun initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            // The collectPartData observer overwrites this value once the refreshed list arrives.
            pageIndex=1
            mViewModel.collectionPartList(1, 10)
        }

        val adater = CollectPartAdater().apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener({
                // The page number comes from the last list received, so nothing needs advancing
                // here.
                mViewModel.loadMorecollectPartList(pageIndex, 10)
            }, recyclerView)
            setOnItemClickListener { adapter, view, i ->
                val flexTaskId = mAdapter.data[i].flexTaskId
                ActivityHelper.start(ParttimeDetailActivity::class.java, mapOf("flexTaskId" to flexTaskId))
            }

            setOnItemChildClickListener { adapter, view, i ->
            }
        }
        this.mAdapter = adater
        btnReload.setOnClickListener {
            // Unlike refresh, this leaves pageIndex alone; the observer recomputes it from the new
            // list.
            mViewModel.collectionPartList(1, 10)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayout.isRefreshing = it
            })
            collectPartData.observe(viewLifecycleOwner, Observer {
                // The whole list is replaced, so its size counts every page loaded so far.
                // (size+9)/10 rounds up to the number of pages held, and the next page is one
                // more: 10 items give 1 page, so the next is 2; 25 items give 3, so the next is 4;
                // an empty list gives 0, so the next is 1.
                mAdapter.setNewData(it)
                // next page to request on load more
                pageIndex=(it.size+9)/10+1
            })

            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                it?.let {
                    when (it) {
                        LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                        // Failure leaves pageIndex unchanged, so the next load-more retries the
                        // same page.
                        LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                        LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                        else -> {

                        }
                    }
                }
            })
            reloadStatus.observe(viewLifecycleOwner, Observer {
                reloadView.visibility = if (it) View.VISIBLE else View.GONE
            })
            // Tied to viewLifecycleOwner, so the subscription ends with the view. Any other string
            // on this channel is ignored.
            LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer {
                if (it.equals("CollectChange")) {
                    // Reloads from page 1 after a collection change, and the observer then
                    // rebuilds pageIndex from the new list.
                    mViewModel.collectionPartList(1, 10)
                }
            })
        }

    }

    override fun lazyLoadData() {
        // The first load asks for page 1. When that list arrives, pageIndex becomes 2, and the
        // first load-more asks for that page.
        mViewModel.collectionPartList(1, 10)
    }

    override fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    companion object {
        fun newInstance(): PtimeFragment {
            val fragment = PtimeFragment()
            return fragment
        }
    }
}
