/*
 * Shows the screen after a successful sign-up and lists recommended posts for the post it was
 * opened with. initView reads an IntentBean and a RecordIntentData from the launching intent and
 * wires these controls: a button that sends a custom message, a share entry, pull-to-refresh, a
 * reload button and a paged list. initData asks FullTimeViewModel for page 1. The observe
 * callbacks push results and load states into the adapter and views. pageIndex is shared by the
 * recommend observer and the load-more listener and decides which page is requested next.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.FulltimeAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.RecordIntentData
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import com.jalnero.fasttopost.util.sendCustomMessage
import kotlinx.android.synthetic.main.activity_sign_success.*

class SignFullSuccessActivity : BaseVmActivity<FullTimeViewModel>() {

    // Created in initView; the observe callbacks call it, so it must exist before any LiveData
    // value arrives.
    private lateinit var mAdapter: FulltimeAdapter

    // Assigned only when both extras are present, and the complete button's listener is attached
    // after that assignment.
    private var record: RecordIntentData? = null

    // Example after a refresh: it is set to 1, the page-1 delivery raises it to 2, and the next
    // load-more asks for page 2.
    private var pageIndex = 0

    private lateinit var intentData: IntentBean


    override fun layoutRes(): Int {
        return R.layout.activity_sign_success
    }

    override fun initView() {
        super.initView()
        normalAss.setOnBackListener { ActivityHelper.finish(SignFullSuccessActivity::class.java) }
        normalAss.setTitleText("报名成功")
        // Without both extras the screen stays unwired
        val intentBean = intent?.getParcelableExtra<IntentBean>(PARAM_SIGN) ?: return
        intentData = intentBean
        // If only this extra is missing, intentData is already set but none of the listeners below
        // get attached.
        val recordIntentBean = intent?.getParcelableExtra<RecordIntentData>(PARAM_RECORD) ?: return
        record = recordIntentBean
        btnComplete.setOnClickListener {
            // A message is sent only when the bean carries non-empty content; otherwise a toast is
            // shown instead.
            if (!TextUtils.isEmpty(intentData.content)) {
                // record was set to a non-null value before this listener existed, so the !! reads
                // that value.
                sendCustomMessage(this, record!!, intentData.content!!)
            } else {
                showCenterToast("当前招聘专员不在线")
            }
        }
        ll_Retail.setOnClickListener {
            ActivityHelper.start(
                DetailActivity::class.java,
                mapOf(
                    DetailActivity.PARAM_ARTICLE to Article(
                        title = "分享有礼",
                        link = "${Contants.SHARE_REDTAIL}${UserInfoStore.baseInfo!!.clientUserId}"
                    )
                )
            )
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh always refetches page 1 with 10 items, the same request as initData
            // and the reload button; the page count starts over with it.
            pageIndex = 1
            mViewModel.recommend(intentData.postId!!, 1, 10)
        }

        mAdapter = FulltimeAdapter().apply {

            // The load-more footer is set before binding, so the adapter shows it once attached to
            // recyclerViewAss.
            setLoadMoreView(CommonLoadMoreView())

            bindToRecyclerView(recyclerViewAss)

            setOnLoadMoreListener({
                // Requests whatever page pageIndex currently holds, 10 items per page; the result
                // state comes back through loadMoreStatus.
                mViewModel.loadMorerecommendList(intentData.postId!!, pageIndex, 10)
            }, recyclerViewAss)

            setOnItemClickListener { _, _, position ->
                val postId = data[position].postId
                ActivityHelper.start(FulltimeDetailActivity::class.java, mapOf(FulltimeDetailActivity.PARAM_FULLTIME to postId))

            }
        }

        // Sends the same request as pull-to-refresh, but without touching the refresh spinner
        // itself.
        btnReload.setOnClickListener {
            pageIndex = 1
            mViewModel.recommend(intentData.postId!!, 1, 10)
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.recommend(intentData.postId!!, 1, 10)
    }

    override fun viewModelClass(): Class<FullTimeViewModel> {
        return FullTimeViewModel::class.java
    }

    override fun observe() {
        super.observe()
        mViewModel.recommend.observe(this, Observer {
            mAdapter.setNewData(it)
            // Each recommend delivery replaces the list and advances the page index that load-more
            // sends next; refresh and reload set it back to 1 before asking for page 1.
            pageIndex++
        })

        mViewModel.empty.observe(this, Observer {
            reloadView.visibility = if (it) View.VISIBLE else View.GONE
        })

        mViewModel.refreshStatus.observe(this, Observer {
            swipeRefreshLayout.isRefreshing = it
        })

        mViewModel.loadMoreStatus.observe(this, Observer {
            // Only COMPLETED, ERROR and END change the footer; any other status leaves it as it
            // is.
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
                else -> {}
            }
        })
        // reloadView is also driven by the empty observer, so whichever of the two emits last sets
        // its visibility.
        mViewModel.reloadStatus.observe(this, Observer {
            reloadView.visibility = if (it) View.VISIBLE else View.GONE
        })

    }

    companion object {
        /**
         * Extra holding the IntentBean; PARAM_RECORD holds the RecordIntentData.
         */
        const val PARAM_SIGN = "param_sign"
        const val PARAM_RECORD = "param_sign1"
    }
}
