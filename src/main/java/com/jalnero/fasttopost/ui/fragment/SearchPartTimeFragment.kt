/*
 * Shows a paged, pull-to-refresh list of part-time tasks filtered by region, search name, sort
 * order and post types, and opens a task's detail screen on tap. Filter values arrive through
 * event-bus observers in observe(); each one stores its value, resets pageIndex to 1 and asks
 * FullTimeViewModel for the first page. The view model's LiveData then drives the adapter
 * contents, the refresh spinner, the load-more footer and the reload view. Load-more increments
 * pageIndex before requesting, and an ERROR result steps it back.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.ParttimeAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.bus.Bus
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ui.activity.ParttimeDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import kotlinx.android.synthetic.main.fragment_fulltime.*

class SearchPartTimeFragment : BaseVmFragment<FullTimeViewModel>(), ScrollToTop {

    // Assigned in initView; the partTimedata and loadMoreStatus observers call it, and touching it
    // before assignment throws.
    private lateinit var mAdapter: ParttimeAdapter
    //页码
    private  var pageIndex = 0
    //页大小
    private val pageSize = 10
    // Filters start empty and are sent with every request, so a load-more page uses the same
    // filters as the first page.
    private var name = ""
    private var regionId = ""
    private var sortOrder = ""
    private var postTypeList= mutableListOf<String>()

    override fun layoutRes(): Int {
        return R.layout.fragment_fulltime
    }

    override fun viewModelClass(): Class<FullTimeViewModel> {
        return FullTimeViewModel::class.java
    }

    override fun initView() {
        swipeRefreshLayout.apply {
            setColorSchemeResources(
                R.color.color_main
            )
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            // Pull-to-refresh restarts from page 1 with the current filters; the list is replaced
            // when partTimedata emits.
            setOnRefreshListener{
                pageIndex = 1
                //刷新数据
                mViewModel.getPartTime(regionId,name,sortOrder, postTypeList, pageIndex, pageSize)
            }
        }
        mAdapter = ParttimeAdapter().apply {
            //加载更多绑定的view
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(recyclerView)
            // pageIndex goes up before the request, e.g. from 1 to 2; if loadMoreStatus reports
            // ERROR, the observer takes it back to 1, so the next load-more asks for page 2 again.
            setOnLoadMoreListener({
                //请求下一页数据
                pageIndex++
                mViewModel.loadMorePartTimeList(regionId,name,sortOrder, postTypeList, pageIndex, pageSize)
            }, recyclerView)
            // position indexes mAdapter.data directly, and the detail screen gets the item's
            // flexTaskId under the key "flexTaskId".
            setOnItemClickListener { _, view, position ->
                val item= mAdapter.data[position]
                var i=item.flexTaskId
                ActivityHelper.start(ParttimeDetailActivity::class.java,
                    mapOf("flexTaskId" to  i))

            }

            //item子view点击
            setOnItemChildClickListener { _, view, position ->
            }
        }

        btnReload.setOnClickListener {
            //网络出错时点击此按钮重新获取数据并刷新界面
            pageIndex = 1
            mViewModel.getPartTime(regionId,name,sortOrder, postTypeList, pageIndex = 1, pageSize)
        }
    }


    override fun observe() {
        super.observe()

        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed;
        // each filter event refetches page 1.
        LiveEventBus.get("districtName", String::class.java).observe(viewLifecycleOwner, Observer {
            regionId=it
            pageIndex = 1
            mViewModel.getPartTime(regionId,name,sortOrder, postTypeList, pageIndex = 1, pageSize)

        })

        Bus.observe<String>("searchpostname", viewLifecycleOwner){
            name=it
            pageIndex = 1
            mViewModel.getPartTime(regionId,name,sortOrder, postTypeList, pageIndex = 1, pageSize)

        }

        LiveEventBus.get("sortOrder", String::class.java).observe(viewLifecycleOwner, Observer {
            sortOrder=it
            pageIndex = 1
            mViewModel.getPartTime(regionId,name,sortOrder, postTypeList, pageIndex = 1, pageSize)

        })

        // "confirm" and "cancel" both take the post types from App.instance.dictId; any other
        // value keeps the current list but still refetches page 1.
        LiveEventBus.get("confirm", String::class.java).observe(viewLifecycleOwner, Observer {
            if(it=="confirm"){
                postTypeList= App.instance.dictId
            }
            if(it=="cancel"){
                postTypeList= App.instance.dictId
            }
            pageIndex = 1
            mViewModel.getPartTime(regionId,name,sortOrder, postTypeList, pageIndex, pageSize)

        })



        // Both empty and reloadStatus set reloadView's visibility, so whichever emits last decides
        // it.
        mViewModel.empty.observe(viewLifecycleOwner, Observer { empty ->
            reloadView.visibility =
                if (empty) {
                    View.VISIBLE
                } else View.GONE
        })



        //监听刷新状态
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer { state ->
            swipeRefreshLayout.isRefreshing = state
        })
        mViewModel.partTimedata.observe(viewLifecycleOwner, Observer { data ->
            //设置数据
            mAdapter.setNewData(data)
        })

        // Maps the view model's load-more state onto the adapter footer; any other state leaves
        // the footer unchanged.
        mViewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                LoadMoreStatus.ERROR -> {
                    pageIndex--
                    mAdapter.loadMoreFail()
                }
                LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                else -> {
                }
            }
        })
        //请求错误 显示重新加载按钮
        mViewModel.reloadStatus.observe(viewLifecycleOwner, Observer { reload ->
            reloadView.visibility = if (reload) View.VISIBLE else View.GONE
        })
    }


    // Loads page 1 with whatever filters are already stored, which start empty.
    override fun lazyLoadData() {
        pageIndex=1
        mViewModel.getPartTime(regionId,name,sortOrder, postTypeList, pageIndex, pageSize)
    }

    override fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    companion object {
        /**
         * Takes no arguments; all filters reach the fragment later through bus events.
         */
        fun newInstance(): SearchPartTimeFragment {
            return SearchPartTimeFragment()
        }
    }


}
