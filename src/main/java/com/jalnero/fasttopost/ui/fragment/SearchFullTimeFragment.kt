/*
 * Shows a paged list of full-time posts and reloads it whenever one of its filters changes: city,
 * district, post name, sort order, post types and coordinates. The filters are fields shared by
 * every entry point. Swipe, the reload button, lazy loading and each event-bus message update or
 * reread them, reset pageIndex to 1 and call refreshArticleList. Load-more instead advances
 * pageIndex and calls loadMoreArticleList. The view model answers through LiveData: list data
 * fills the adapter, status flags drive the spinner and the reload view, and the load-more status
 * settles the adapter footer. mAdapter is assigned only in initView, so the observers that use it
 * depend on initView having run first.
 */
package com.jalnero.fasttopost.ui.fragment

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel

/**
 *  全职
 *
 */
class SearchFullTimeFragment : BaseVmFragment<FullTimeViewModel>(), ScrollToTop {
    /**
     * Takes no arguments; every filter starts at its default and is changed later by events.
     */
    companion object {
        fun newInstance(): SearchFullTimeFragment {
            return SearchFullTimeFragment()
        }
    }


    /**
     * Filled from UserInfoStore.userCity with all double-quote characters removed, so a value
     * whose text is "Foo" in quotes is sent as Foo; a null city becomes an empty string.
     */
    private var cityName=""
    /**
     * Assigned near the end of initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FulltimeAdapter

    private var postName = "" // 岗位名称
    private var districtName = ""//区名称
    /**
     * Sent with every request until a "sortOrder" event replaces it.
     */
    private var sortOrder: String = "intelligence" //排序
    /**
     * Passed to every request whatever the sort order.
     */
    private var lat = 0.00
    private var lng = 0.00
    /**
     * Last page requested. It starts at 0, but every refresh sets it to 1, so the first load-more
     * asks for page 2. If that fails, the ERROR status moves it back to 1 and the retry asks for
     * page 2 again.
     */
    private var pageIndex = 0
    /**
     * The whole list is replaced on a "confirm" event, never added to.
     */
    private var postTypeList: MutableList<String> = mutableListOf() //岗位类型列表

    override fun layoutRes(): Int {
        return R.layout.fragment_fulltime
    }
    override fun viewModelClass(): Class<FullTimeViewModel> {
        return FullTimeViewModel::class.java
    }
    /**
     * Wires the swipe refresh, the adapter with its load-more and item click, and the reload
     * button; all of them request 10 items per page.
     */
    override fun initView() {
        if (UserInfoStore.userCity != null) {
            cityName =
                UserInfoStore.userCity.toString().replace("\"", "")
        } else {
            cityName = ""
        }
        // 刷新控件
       val mRefreshLayout: SwipeRefreshLayout =
            requireView().findViewById(R.id.swipeRefreshLayout)
        mRefreshLayout.setColorSchemeResources(R.color.color_main)
        mRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        // The city is reread on each swipe so a city stored since the last load is used; the list
        // then restarts at page 1.
        mRefreshLayout.setOnRefreshListener {
            if (UserInfoStore.userCity != null) {
                cityName =
                    UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                cityName = ""
            }
            pageIndex = 1
            mViewModel.refreshArticleList(cityName, districtName, postName, sortOrder, postTypeList,lat,lng, pageIndex, 10)
        }
        // 内容区
        val adapter =
            FulltimeAdapter()
        // The footer view shown while the next page loads, fails or ends.
        adapter.setLoadMoreView(CommonLoadMoreView())
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        // The page is advanced before the request; observe rolls it back on ERROR.
        adapter.setOnLoadMoreListener({
            if (UserInfoStore.userCity != null) {
                cityName =
                    UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                cityName = ""
            }
            pageIndex += 1
            mViewModel.loadMoreArticleList(cityName, districtName, postName, sortOrder, postTypeList,lat,lng, pageIndex, 10)
        }, requireView().findViewById(R.id.recyclerView))
        // Looks up the tapped row in mAdapter.data by position and passes its postId to the detail
        // screen under the key "postId".
        adapter.setOnItemClickListener { _, _, position ->
            val pid = mAdapter.data[position].postId
            ActivityHelper.start(
                FulltimeDetailActivity::class.java,
                mapOf("postId" to pid)
            )
        }
        // The listeners above run only after initView returns, by which time mAdapter is set.
        mAdapter = adapter
        // The button sits in reloadView, which is shown on an empty result or a reload status;
        // pressing it retries from page 1 with the current filters.
        requireView().findViewById<TextView>(R.id.btnReload)
            .setOnClickListener {
                if (UserInfoStore.userCity != null) {
                    cityName =
                        UserInfoStore.userCity.toString().replace("\"", "")
                } else {
                    cityName = ""
                }
                pageIndex=1
                mViewModel.refreshArticleList(
                    cityName,
                    districtName,
                    postName,
                    sortOrder,
                    postTypeList,
                    lat,
                    lng,
                    pageIndex,
                    10
                )
            }
    }

