/*
 * Shows a paged, pull-to-refresh list of QyDataRecord entries for the jobFairId passed in the
 * arguments, and opens ZpJobDetailActivity for a tapped entry. pageIndex is shared by refresh,
 * reload, load-more and the status observer. Refresh, reload and the lazy first load reset it to 1
 * and call getQyList. Load-more increments it before calling loadMoreQyList, and an ERROR status
 * steps it back. observe wires the view model's LiveData to the refresh spinner, adapter data,
 * load-more footer and reload view, so mAdapter must already be built when qyDataRecord or
 * loadMoreStatus deliver a value.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.QyListAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.QyDataRecord
import com.jalnero.fasttopost.ui.activity.ZpJobDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel

class ZpJobFragment : BaseVmFragment<FullTimeViewModel>(), ScrollToTop {

    companion object {
        fun newInstance() = ZpJobFragment()
    }

    private var jobFairId = ""
    private lateinit var mAdapter: QyListAdapter
    private val pageSize = 10
    private var pageIndex = 0


    override fun viewModelClass() = FullTimeViewModel::class.java

    override fun layoutRes() = R.layout.fragment_fulltime

    override fun initView() {
        // If the argument is absent, the safe call yields null and toString turns it into the text
        // "null", which is then sent as the id.
        jobFairId = arguments?.get("jobFairId").toString()
        val swipeRefreshLayout: SwipeRefreshLayout =
            requireView().findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            // A refresh restarts paging at page 1, and observe replaces the adapter data with
            // getQyList's result through setNewData.
            pageIndex = 1
            mViewModel.getQyList(jobFairId, pageIndex, pageSize)
        }
        mAdapter = QyListAdapter().apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // The index is advanced before the request, so a failed load has to undo it, and
                // the ERROR branch in observe does that so a retry asks for the same page. For
                // example, after page 2 has loaded, a failed load moves the index to 3 and then
                // back to 2.
                pageIndex++
                mViewModel.loadMoreQyList(jobFairId, pageIndex, pageSize)
            }, requireView().findViewById(R.id.recyclerView))

            // The local jobFairId shadows the field, so the detail screen gets the tapped record's
            // own fair id together with its entityId.
            setOnItemClickListener { adapter, view, position ->
                val jobFairId = (adapter.data[position] as QyDataRecord).jobFairId
                val entityId = (adapter.data[position] as QyDataRecord).entityId
                ActivityHelper.start(
                    ZpJobDetailActivity::class.java,
                    mapOf<String, Any?>("jobFairId" to jobFairId, "entityId" to entityId)
                )
            }
        }

        requireView().findViewById<TextView>(R.id.btnReload).setOnClickListener {
            pageIndex = 1
            mViewModel.getQyList(jobFairId, 1, pageSize)
        }
    }

    override fun lazyLoadData() {
        pageIndex = 1
        mViewModel.getQyList(jobFairId, pageIndex, pageSize)
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            refreshStatus.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            })
            qyDataRecord.observe(viewLifecycleOwner, Observer {
                mAdapter.setNewData(it)
            })
            // Both empty and reloadStatus set reloadView's visibility, so whichever posts last
            // decides whether it shows.
            empty.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<View>(R.id.reloadView).isVisible = it
            })
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.ERROR -> {
                        pageIndex--
                        mAdapter.loadMoreFail()
                    }
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            })
            reloadStatus.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<View>(R.id.reloadView).isVisible = it
            })
        }

    }

    override fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }


}
