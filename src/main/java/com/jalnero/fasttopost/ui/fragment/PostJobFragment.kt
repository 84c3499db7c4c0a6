/*
 * Shows a paged list of posts for one job fair, loaded through FullTimeViewModel with the fair id
 * read from the fragment arguments. Pull-to-refresh, the reload button and the first lazy load
 * each reset pageIndex to 1 and request page 1. The adapter's load-more callback advances
 * pageIndex and requests the next page. The fragment otherwise only reacts to LiveData from the
 * view model: the published list replaces the adapter data, and load-more status drives the
 * adapter footer. Tapping a row opens the post detail screen for that row's fair and post.
 */
package com.jalnero.fasttopost.ui.fragment

import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.PostListAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ui.activity.PostDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import kotlinx.android.synthetic.main.fragment_fulltime.*

class PostJobFragment : BaseVmFragment<FullTimeViewModel>(),ScrollToTop {
    override fun viewModelClass(): Class<FullTimeViewModel> = FullTimeViewModel::class.java

    private val pageSize = 10

    // Last page requested, and 0 until the first load sets it to 1. Load-more raises it before
    // asking, and an ERROR status lowers it again so a retry asks for the same page. For example,
    // at 1 a load-more asks for 2; if that fails it drops back to 1, and the next load-more asks
    // for 2 again.
    private var pageIndex = 0
    private var jobFairId = ""
    private lateinit var mAdapter: PostListAdapter
    override fun layoutRes(): Int {
        return R.layout.fragment_fulltime
    }

    override fun initView() {
        jobFairId = arguments?.get("jobFairId").toString()
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            mViewModel.getPostList(jobFairId, 1, pageSize)
        }

        val adapter = PostListAdapter().apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener({
                pageIndex++
                mViewModel.loadMorePostList(jobFairId, pageIndex, pageSize)
            }, recyclerView)
            // The adapter and view arguments of this callback go unused; rows are read through
            // mAdapter by position.
            setOnItemClickListener { adapter, view, i ->
               val jfId = mAdapter.data[i].jobFairId
                // The post id passed on is postId, or iparkPostId when postId is null.
                val pId = mAdapter.data[i].postId ?: mAdapter.data[i].iparkPostId
                ActivityHelper.start(PostDetailActivity::class.java, mapOf("jobFairId" to jfId, "postId" to pId, "where" to "postjob"))
            }
        }
        // Kept in a lateinit field because the click listener and every observer reach the adapter
        // through mAdapter, so it must be set before any of them run.
        this.mAdapter = adapter
        btnReload.setOnClickListener {
            pageIndex = 1
            mViewModel.getPostList(jobFairId,1, pageSize)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayout.isRefreshing = it
            })
            postDataRecord.observe(viewLifecycleOwner, Observer {
                mAdapter.setNewData(it)

            })

            empty.observe(viewLifecycleOwner, Observer {
                // Both empty and reloadStatus set reloadView, so whichever emits last decides
                // whether it shows.
                reloadView.visibility = if (it) View.VISIBLE else View.GONE

            })
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                it?.let {
                    when (it) {
                        LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                        LoadMoreStatus.ERROR -> {
                            pageIndex--
                            mAdapter.loadMoreFail()
                        }
                        // Tells the adapter that no more pages remain.
                        LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                        else -> {

                        }
                    }
                }
            })
            reloadStatus.observe(viewLifecycleOwner, Observer {
                reloadView.visibility = if (it) View.VISIBLE else View.GONE
            })
        }

    }

    override fun lazyLoadData() {
        Log.d("aaaaaasss","-------------lazyLoadData")
        pageIndex=1
        mViewModel.getPostList(jobFairId,1, pageSize)

    }

    override fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    companion object {
        fun newInstance(): PostJobFragment {
            val fragment = PostJobFragment()
            return fragment
        }
    }
}
