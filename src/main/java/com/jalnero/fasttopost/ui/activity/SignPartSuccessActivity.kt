/*
 * Shows a sign-up success screen with a paged list of recommended part-time jobs, queried by the
 * titlename of the IntentBean passed under PARAM_SIGN. initView reads that extra and wires
 * pull-to-refresh, load-more, item taps and the reload button to PartTimeViewModel calls. initData
 * asks for the first page of 10. observe feeds the view model's LiveData into the adapter, the
 * refresh spinner, the load-more footer and the reload view.
 */
package com.jalnero.fasttopost.ui.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.ParttimeAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.PartTimeViewModel
import com.jalnero.fasttopost.ui.widget.NormalTitleBar

class SignPartSuccessActivity : BaseVmActivity<PartTimeViewModel>() {
    /**
     * Advanced once per recommend emission, refreshes included; refresh and reload set it back to
     * 1 before asking for page 1. Load-more sends its current value as the page.
     */
    private var pageIndex = 0
    companion object{
        /**
         * Intent extra key; its value must be a Parcelable IntentBean, and every recommend query
         * sends that bean's titlename.
         */
        const val PARAM_SIGN = "param_sign"
    }
    override fun layoutRes(): Int {
        return R.layout.activity_sign_part_success
    }
    private lateinit var mAdapter: ParttimeAdapter
    private lateinit var article : IntentBean
    override fun viewModelClass(): Class<PartTimeViewModel> {
        return PartTimeViewModel::class.java
    }

    override fun initView() {
        super.initView()
        // Back closes this screen through ActivityHelper by class rather than by calling finish
        // directly.
        findViewById<NormalTitleBar>(R.id.normalAss).setOnBackListener { ActivityHelper.finish(SignPartSuccessActivity::class.java) }
        findViewById<NormalTitleBar>(R.id.normalAss).setTitleText("报名成功")
        // Everything in this block, article and mAdapter included, is set only when the extra is
        // present; otherwise both lateinit fields stay unset.
        intent?.getParcelableExtra<IntentBean>(PARAM_SIGN)?.let { it->
            article = it

            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).let { l ->
                l.setColorSchemeResources(R.color.color_main)
                l.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
                l.setOnRefreshListener {
                    pageIndex = 1
                    mViewModel.recommendPartList(article.titlename!!,1,10)
                }
            }
            mAdapter = ParttimeAdapter().apply {
                setLoadMoreView(CommonLoadMoreView())
                bindToRecyclerView(findViewById(R.id.recyclerViewAss))
                // Asks for the page held in pageIndex, size 10; the loadMoreStatus observer later
                // sets the footer to complete, failed or ended.
                setOnLoadMoreListener({
                    //加载更多
                    mViewModel.loadMorerecommendList(article.titlename!!,pageIndex ,10)

                }, findViewById(R.id.recyclerViewAss))
                // Opens the detail screen for the tapped item's flexTaskId, then closes this
                // screen, so going back from the detail screen does not return here.
                setOnItemClickListener { adapter, view, position ->
                    val item = mAdapter.data[position]
                    ActivityHelper.start(ParttimeDetailActivity::class.java,
                        mapOf(ParttimeDetailActivity.PARAM_FLEXTASKID to item.flexTaskId)
                    )
                    ActivityHelper.finish(SignPartSuccessActivity::class.java)
                }
            }
            //重新加载
            findViewById<TextView>(R.id.btnReload).setOnClickListener { pageIndex = 1; mViewModel.recommendPartList(article.titlename!!,1,10) }

        }


    }

    override fun initData() {
        super.initData()
        // Requests page 1 with size 10, reading the article that initView stored.
        mViewModel.recommendPartList(article.titlename!!,1,10)
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            recommend.observe(this@SignPartSuccessActivity, Observer { it ->
                mAdapter.setNewData(it)
                pageIndex += 1
            })
            // Both empty and reloadStatus set reloadView, so whichever emits last decides whether
            // it shows.
            empty.observe(this@SignPartSuccessActivity, Observer { bEmpty ->
                findViewById<View>(R.id.reloadView).visibility =
                    if (bEmpty) View.VISIBLE
                    else View.GONE
            })
            refreshStatus.observe(this@SignPartSuccessActivity, Observer { bRefresh ->
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = bRefresh
            })
            loadMoreStatus.observe(this@SignPartSuccessActivity, Observer { status ->
                when (status) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {
                    }
                }
            })
            reloadStatus.observe(this@SignPartSuccessActivity, Observer { bReload ->
                findViewById<View>(R.id.reloadView).visibility =
                    if (bReload) View.VISIBLE
                    else View.GONE
            })
        }
    }
}