    /**
     * Connects view-model output to the views and the event-bus filter messages to new requests;
     * all observers are tied to viewLifecycleOwner.
     */
    override fun observe() {
        super.observe()
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer {
            // The layout is looked up on each emission instead of being kept in a field.
            val mRefreshLayout =
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)// 刷新控件
            mRefreshLayout.isRefreshing = it

        })
        mViewModel.fullTimeList.observe(viewLifecycleOwner, Observer {
            // Each emission replaces the adapter's whole data set.
            mAdapter.setNewData(it)
        })
        mViewModel.commonReport.observe(viewLifecycleOwner, Observer {
            activity?.showCenterToast("" + it.message)
        })
        // empty and reloadStatus drive the same reloadView, so whichever emits last sets its
        // visibility.
        mViewModel.empty.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<View>(R.id.reloadView)
                .visibility = if (it) View.VISIBLE else View.GONE
        })
        mViewModel.commonCollect.observe(viewLifecycleOwner, Observer {
            activity?.showCenterToast("" + it.message)
        })
        mViewModel.commonSign.observe(viewLifecycleOwner, Observer {
            activity?.showCenterToast("" + it.message)
        })
        mViewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                // Stepping back keeps pageIndex on the last page that loaded, so a retry asks for
                // the failed page again.
                LoadMoreStatus.ERROR -> {
                    pageIndex--
                    mAdapter.loadMoreFail()
                }
                // Clears the loading state so the next scroll to the end can request another page.
                LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                // Marks the list as fully loaded.
                LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                else -> {
                }
            }

        })
        mViewModel.reloadStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<View>(R.id.reloadView)
                .visibility = if (it) View.VISIBLE else View.GONE

        })
        // A district change keeps the other filters and reloads from page 1. The list is filtered by
        // the district's name, which comes on "districtNameFull" ("districtName" carries its code).
        LiveEventBus
            .get("districtNameFull", String::class.java)
            .observe(viewLifecycleOwner,
                androidx.lifecycle.Observer {
                    //接收传递的区信息
                    districtName = it
                    // The field is reset even though the request passes a literal 1, so a later
                    // load-more continues from page 2.
                    pageIndex = 1
                    mViewModel.refreshArticleList(
                        cityName,
                        districtName,
                        postName,
                        sortOrder,
                        postTypeList,
                        lat,
                        lng,
                        1,
                        10
                    )

                }
            )


        // Both "confirm" and "cancel" take the post types from App.instance.dictId. Any other
        // string keeps the current list, but the list is still refreshed.
        LiveEventBus
            .get("confirm", String::class.java)
            .observe(viewLifecycleOwner,
                androidx.lifecycle.Observer {
                    //接收传递的岗位类型列表
                    if (it == "confirm") {
                        postTypeList = App.instance.dictId
                    }
                    if (it == "cancel") {
                        postTypeList = App.instance.dictId
                    }
                    pageIndex = 1
                    mViewModel.refreshArticleList(
                        cityName,
                        districtName,
                        postName,
                        sortOrder,
                        postTypeList,
                        lat,
                        lng,
                        pageIndex,
                        10
                    )

                }
            )


        LiveEventBus
            .get("sortOrder", String::class.java)
            .observe(viewLifecycleOwner,
                androidx.lifecycle.Observer {
                    //接收传递的排序类型
                    sortOrder = it
                    // lat and lng are only updated when the sort is "lately" and a location is
                    // stored. Otherwise the previous coordinates stay, 0.0 until then.
                    if(sortOrder=="lately" && UserInfoStore.userLocation != null){
                        // userLocation is read once for lat and again for lng.
                        lat=UserInfoStore.userLocation?.lat!!
                        lng=UserInfoStore.userLocation?.lng!!
                    }


                    pageIndex = 1
                    mViewModel.refreshArticleList(
                        cityName,
                        districtName,
                        postName,
                        sortOrder,
                        postTypeList,
                        lat,
                        lng,
                        1,
                        10
                    )

                }
            )
        //接收传递的城市
        LiveEventBus
            .get("getcity", String::class.java)
            .observe(viewLifecycleOwner, Observer {
            // The event payload is not used; the city is always reread from UserInfoStore.
            if (UserInfoStore.userCity != null) {
                cityName =
                    UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                cityName = ""
            }
            pageIndex = 1
            mViewModel.refreshArticleList(cityName, districtName, postName, sortOrder, postTypeList,lat,lng, 1, 10)
        })
        //岗位名称

        LiveEventBus
            .get("searchpostname", String::class.java)
            .observe(viewLifecycleOwner, Observer {
            // The search text replaces postName as given, including an empty string.
            postName = it
            pageIndex = 1
            mViewModel.refreshArticleList(
                cityName,
                districtName,
                postName,
                sortOrder,
                postTypeList,lat,lng,
                1,
                10
            )
        })
    }

    /**
     * Runs on first display: it logs the current filters under the tag "Interceptor", rereads the
     * city and loads page 1. Filters set by earlier events are kept.
     */
    override fun lazyLoadData() {
        Log.d("Interceptor", "-lazyLoadData-全职懒加载" + "cityName" + cityName + "-districtName-" + districtName + "-postName-" + postName + "-sortOrder-" + sortOrder + "-pageIndex-" + pageIndex + "-postTypeList-" + postTypeList+ "-lat-" + lat+ "-lng-" + lng)
        if (UserInfoStore.userCity != null) {
            cityName =
                UserInfoStore.userCity.toString().replace("\"", "")
        } else {
            cityName = ""


        }
        pageIndex = 1
        mViewModel.refreshArticleList(cityName, districtName, postName, sortOrder, postTypeList,lat,lng, 1, 10)


    }
    /**
     * Fulfils ScrollToTop by smooth-scrolling the list back to its first item.
     */
    override fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .smoothScrollToPosition(0)
    }

}
