/*
 * Shows a paged job-fair list that comes from FullTimeViewModel's new-year list calls, with
 * pull-to-refresh, load-more, a reload button and item taps that open a detail screen. Every
 * request passes the city, sort order, page index, a page size of 10 and coordinates. The city is
 * re-read from UserInfoStore before most requests. Bus events for city, sort and filter changes
 * restart the list at page 1. The view model's LiveData drives the adapter, the load-more state,
 * toasts and the reload panel.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.JobFairAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.JobFairDetailActivity
import com.jalnero.fasttopost.ui.activity.SearchActivity
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import com.umeng.analytics.MobclickAgent

class NewYearFragment : BaseVmFragment<FullTimeViewModel>(), ScrollToTop {


    companion object {
        fun newInstance(): NewYearFragment {
            return NewYearFragment()
        }
    }

    override fun viewModelClass() = FullTimeViewModel::class.java
    override fun layoutRes() = R.layout.fragment_fulltime
    private lateinit var mAdapter: JobFairAdapter
    /**
     * Starts at 0 and is set to 1 by each full reload; load-more raises it, and a failed load-more
     * lowers it again.
     */
    private var pageIndex = 0
    private var sortOrder: String = "intelligence"
    private var cityName: String = ""
    private var postTypeList: MutableList<String> = arrayListOf()
    /**
     * Stay 0.0 until a stored location is copied in by lazyLoadData or by choosing the "lately"
     * sort; after that they keep their last values for later requests.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    override fun initView() {
        cityName = if (UserInfoStore.userCity != null) {
            // The stored city text has its double quotes stripped, so a value printed as "\"X\""
            // becomes X; a null city gives an empty name.
            UserInfoStore.userCity.toString().replace("\"", "")
        } else {
            ""
        }
        MobclickAgent.onEvent(context, "Stringevent_id_shouye1-3")

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.color_main)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // A pull-to-refresh always restarts from the first page and picks up any city
                // change made since the last request.
                pageIndex = 1
                cityName = if (UserInfoStore.userCity != null) {
                    UserInfoStore.userCity.toString().replace("\"", "")
                } else {
                    ""
                }
                mViewModel.getNewYearList(cityName, sortOrder, pageIndex, 10, lat, lng)


            }
        }

        mAdapter = JobFairAdapter()
        mAdapter.setLoadMoreView(CommonLoadMoreView())
        mAdapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setOnLoadMoreListener({
            cityName = if (UserInfoStore.userCity != null) {
                UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                ""
            }
            // The page is raised before the request, so after pages 1 and 2 this asks for page 3.
            pageIndex++
            mViewModel.loadMoreNewYearList(cityName, sortOrder, pageIndex, 10, lat, lng)

        }, view!!.findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var jobfairid = mAdapter.data[position].jobFairId
            ActivityHelper.start(JobFairDetailActivity::class.java, mapOf("jobFairId" to jobfairid))
        }

        view!!.findViewById<TextView>(R.id.btnReload).setOnClickListener {
            pageIndex = 1
            cityName = if (UserInfoStore.userCity != null) {
                UserInfoStore.userCity.toString().replace("\"", "")
            } else {
                ""
            }
            mViewModel.getNewYearList(cityName, sortOrder, pageIndex, 10, lat, lng)
        }
    }



    override fun observe() {
        super.observe()
        mViewModel.apply {


            //城市变化
            LiveEventBus.get("getcity", String::class.java).observe(viewLifecycleOwner, Observer {


                // Unlike the other reads of the stored city, a null city here falls back to a
                // fixed city name instead of an empty string.
                cityName = if (UserInfoStore.userCity != null) {
                    UserInfoStore.userCity.toString().replace("\"", "")
                } else {
                    "苏州市"
                }
                pageIndex = 1
                mViewModel.getNewYearList(cityName, sortOrder, 1, 10, lat, lng)



            })


            //监听排序方式
            LiveEventBus.get("sortOrder", String::class.java).observe(viewLifecycleOwner, Observer {
                // The search screen posts its filters on the same keys; they are for its own lists,
                // so the home lists behind it stay as they are.
                if (ActivityHelper.currentActivity is SearchActivity) return@Observer
                sortOrder = it
                // Coordinates are refreshed only for the "lately" order when a location is stored;
                // other orders send whatever lat and lng were last set.
                if (sortOrder == "lately" && UserInfoStore.userLocation != null) {
                    lat = UserInfoStore.userLocation?.lat!!
                    lng = UserInfoStore.userLocation?.lng!!
                }
                pageIndex = 1
                mViewModel.getNewYearList(cityName, sortOrder, pageIndex, 10, lat, lng)
            })




            //监听筛选状态
            LiveEventBus.get("confirm", String::class.java).observe(viewLifecycleOwner, Observer {
                if (ActivityHelper.currentActivity is SearchActivity) return@Observer

                // Both the confirm and cancel values assign the same list from
                // App.instance.dictId; any other value leaves postTypeList unchanged but still
                // reloads page 1.
                if (it == "confirm") {
                    postTypeList = App.instance.dictId
                }
                if (it == "cancel") {
                    postTypeList = App.instance.dictId
                }
                pageIndex = 1
                mViewModel.getNewYearList(cityName, sortOrder, pageIndex, 10, lat, lng)
            })



            //定位失败
            locFailStatus.observe(viewLifecycleOwner, Observer {
                if (it) {
                    activity?.showCenterToast("定位失败，请检查定位权限")
                }
            })
            //刷新
            refreshStatus.observe(viewLifecycleOwner, Observer {
                // Keeps the swipe spinner in step with the view model's refresh flag, including
                // loads started by the bus events or the reload button.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            })

            jobFairDataRecord.observe(viewLifecycleOwner, Observer {

                // Each emitted list replaces the adapter's whole contents.
                mAdapter.setNewData(it)
            })

            commonReport.observe(viewLifecycleOwner, Observer {
                activity?.showCenterToast("${it.message}")
            })

            empty.observe(viewLifecycleOwner, Observer {
                view!!.findViewById<View>(R.id.reloadView).visibility = if (it) View.VISIBLE else View.GONE
                // The button label is overwritten on every emission, whether the panel is being
                // shown or hidden.
                view!!.findViewById<View>(R.id.reloadView).findViewById<TextView>(R.id.btnReload).text = "你所在的城市尚未开通，敬请关注"
            })
            commonCollect.observe(viewLifecycleOwner, Observer {
                activity?.showCenterToast("${it.message}")
            })
            commonSign.observe(viewLifecycleOwner, Observer {
                activity?.showCenterToast("${it.message}")
            })

            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.ERROR -> {
                        // Rolls the page back so a retry asks for the same page: after the failed
                        // page 3 request, pageIndex returns to 2, and the next load-more asks for
                        // 3 again.
                        pageIndex--
                        mAdapter.loadMoreFail()
                    }
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            })

            reloadStatus.observe(viewLifecycleOwner, Observer {
                // Shares the reload panel with the empty observer, so the panel's visibility is
                // set by whichever of the two emitted last.
                view!!.findViewById<View>(R.id.reloadView).visibility = if (it) View.VISIBLE else View.GONE
            })
        }

    }

    override fun lazyLoadData() {
        cityName = if (UserInfoStore.userCity != null) {
            UserInfoStore.userCity.toString().replace("\"", "")
        } else {
            ""
        }
        // Copies the stored coordinates once here; without a stored location, lat and lng keep
        // their current values.
        if (UserInfoStore.userLocation != null) {
            lat = UserInfoStore.userLocation?.lat!!
            lng = UserInfoStore.userLocation?.lng!!
        }

        pageIndex = 1
        // Passes a literal 1, the same value just stored in pageIndex.
        mViewModel.getNewYearList(cityName, sortOrder, 1, 10, lat, lng)
    }

    override fun scrollToTop() {
        // Animates the list back to its first item.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }
}
