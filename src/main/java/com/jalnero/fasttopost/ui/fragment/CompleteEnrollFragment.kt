/*
 * Lists enrollment records for type 4 from PartEnrollViewModel, ten per page, with
 * pull-to-refresh, load-more and a retry view. Refresh, retry, the lazy first load and a "refresh"
 * event carrying "completefragment" each request page 1 through partTimeTasks. Scrolling to the
 * end calls loadMoreList with pageIndex. Each partEnrollRecord update replaces the adapter data
 * and recomputes pageIndex from the list size, and tapping a row opens TBSDetailActivity for that
 * record.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.PartEnrollOngoAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.activity.TBSDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.PartEnrollViewModel

class CompleteEnrollFragment : BaseVmFragment<PartEnrollViewModel>() , ScrollToTop {
    companion object {
        fun newInstance(): CompleteEnrollFragment {
            return CompleteEnrollFragment()
        }
    }

    /**
     * Next page to request, at 10 records per page. The first lazy load, refresh and retry ask
     * for page 1.
     */
    private var pageIndex: Int = 0
    /**
     * Passed unchanged as the first argument of every partTimeTasks and loadMoreList call in this
     * fragment.
     */
    private var type: Int = 4
    /**
     * Assigned in initView and read by the record and load-more observers and the item click
     * handler, so those observers must not fire before initView runs.
     */
    private lateinit var mAdapter: PartEnrollOngoAdater

    override fun viewModelClass() = PartEnrollViewModel::class.java

    override fun layoutRes() = R.layout.fragment_fullenroll

    override fun initView() {

        //主动刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutffe).apply {
            setColorSchemeResources(R.color.color_main)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // Keeps pageIndex at 1 for the page-1 request until the records observer
                // recomputes it from the new list.
                pageIndex = 1
                mViewModel.partTimeTasks(type, pageIndex, 10)

            }
        }
        mAdapter = PartEnrollOngoAdater().apply {
            //设置加载更多视图
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(requireView().findViewById(R.id.recyclerViewffe))
            // The listener reads pageIndex when it fires, so it requests whatever page was last
            // set, for example page 2 after ten records.
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                mViewModel.loadMoreList(
                        type
                        , pageIndex
                        , 10
                )
            }, requireView().findViewById<RecyclerView>(R.id.recyclerViewffe))
            //item点击
            setOnItemClickListener { _, _, position ->
                val employeeId = mAdapter.data[position].acceptEmpId
                val taskId = mAdapter.data[position].flexTaskId
                val param = IntentBean(content = employeeId, flexTaskId = taskId, money = 4)
                // Opens TBSDetailActivity with the record's ids and status 4 (money), passed under
                // the key "param_tbs".
                ActivityHelper.start(TBSDetailActivity::class.java, mapOf("param_tbs" to param))
            }

        }

        //点击重试
        requireView().findViewById<TextView>(R.id.btnReload).setOnClickListener {
            pageIndex = 1
            mViewModel.partTimeTasks(type, 1, 10)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer {
            //刷新完成后就调用 setRefreshing 方法
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutffe).isRefreshing = it
        })
        // Ceiling division on the list size: 25 records give (25 + 9) / 10 = 3 pages, so pageIndex
        // becomes 4, and an empty list gives 1.
        mViewModel.partEnrollRecord.observe(viewLifecycleOwner, Observer {
            mAdapter.setNewData(it)
            // pageIndex is set only here, from the records shown. For example, after page 1
            // arrives it becomes 2, which is the page the next load-more requests.
            pageIndex = (it.size + 9) / 10 + 1
        })
        mViewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Any other status leaves the load-more footer as it is.
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            }
        })
        mViewModel.reloadStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<View>(R.id.reloadViewffe).isVisible = it
        })
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).observe(viewLifecycleOwner, Observer {

        })
        LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer {
            // Only this exact string triggers a reload. It requests page 1 without resetting
            // pageIndex, which is updated when the records observer receives the new list.
            if(it=="completefragment"){
                mViewModel.partTimeTasks(type, 1, 10)
            }
        })
    }

    override fun lazyLoadData() {
        //懒加载
        mViewModel.partTimeTasks(type, 1, 10)
    }

    override fun scrollToTop() {

    }


}
