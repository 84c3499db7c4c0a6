/*
 * Shows one entity's details at a job fair, with its photos, benefit tags and a paged list of its
 * posts, all fetched through JobFairViewModel. initView reads jobFairId and entityId from the
 * arguments, requests the detail and wires the photo list, swipe refresh, load-more list and
 * reload button. lazyLoadData fetches the first page of posts, and observe binds the view model's
 * LiveData and two LiveEventBus events to the views. pageIndex is shared state: refresh, reload
 * and lazy load reset it to 1, load more increments it, and a load-more error decrements it.
 */
package com.jalnero.fasttopost.ui.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.JobPhotosAdater
import com.jalnero.fasttopost.adapter.QyPostListAdater
import com.jalnero.fasttopost.adapter.TagJobAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.ui.activity.PostDetailActivity
import com.jalnero.fasttopost.ui.viewmodel.JobFairViewModel
import kotlinx.android.synthetic.main.fragment_aboutus.view.*

class AboutUsFragment : BaseVmFragment<JobFairViewModel>(), ScrollToTop {

    // Starts at 0; the first request always comes from lazyLoadData, refresh or reload, each of
    // which sets it to 1 before calling the view model.
    private var pageIndex: Int = 0
    private lateinit var mAdapter: QyPostListAdater
    private lateinit var mAdapterPhoto: JobPhotosAdater
    private var jobFairId: String = ""
    private var entityId: String = ""
    companion object {
        fun newInstance()= AboutUsFragment()
    }

    override fun layoutRes(): Int  = R.layout.fragment_aboutus

    override fun viewModelClass()= JobFairViewModel::class.java

    override fun initView() {
        // Both argument keys are required, since a missing bundle or key throws at the !! here.
        jobFairId = arguments!!.getString("jobFairId")!!
        entityId = arguments!!.getString("entityId")!!
        mViewModel.getCompanyDetail(jobFairId, entityId)
        mAdapterPhoto = JobPhotosAdater().also {
            it.bindToRecyclerView(requireView().recycler_photos)
        }
        requireView().swipeRefreshLayout.run {
            setColorSchemeResources(R.color.color_main)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // Restarting from page 1 with page size 10 makes the next qyDataRecord value
                // replace the list.
                pageIndex = 1
                mViewModel.getQyPostList(jobFairId,entityId,pageIndex,10)
            }
        }
        mAdapter = QyPostListAdater().apply {
            setLoadMoreView(CommonLoadMoreView())
            bindToRecyclerView(requireView().recyclerView)
            setOnLoadMoreListener({
                // Incremented before the request, so after page 1 load more asks for page 2; if
                // that fails, the ERROR branch puts it back to 1 and the next attempt asks for 2
                // again.
                pageIndex++
                mViewModel.loadMoreQyPostList(jobFairId,entityId,pageIndex,10)
            }, requireView().recyclerView)
            // Opens the detail screen with postId, or iparkPostId when postId is null, and tags
            // the source as "aboutus".
            setOnItemClickListener { _, _, position ->
                ActivityHelper.start(
                    PostDetailActivity::class.java,
                    mapOf(
                        "jobFairId" to mAdapter.data[position].jobFairId,
                        "postId" to if(mAdapter.data[position].postId!=null) mAdapter.data[position].postId else mAdapter.data[position].iparkPostId,
                        "where" to "aboutus"
                    )
                )
            }
        }

        requireView().btnReload.setOnClickListener {
            pageIndex = 1
            mViewModel.getQyPostList(jobFairId,entityId,pageIndex,10)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            // These bus events are observed with viewLifecycleOwner, so they stop with the
            // fragment's view.
            LiveEventBus.get("expand", Boolean::class.java).observe(viewLifecycleOwner, Observer {
                if(it) {
                    // The collapse runs 200 ms later, on the view shown then; none if the screen has
                    // been left.
                    requireView().appBarLayout.postDelayed(Runnable {
                        view?.appBarLayout?.setExpanded(false)
                    }, 200)
                }
            })
            // A true "job" event expands the app bar again and scrolls the post list back to its
            // first item.
            LiveEventBus.get("job", Boolean::class.java).observe(viewLifecycleOwner, Observer {
                if(it) {
                    requireView().appBarLayout.setExpanded(true)
                    scrollToTop()
                }
            })
            jfData.observe(viewLifecycleOwner, Observer {
                if(!TextUtils.isEmpty(it.description))
                    requireView().description.text = it.description
                // A null or empty url list hides the photo list and shows photostext instead.
                if(it.introduceImageUrls?.isNotEmpty() == true) {
                    requireView().recycler_photos.visibility = View.VISIBLE
                    requireView().photostext.visibility = View.GONE
                    mAdapterPhoto.setNewData(it.introduceImageUrls!!)
                } else {
                    requireView().photostext.visibility = View.VISIBLE
                    requireView().recycler_photos.visibility = View.GONE
                }
                // More than one tag is needed to show the flow layout; with one tag or none, for
                // example, tv_fltext is shown and the tags are hidden.
                if((it.corpBenefitTags?.size ?: 0)>1) {
                    requireView().tagFlowLayoutas.adapter = TagJobAdapter(it.corpBenefitTags!!)
                    requireView().tv_fltext.visibility = View.GONE
                } else {
                    requireView().tv_fltext.visibility = View.VISIBLE
                    requireView().tagFlowLayoutas.visibility = View.GONE
                }
            })
            qyDataRecord.observe(viewLifecycleOwner, Observer {
                // Each emitted value replaces the adapter's whole list.
                mAdapter.setNewData(it)
            })

            refreshStatus.observe(viewLifecycleOwner, Observer {
                requireView().swipeRefreshLayout.isRefreshing = it
            })

            loadMoreStatus.observe(viewLifecycleOwner, Observer {
                when (it) {
                    LoadMoreStatus.ERROR -> {
                        // Rolls back the increment made in the load-more listener so the failed
                        // page is requested again.
                        pageIndex--
                        mAdapter.loadMoreFail()
                    }
                    LoadMoreStatus.COMPLETED -> mAdapter.loadMoreComplete()
                    LoadMoreStatus.END -> mAdapter.loadMoreEnd()
                    else -> {}
                }
            })
            // reloadStatus and empty both drive reloadView, so whichever emits last decides
            // whether it is visible.
            reloadStatus.observe(viewLifecycleOwner, Observer {
                requireView().reloadView.visibility = if (it) View.VISIBLE else View.GONE
            })
            empty.observe(viewLifecycleOwner, Observer {
                requireView().reloadView.visibility = if (it) View.VISIBLE else View.GONE
            })
        }
    }

    // Reads the ids again and loads page 1, the same request that refresh and reload make.
    override fun lazyLoadData() {
        pageIndex = 1
        jobFairId = arguments!!.getString("jobFairId")!!
        entityId = arguments!!.getString("entityId")!!
        mViewModel.getQyPostList(jobFairId,entityId,pageIndex,10)
    }

    override fun scrollToTop() {
        requireView().recyclerView.smoothScrollToPosition(0)
    }

}
