/*
 * Shows a pull-to-refresh list of contracts loaded through AgreeViewModel. The first lazy load and
 * every swipe call getContract. The view model's results come back as LiveData that observe wires
 * to the adapter, the refresh spinner, the load-more footer and the reload view. Tapping a row
 * opens DetailActivity with an Article built from that contract, so the detail screen can show it
 * like any article. A separate helper hands a URL to whichever external app can view it.
 */
package com.jalnero.fasttopost.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.ContractAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.viewmodel.AgreeViewModel
import kotlinx.android.synthetic.main.fragment_fulltime.*

class ContractFragment : BaseVmFragment<AgreeViewModel>(), ScrollToTop {
    override fun viewModelClass(): Class<AgreeViewModel> = AgreeViewModel::class.java


    private lateinit var mAdapter: ContractAdater

    companion object {
        fun newInstance() = ContractFragment()
    }
    // Builds an ACTION_VIEW intent for the parsed URL and tags it with this app's package as the
    // browser application id. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. If no
    // installed app can handle the URI, the ActivityNotFoundException is caught and only a warning
    // is logged, so the fragment does not crash.
    fun openPDFInBrowser(context: Context, url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            Log.w("error", "Activity was not found for intent, $intent")
        }
    }

    override fun initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            mViewModel.getContract()
        }

        // bindToRecyclerView attaches the adapter to recyclerView, and the CommonLoadMoreView is
        // the footer that later receives the complete, fail and end calls from observe.
        mAdapter = ContractAdater().apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(recyclerView)

            setOnItemClickListener { adapter, view, position ->
                // Falls back to the company name when the contract has no name
                ActivityHelper.start(
                    DetailActivity::class.java,
                    mapOf("param_article" to Article().apply {
                        // The contract file URL is passed as the article's link.
                        link = mAdapter.getData()[position].contractFileUrl
                        // TextUtils.isEmpty treats null and "" the same, so either one makes the
                        // title come from companyName.
                        var s=mAdapter.getData()[position].flexTaskContractName
                        if(TextUtils.isEmpty(s))
                        s=mAdapter.getData()[position].companyName
                        title=s
                    })
                )

            }


            setOnItemChildClickListener { adapter, view, position ->
            }
        }
        btnReload.setOnClickListener {
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            // The spinner follows refreshStatus, so it stops only when the view model reports the
            // load finished.
            refreshStatus.observe(viewLifecycleOwner, Observer { swipeRefreshLayout.isRefreshing = it })
            // setNewData replaces the whole list on each emission rather than appending to it.
            contractBeanData.observe(viewLifecycleOwner, Observer { mAdapter.setNewData(it) })
            // Only COMPLETED, ERROR and END change the footer; any other status leaves it as it
            // is.
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                when (it) {
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.ERROR -> mAdapter.loadMoreFail()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            })
            // The reload view is shown only while reloadStatus is true and removed from layout
            // otherwise.
            reloadStatus.observe(viewLifecycleOwner, Observer { reloadView.visibility = if (it) View.VISIBLE else View.GONE })
        }
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).observe(viewLifecycleOwner, Observer {
        })
        LiveEventBus.get("user_collect_updated", Pair::class.java).observe(viewLifecycleOwner, Observer {
        })
    }

    override fun lazyLoadData() {
        mViewModel.getContract()
    }

    override fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    override fun layoutRes(): Int = R.layout.fragment_fulltime
}
