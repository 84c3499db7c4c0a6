/*
 * Shows the agreement list from AgreeViewModel in a swipe-to-refresh RecyclerView.
 * Pull-to-refresh, the retry button and the lazy first load all call getAgreement with no paging
 * arguments. After that, the fragment only reacts to the view model's LiveData: refreshStatus
 * drives the spinner, agreeBeanData replaces the adapter's data, loadMoreStatus settles the
 * adapter's load-more footer and reloadStatus shows or hides the reload view.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.AgreeAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ui.viewmodel.AgreeViewModel

class AgreeFragment : BaseVmFragment<AgreeViewModel>(), ScrollToTop {

    /**
     * Assigned in initView and used by the agreeBeanData and loadMoreStatus observers, so those
     * observers must not fire before initView has run, or the lateinit access throws.
     */
    private lateinit var mAdapter: AgreeAdapter

    companion object {
        fun newInstance(): AgreeFragment {
            return AgreeFragment()
        }
    }

    override fun viewModelClass() = AgreeViewModel::class.java

    override fun layoutRes() = R.layout.fragment_fulltime

    override fun initView() {
        //主动刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.color_main)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                mViewModel.getAgreement()
            }
        }
        // No load-more listener is set here, so the adapter's load-more footer changes only
        // through the loadMoreStatus observer below.
        mAdapter = AgreeAdapter().apply {
            //设置加载更多视图
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
            //item点击
            setOnItemClickListener { adapter, view, position ->

            }
            setOnItemChildClickListener { adapter, view, position -> }
        }
        //点击重试
        requireView().findViewById<TextView>(R.id.btnReload).setOnClickListener { mViewModel.getAgreement() }
    }

    override fun observe() {
        super.observe()
        // Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // the requireView call inside it only runs while a view exists.
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
        })
        mViewModel.agreeBeanData.observe(viewLifecycleOwner, Observer {
            mAdapter.setNewData(it)
        })
        mViewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Any other status leaves the adapter's footer unchanged.
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            }
        })
        mViewModel.reloadStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<View>(R.id.reloadView).isVisible = it
        })
    }

    override fun lazyLoadData() {
        //懒加载
        mViewModel.getAgreement()
    }

    override fun scrollToTop() {

    }
}
