/*
 * Shows a pull-to-refresh list of interview records from FPtimeViewModel, 10 per page, where each
 * row can be opened, accepted or refused. initView sets up refresh, load-more and the click
 * handlers. lazyLoadData asks for page 1. observe feeds the view model's LiveData back into the
 * views. Each interviewData list replaces the adapter contents and resets pageIndex, which refresh
 * and load-more read. A reply with code 0 after accepting or refusing reloads page 1.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.InterviewAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.InterViewRecord
import com.jalnero.fasttopost.ui.activity.InterviewDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.FPtimeViewModel
import kotlinx.android.synthetic.main.fragment_fullenroll.*

class InterViewFragment : BaseVmFragment<FPtimeViewModel>(), ScrollToTop {

    companion object {
        fun newInstance(): InterViewFragment {
            return InterViewFragment()
        }
    }

    override fun viewModelClass() = FPtimeViewModel::class.java

    private lateinit var mAdapter: InterviewAdater
    // Every delivered interviewData list sets it to the page after its records (10 a page), so
    // after page 1 arrives it is 2 and the next load-more asks for page 2.
    private var pageIndex = 0

    override fun scrollToTop() {
    }

    override fun initView() {
        swipeRefreshLayoutffe.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayoutffe.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)

        swipeRefreshLayoutffe.setOnRefreshListener {
            // Refresh starts again at page 1, and the interviewData observer then moves pageIndex
            // past the records that arrive.
            pageIndex = 1
            mViewModel.getFulltimeInterViewlist(pageIndex, 10)
        }

        mAdapter = InterviewAdater()
        mAdapter.setLoadMoreView(CommonLoadMoreView())
        mAdapter.bindToRecyclerView(recyclerViewffe)
        // Load-more sends whatever pageIndex the last interviewData emission left. loadMoreStatus
        // below then sets the adapter's footer state.
        mAdapter.setOnLoadMoreListener({ mViewModel.loadMoreInterviewList(pageIndex, 10) }, recyclerViewffe)

        mAdapter.setOnItemClickListener { _, _, position ->
            var dat: InterViewRecord = mAdapter.data[position]
            val signId: String = dat.signId
            ActivityHelper.start(
                InterviewDetailActivity::class.java, mapOf(
                    InterviewDetailActivity.PARAM_SIGNID to signId
                )
            )
        }

        mAdapter.setOnItemChildClickListener { _, view, position ->
            var dat: InterViewRecord = mAdapter.data[position]
            val signId: String = dat.signId
            // Both buttons send the same signId with a different code: 3 from refused and 2 from
            // acceptInterview. Clicks on any other child view do nothing.
            if (view.id == R.id.refused) {
                mViewModel.refusedAccept(signId, 3)
            }
            if (view.id == R.id.acceptInterview) {
                mViewModel.refusedAccept(signId, 2)
            }
        }
        // Asks for page 1 without touching pageIndex. The interviewData observer resets pageIndex
        // when the list arrives.
        btnReload.setOnClickListener { mViewModel.getFulltimeInterViewlist(1, 10) }

    }

    override fun lazyLoadData() {
        mViewModel.getFulltimeInterViewlist(1, 10)
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            empty.observe(viewLifecycleOwner, Observer {
                // empty and reloadStatus both set this view's visibility, so whichever emits last
                // decides it.
                reloadViewffe.visibility = if (it) View.VISIBLE else View.GONE
            })
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayoutffe.isRefreshing = it
            })

            interviewData.observe(viewLifecycleOwner, Observer {
                // setNewData replaces the rows instead of appending, so the list shown is exactly
                // this emission. For example, 0 records set pageIndex to 1, and 20 records set it
                // to (29)/10 + 1 = 3.
                mAdapter.setNewData(it)
                // This runs on every emission, including refresh results, so the next requested
                // page follows the records shown.
                pageIndex = (it.size + 9) / 10 + 1
            })

            common.observe(viewLifecycleOwner, Observer {
                // Only code 0 shows the message and reloads page 1 through lazyLoadData. Any other
                // code is ignored here.
                if (it.code == 0) {
                    activity?.showCenterToast("${it.message}")
                    lazyLoadData()
                }
            })
            // 监听上拉加载状态
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                // ERROR, COMPLETED and END map onto the adapter's load-more footer states. Any
                // other status leaves the footer as it is.
                when (it) {
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            })
            //监听重新加载
            reloadStatus.observe(viewLifecycleOwner, Observer {
                reloadViewffe.visibility = if (it) View.VISIBLE else View.GONE
            })
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_fullenroll
}
