/*
 * Shows a paged list loaded through FPtimeViewModel, with pull-to-refresh, load-more and a reload
 * view; tapping a row opens InterviewDetailActivity with that row's signId. initView turns
 * gestures into view-model requests. observe feeds the view model's LiveData back into the refresh
 * spinner, the adapter and the reload view. lazyLoadData makes the first request. pageIndex is the
 * shared state: each delivered list recomputes it, and the load-more listener reads it.
 */
package com.jalnero.fasttopost.ui.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.MySignAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ui.activity.InterviewDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.FPtimeViewModel
import kotlinx.android.synthetic.main.fragment_fullenroll.*

class FEnrollFragment : BaseVmFragment<FPtimeViewModel>(), ScrollToTop {
    // The next page number to ask for on load-more; it stays 0 until the first list arrives
    // through mySign.
    private var pageIndex: Int = 0
    private lateinit var mAdapter: MySignAdater

    override fun initView() {
        swipeRefreshLayoutffe.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayoutffe.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayoutffe.setOnRefreshListener {
            // A refresh restarts from page 1, and the mySign observer recomputes the index again
            // once the result arrives.
            pageIndex = 1
            mViewModel.getEnrollFulltimelist(pageIndex, 10)
        }

        mAdapter = MySignAdater()
        mAdapter.setLoadMoreView(CommonLoadMoreView())
        mAdapter.bindToRecyclerView(recyclerViewffe)

        mAdapter.setOnLoadMoreListener({
            // pageIndex is read when load-more fires, so it depends on the latest mySign delivery
            // having set it.
            mViewModel.loadMoreEnrollFullTimeList(pageIndex, 10)
        }, recyclerViewffe)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val collectData = mAdapter.data[position]
            val signId = collectData.signId
            ActivityHelper.start(InterviewDetailActivity::class.java, mapOf(InterviewDetailActivity.PARAM_SIGNID to signId))
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
        }
        // This retries page 1 without touching pageIndex; the mySign observer sets the index when
        // data comes back.
        btnReload.setOnClickListener { mViewModel.getEnrollFulltimelist(1, 10) }
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayoutffe.isRefreshing = it
            })
            empty.observe(viewLifecycleOwner, Observer {
                // Both empty and reloadStatus drive this same view, so whichever emits last
                // decides whether it shows.
                reloadViewffe.isVisible = it
            })
            mySign.observe(viewLifecycleOwner, Observer {
                mAdapter.setNewData(it)
                // The count is rounded up to whole pages of 10, then one is added for the next
                // page: 25 items give (25+9)/10+1 = 4, 20 items give 3, and an empty list gives 1.
                pageIndex = (it.size + 9) / 10 + 1
            })
            // Turns the view model's load-more result into the adapter footer state; any other
            // status leaves the footer as it is.
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    else -> {}
                }
            })
            reloadStatus.observe(viewLifecycleOwner, Observer {
                reloadViewffe.isVisible = it
            })
        }
    }

    override fun lazyLoadData() {
        // The first request runs only inside the lambda passed to checkLogin.
        checkLogin() {
            mViewModel.getEnrollFulltimelist(1, 10)
        }
    }

    override fun viewModelClass(): Class<FPtimeViewModel> = FPtimeViewModel::class.java

    override fun layoutRes(): Int = R.layout.fragment_fullenroll

    override fun scrollToTop() {

    }

    companion object {
        fun newInstance(): FEnrollFragment {
            val fgt = FEnrollFragment()
            return fgt
        }
    }

}
