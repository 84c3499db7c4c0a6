/*
 * Shows a paged, pull-to-refresh list of full-time posts backed by FullTimeViewModel. Every
 * request path (lazy first load, swipe refresh, reload button, LiveEventBus filter events and
 * load-more) re-reads the city from UserInfoStore. It then calls the view model with the
 * fragment's current filter fields and a page size of 10. Results and statuses return through view
 * model LiveData watched in observe(), which drives the adapter, the refresh spinner, the reload
 * view and toasts. pageIndex is shared state: refreshes reset it to 1, load-more raises it, and a
 * failed load-more lowers it again.
 */
package com.jalnero.fasttopost.ui.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.FulltimeAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.FulltimeDetailActivity
import com.jalnero.fasttopost.ui.activity.SearchActivity
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_fulltime.*

class FullTimeFragment : BaseVmFragment<FullTimeViewModel>(), ScrollToTop {

    companion object {
        fun newInstance(): FullTimeFragment {
            return FullTimeFragment()
        }
    }

    // Starts at 0 but is set to 1 before the first request; it is the page the latest request
    // asked for.
    private var pageIndex = 0

    private var districtName: String = ""

    // Sent with every request; it stays 0.0 until lazyLoadData or a "lately" sort copies a stored
    // location, and after that it keeps the last copied value.
    private var lat: Double = 0.0

    private var lng: Double = 0.0

    private var cityName = ""

    // Empty until a "confirm" event copies App.instance.dictId into it.
    private var postTypeList: List<String> = ArrayList()

    private lateinit var mAdapter: FulltimeAdapter

    // Default sort key; the "sortOrder" event replaces it.
    private var sortOrder = "intelligence"

    private var postName = ""

    override fun viewModelClass(): Class<FullTimeViewModel> {

        return FullTimeViewModel::class.java

    }

