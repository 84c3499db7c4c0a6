/*
 * Shows a paged, pull-to-refresh list of part-time postings, fetched through FullTimeViewModel
 * with region, name, sort order and post-type filters. Each filter change, refresh or reload sets
 * pageIndex to 1 and calls getPartTime, whose result replaces the adapter's data; reaching the end
 * of the list advances pageIndex and calls loadMorePartTimeList. Region, sort order and post-type
 * changes arrive as LiveEventBus messages, while the view model's LiveData drives the refresh
 * spinner, the reload view and the adapter's load-more footer. lazyLoadData issues the first
 * request using the region stored in UserInfoStore.
 */
package com.jalnero.fasttopost.ui.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.ParttimeAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.ParttimeDetailActivity
import com.jalnero.fasttopost.ui.activity.SearchActivity
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_fulltime.*

/**
 * 兼职fragment
 *
 */
class PartTimeFragment :
    BaseVmFragment<FullTimeViewModel>(), ScrollToTop {

    // Starts at 0, but every first-page request sets it to 1, so pages are counted from 1 and the
    // first load-more asks for page 2.
    private var pageIndex = 0
    private  val pageSize = 10
    // Never reassigned in this fragment, so every request sends it unchanged.
    private var name=""
    private var regionId = ""
    private var sortOrder = ""

    private lateinit var mAdapter: ParttimeAdapter

    // Post-type filter, replaced by App.instance.dictId when a "confirm" or "cancel" message
    // arrives.
    private var postTypeList: List<String> = ArrayList()

    override fun layoutRes(): Int {
        return R.layout.fragment_fulltime
    }

    override fun viewModelClass(): Class<FullTimeViewModel> {
        return FullTimeViewModel::class.java
    }

    companion object {
        fun newInstance() = PartTimeFragment()
    }

    override fun initView() {
        // The stored user dict code becomes the region only when present; otherwise regionId keeps
        // its current value.
        if (UserInfoStore.getUserDict()?.code != null) {
            regionId = UserInfoStore.getUserDict()?.code!!
        }
        MobclickAgent.onEvent(context, "Stringevent_id_shouye1-2")
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        // Pull-to-refresh starts over at page 1 with the current filters, and setNewData then
        // replaces the whole list.
        swipeRefreshLayout.setOnRefreshListener {
            pageIndex=1
            mViewModel.getPartTime(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
        }
        mAdapter = ParttimeAdapter().apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // The counter moves forward before the request; a failed load-more moves it back,
                // so a retry asks for the same page.
                pageIndex++
                mViewModel.loadMorePartTimeList(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
            }, recyclerView)
            // Opens the detail screen with the tapped posting's flexTaskId passed under the key
            // "flexTaskId".
            setOnItemClickListener { _, view, position ->
                val flexTaskId = mAdapter.data[position].flexTaskId
                ActivityHelper.start(ParttimeDetailActivity::class.java, mapOf("flexTaskId" to flexTaskId))
            }
            setOnItemChildClickListener { _, _, _ -> }
        }

        // Retries from page 1 with the current filters, the same request as pull-to-refresh.
        btnReload.setOnClickListener {
            pageIndex=1
            mViewModel.getPartTime(regionId, name, sortOrder, postTypeList, 1, pageSize)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {

            LiveEventBus.get("districtName", String::class.java) .observe(viewLifecycleOwner, Observer {
                // The search screen posts its filters on the same keys; they are for its own lists,
                // so the home lists behind it stay as they are.
                if (ActivityHelper.currentActivity is SearchActivity) return@Observer
                // An empty region message falls back to the user's stored code, so clearing the
                // district choice returns to the home region.
                if (TextUtils.isEmpty(it)) {
                    regionId = UserInfoStore.getUserDict()?.code.toString()
                }else regionId=it
                pageIndex=1
                mViewModel.getPartTime(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
            })
            LiveEventBus.get("sortOrder", String::class.java).observe(viewLifecycleOwner, Observer {
                if (ActivityHelper.currentActivity is SearchActivity) return@Observer
                sortOrder=it
                pageIndex=1
                mViewModel.getPartTime(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
            })
            LiveEventBus.get("confirm", String::class.java).observe(viewLifecycleOwner, Observer {
                if (ActivityHelper.currentActivity is SearchActivity) return@Observer
                // Both "confirm" and "cancel" take the list held in App.instance.dictId; any other
                // value keeps the current list but still refetches page 1.
                if (it == "confirm") {
                    this@PartTimeFragment.postTypeList = App.instance.dictId
                }
                if (it == "cancel") {
                    this@PartTimeFragment.postTypeList = App.instance.dictId
                }
                pageIndex=1
                mViewModel.getPartTime(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
            })
            // Both empty and reloadStatus set the reload view's visibility, so whichever emits
            // last decides it.
            empty.observe(viewLifecycleOwner, Observer {
                reloadView.visibility = if (it) View.VISIBLE else View.GONE
            })
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayout.isRefreshing = it
            })

            partTimedata.observe(viewLifecycleOwner, Observer {
                mAdapter.setNewData(it)
            })
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                // A null status is ignored, and statuses other than COMPLETED, ERROR and END leave
                // the footer unchanged.
                when (it ?: return@Observer) {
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
                reloadView.visibility = if (it) View.VISIBLE else View.GONE
            })
        }
        // Unlike the three keys above, this one is not skipped while SearchActivity is current,
        // and it uses the value as the region directly with no empty-string fallback.
        LiveEventBus.get("regionId", String::class.java).observe(viewLifecycleOwner, Observer {
            regionId=it
            pageIndex=1
            mViewModel.getPartTime(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
        })
    }

    // Loads page 1, using the stored user region when one exists and otherwise whatever regionId
    // already holds.
    override fun lazyLoadData() {
        pageIndex=1
        if (UserInfoStore.getUserDict()?.code != null) {
            regionId = UserInfoStore.getUserDict()?.code!!
            Log.d("Interceptor", " UserInfoStore.getUserLocation()?.cityCode!!--" + regionId)
        }
        mViewModel.getPartTime(regionId, name, sortOrder, postTypeList, pageIndex, pageSize)
    }


    // Fulfils ScrollToTop by smooth-scrolling the list back to its first item.
    override fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

}
