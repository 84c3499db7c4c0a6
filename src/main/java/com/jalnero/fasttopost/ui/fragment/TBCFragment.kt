/*
 * Shows a paged, pull-to-refresh list of part-time enrollment records of type 1 and opens
 * TBCDetailActivity for a tapped record. initView sends refresh, load-more, tap and reload actions
 * to PartEnrollViewModel, and observe routes its LiveData back to the adapter, spinner, load-more
 * footer and reload view. pageIndex is shared: the record observer recomputes it from each
 * delivered list, and load-more reads it.
 */
package com.jalnero.fasttopost.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.PartEnrollAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.PartEnrollRecord
import com.jalnero.fasttopost.ui.activity.TBCDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.PartEnrollViewModel
import kotlinx.android.synthetic.main.fragment_fullenroll.*

class TBCFragment : BaseVmFragment<PartEnrollViewModel>(), ScrollToTop {
    override fun viewModelClass(): Class<PartEnrollViewModel> {
        return PartEnrollViewModel::class.java
    }

    // Starts at 0 until the record observer sets it, and load-more sends whatever value it holds
    // at that moment.
    private var pageIndex = 0
    // Passed as the first argument of every request made here.
    private val type = 1
    private lateinit var mAdapter: PartEnrollAdater

    @SuppressLint("NewApi")
    override fun initView() {
        val swipeRefreshLayout = swipeRefreshLayoutffe
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main) // 这里设置加载进度图标颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary) // 设置刷新背景色
        swipeRefreshLayout.setOnRefreshListener {
            // Reset before asking for page 1, though the record observer overwrites it from the
            // size of the list it receives.
            pageIndex = 1
            mViewModel.partTimeTasks(type, pageIndex, 10)
        }

        // This local shadows the property, while the observers and the click handler use the
        // property, so it must be assigned below before any of them runs or the lateinit access
        // throws.
        val mAdapter = PartEnrollAdater()
        mAdapter.setLoadMoreView(CommonLoadMoreView()) // 自定义加载视图
        mAdapter.bindToRecyclerView(recyclerViewffe)
        mAdapter.setOnLoadMoreListener({
            mViewModel.loadMoreList(type, pageIndex, 10)
        }, recyclerViewffe)
        // Looks up the record by position i in the property adapter's data and passes its
        // flexTaskId and acceptEmpId to the detail screen.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val acceptEmpId = this.mAdapter.data[i].acceptEmpId
            val flexTaskId = this.mAdapter.data[i].flexTaskId
            ActivityHelper.start(
                TBCDetailActivity::class.java,
                mapOf(
                    "param_tbc" to IntentBean(flexTaskId, acceptEmpId)
                )
            )
        }
        this.mAdapter = mAdapter
        // Asks for page 1 without changing pageIndex and leaves the record observer to set it.
        btnReload.setOnClickListener {
            // 重新加载
            mViewModel.partTimeTasks(type, 1, 10)
        }
    }

    /**
     * View Model 与 View 的绑定
     * LiveData监听
     */
    override fun observe() {
        super.observe()
        mViewModel.refreshStatus.observe(
            viewLifecycleOwner,
            Observer<Boolean> { status -> swipeRefreshLayoutffe.isRefreshing = status })
        mViewModel.partEnrollRecord.observe(
            viewLifecycleOwner,
            Observer<List<PartEnrollRecord>> { list ->
                mAdapter.setNewData(list)
                // Each delivered list sets the page after its records (10 a page), so the next
                // load-more asks for the following page: after page 1 arrives, it becomes 2.
                pageIndex = (list.size + 9) / 10 + 1
            })
        // A null status is ignored, and so is any status other than these three.
        mViewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer { loadMoreStatus ->
            if (loadMoreStatus != null) {
                when (loadMoreStatus) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            }
        })
        mViewModel.reloadStatus.observe(
            viewLifecycleOwner,
            Observer<Boolean> { isReload -> reloadViewffe.visibility = if (isReload) View.VISIBLE else View.GONE })

        // On this shared "refresh" channel, only the value "tbcfragment" reloads page 1, and any
        // other value is ignored.
        LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer {
            when (it) {
                "tbcfragment" -> {
                    mViewModel.partTimeTasks(type, 1, 10)
                }
                else -> {}
            }
        })
    }

    // Runs the base behaviour first, then reloads page 1.
    override fun visibleRefreshData() {
        super.visibleRefreshData()
        mViewModel.partTimeTasks(type, 1, 10)
    }

    override fun lazyLoadData() {
        mViewModel.partTimeTasks(type, 1, 10)
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_fullenroll
    }

    override fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    companion object {
        fun newInstance(): TBCFragment {
            return TBCFragment()
        }
    }
}