    override fun initView() {

        // Any double quotes in the stored city's string form are removed, so a stored "\"X\"" is
        // sent as X. A null city gives an empty name.
        cityName = if (UserInfoStore.userCity != null) {
            UserInfoStore.userCity.toString().replace("\"", "")
        } else {
            ""
        }

        // Reports an analytics event with a fixed id each time the view is built.
        MobclickAgent.onEvent(context, "Stringevent_id_shouye1-1")

        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {

            // A pull always restarts at page 1, so a later load-more asks for page 2.
            pageIndex = 1
            cityName = if (UserInfoStore.userCity != null) {
                UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                ""
            }
            mViewModel.refreshArticleList(cityName,districtName,postName,sortOrder,postTypeList,lat,lng,pageIndex,10)

        }
        val mRvAdapter= FulltimeAdapter()
        // The load-more view must be set before the adapter is bound to the RecyclerView.
        mRvAdapter.setLoadMoreView(CommonLoadMoreView())
        mRvAdapter.bindToRecyclerView(recyclerView)
        //设置加载更多监听
        mRvAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {

            cityName = if (UserInfoStore.userCity != null) {
                UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                ""
            }
            // Moves to the next page before asking for it. If the view model then reports ERROR,
            // the observer moves it back, so the next scroll retries the same page.
            pageIndex++
            mViewModel.loadMoreArticleList(cityName,districtName,postName,sortOrder,postTypeList,lat,lng,pageIndex,10)
        }, recyclerView)
        //条目点击
        mRvAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            ActivityHelper.start(FulltimeDetailActivity::class.java,mapOf("postId" to item.postId))
        })
        mAdapter = mRvAdapter

        //重新加载
        btnReload.setOnClickListener {
            pageIndex = 1
            cityName = if (UserInfoStore.userCity != null) {
                UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                ""
            }
            // Same call as a swipe refresh; the literal 1 matches the pageIndex just set.
            mViewModel.refreshArticleList(cityName,districtName,postName,sortOrder,postTypeList,lat,lng,1,10)
        }

    }

    override fun observe() {
        super.observe()

        // Unlike the three filter observers below, this one does not skip events posted while
        // SearchActivity is on top.
        LiveEventBus.get("getcity", String::class.java).observe(viewLifecycleOwner, Observer {
            cityName = if (UserInfoStore.userCity != null) {
                UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                ""
            }

            pageIndex = 1
            mViewModel.refreshArticleList(cityName,districtName,postName,sortOrder,postTypeList,lat,lng,1,10)
        })


        LiveEventBus.get("districtNameFull", String::class.java).observe(viewLifecycleOwner, Observer{
            // The search screen posts its filters on the same keys; they are for its own lists,
            // so the home lists behind it stay as they are.
            if (ActivityHelper.currentActivity is SearchActivity) return@Observer
            districtName=it
            pageIndex = 1
            mViewModel.refreshArticleList(cityName,districtName,postName,sortOrder,postTypeList,lat,lng,1,10)
        })

        LiveEventBus.get("confirm", String::class.java).observe(viewLifecycleOwner, Observer{
            if (ActivityHelper.currentActivity is SearchActivity) return@Observer
            // Both branches assign the same value, and any other payload leaves postTypeList as it
            // is. In every case the list is still refreshed from page 1.
            if (it =="confirm"){
                postTypeList = App.instance.dictId
            }
            if (it =="cancel"){
                postTypeList = App.instance.dictId
            }

            pageIndex = 1
            mViewModel.refreshArticleList(cityName,districtName,postName,sortOrder,postTypeList,lat,lng,pageIndex,10)
        })

        LiveEventBus.get("sortOrder", String::class.java).observe(viewLifecycleOwner, Observer {
            if (ActivityHelper.currentActivity is SearchActivity) return@Observer
            sortOrder=it
            // Coordinates are copied only for "lately" when a location is stored. Any other sort
            // keeps whatever lat/lng were last set.
            if (sortOrder =="lately" && UserInfoStore.userLocation != null){
                lat = UserInfoStore.userLocation?.lat ?:throw NullPointerException()
                lng = UserInfoStore.userLocation?.lng ?:throw NullPointerException()
            }
            pageIndex = 1
            mViewModel.refreshArticleList(cityName,districtName,postName,sortOrder,postTypeList,lat,lng,1,10)

        })


        mViewModel.apply {

            //监听刷新状态
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayout.isRefreshing = it

            })
            //文章列表数据返回
            fullTimeList.observe(viewLifecycleOwner, Observer {
                    // Whatever list fullTimeList emits replaces the adapter's whole data set, for
                    // refreshes and for load-more alike.
                    mAdapter.setNewData(it)

            })
            commonReport.observe(viewLifecycleOwner, Observer {
                activity?.showCenterToast("${it.message}")
            })

            empty.observe(viewLifecycleOwner, Observer {
                // Both this and reloadStatus below toggle the same reloadView, so the latest
                // emission from either one decides whether it shows.
                reloadView.isVisible = it
            })

            commonCollect.observe(viewLifecycleOwner, Observer {
                activity?.showCenterToast("${it.message}")
            })
            commonSign.observe(viewLifecycleOwner, Observer {
                activity?.showCenterToast("${it.message}")
            })

            //加载更多状态
            loadMoreStatus.observe(viewLifecycleOwner, Observer { loadMoreStatus ->
                loadMoreStatus ?: return@Observer

                when (loadMoreStatus) {
                    LoadMoreStatus.ERROR-> {
                        pageIndex--
                        mAdapter.loadMoreFail()
                    }

                    LoadMoreStatus.COMPLETED -> {
                        mAdapter.loadMoreComplete()
                    }

                    LoadMoreStatus.END -> {
                        mAdapter.loadMoreEnd()
                    }

                    else -> {}
                }

            })

            //加载失败状态
            reloadStatus.observe(viewLifecycleOwner, Observer {
                reloadView.isVisible = it

            })


        }

    }

    override fun lazyLoadData() {
        // Runs the first load. It also picks up the stored location, so later requests carry
        // coordinates even when the sort is not "lately".
        cityName = if (UserInfoStore.userCity != null) {
            UserInfoStore.userCity.toString().replace("\"", "")
        } else {
            ""
        }
        if (UserInfoStore.userLocation!=null) {
            lat = UserInfoStore.userLocation?.lat ?:throw NullPointerException()
            lng = UserInfoStore.userLocation?.lng ?:throw NullPointerException()
        }

        pageIndex = 1
        mViewModel.refreshArticleList(cityName,districtName,postName,sortOrder,postTypeList,lat,lng,1,10)

    }

    override fun scrollToTop() {
        // Called through the ScrollToTop interface; it only scrolls and does not reload the list.
        recyclerView.smoothScrollToPosition(0)

    }

    override fun layoutRes(): Int = R.layout.fragment_fulltime

}
