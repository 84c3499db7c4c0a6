/*
 * Shows paged part-time task records from PartEnrollViewModel in a swipe-refresh list and opens a
 * detail screen for a tapped record. Page 1 (size 10) is requested by the lazy first load,
 * pull-to-refresh, the reload button and a "refresh" bus event. Load-more requests the page that
 * pageIndex holds. The view model's LiveData drives the refresh spinner, the adapter data, the
 * load-more footer and the reload view. The observers use mAdapter, which only initView assigns,
 * so initView must run before any list or load-more status is delivered.
 */
package com.jalnero.fasttopost.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.PartEnrollOngoAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.activity.OngoingDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.PartEnrollViewModel
import kotlinx.android.synthetic.main.fragment_fullenroll.*

class OnGoingFragment : BaseVmFragment<PartEnrollViewModel>(), ScrollToTop {
    companion object {
        fun newInstance(): OnGoingFragment {
            return OnGoingFragment()
        }
    }

    // Assigned in initView; touching it earlier throws UninitializedPropertyAccessException.
    private lateinit var mAdapter: PartEnrollOngoAdater
    // The first load, refresh and reload ask for page 1; the list observer sets the next one.
    private var pageIndex: Int = 0
    // Passed unchanged as the first argument to every partTimeTasks and loadMoreList call here.
    private var type :Int = 3

    override fun viewModelClass() = PartEnrollViewModel::class.java

    override fun initView() {
        swipeRefreshLayoutffe.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayoutffe.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        // Pull-to-refresh starts again from page 1 with 10 records a page.
        swipeRefreshLayoutffe.setOnRefreshListener {
            pageIndex = 1
            mViewModel.partTimeTasks(type,pageIndex,10)
        }
        mAdapter = PartEnrollOngoAdater().apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(recyclerViewffe)
            // Requests whatever page the list observer last stored in pageIndex; the recycler view
            // argument ties the listener to that list.
            setOnLoadMoreListener({mViewModel.loadMoreList(type,pageIndex,10) }, recyclerViewffe)
            setOnItemClickListener { _, _, position ->
                val targetEmployeeId = mAdapter.data[position].acceptEmpId
                val targetTaskId = mAdapter.data[position].flexTaskId
                // The detail screen receives the accepted employee id as content and the task id
                // under the key "param_ongoing".
                val intentBean = IntentBean(content = targetEmployeeId,flexTaskId = targetTaskId)
                ActivityHelper.start(
                    OngoingDetailActivity::class.java, paramsMap = mapOf(
                        "param_ongoing" to intentBean
                    )
                )
            }
            setOnItemChildClickListener { _, _, position ->
            }

        }
        // The reload button sends the same page-1 request as pull-to-refresh.
        btnReload.setOnClickListener {
            pageIndex = 1
            mViewModel.partTimeTasks(type,pageIndex,10)
        }
    }

    @SuppressLint("CheckResult")
    override fun observe() {
        super.observe()
        with(mViewModel) {
            //下拉刷新状态
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayoutffe.isRefreshing = it
            })
            //获取列表数据
            partEnrollRecord.observe(viewLifecycleOwner, Observer {
                mAdapter.setNewData(it)
                // Each delivered list replaces the adapter data and sets the page after its
                // records (10 a page). For example, page 1 arrives and sets 2, and the next
                // load-more then requests page 2.
                pageIndex = (it.size + 9) / 10 + 1
            })

            //上拉加载状态
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                // Null values and any status other than these three leave the load-more footer
                // unchanged.
                if (it != null) {
                    when (it) {
                        LoadMoreStatus.COMPLETED -> {
                            mAdapter.loadMoreComplete()
                        }
                        LoadMoreStatus.ERROR -> {
                            mAdapter.loadMoreFail()
                        }
                        LoadMoreStatus.END -> {
                            mAdapter.loadMoreEnd()
                        }
                        else -> {
                        }
                    }
                }
            })

            //第一次请求页面加载状态
            reloadStatus.observe(viewLifecycleOwner, Observer {
                // GONE rather than INVISIBLE, so a hidden reload view takes no layout space.
                reloadViewffe.visibility = if (it) View.VISIBLE else View.GONE
            })
        }
        // Login-state changes are observed, but nothing is done with them.
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).observe(viewLifecycleOwner, Observer<Boolean> {
        })
        // Reload the first page when another screen asks this list to refresh
        LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer<String> {
            if (it == "ongofragment") {
                // Payloads other than "ongofragment" are ignored.
                pageIndex = 1
                mViewModel.partTimeTasks(type, 1, 10)
            }
        })
    }

    override fun lazyLoadData() {
        // The first load asks for page 1 directly; pageIndex stays 0 until the list observer sets
        // it.
        mViewModel.partTimeTasks(type,1,10)
    }

    override fun layoutRes() = R.layout.fragment_fullenroll

    // Scrolling to the top does nothing in this fragment.
    override fun scrollToTop() {
    }


}
