/*
 * Shows a paged, pull-to-refresh list of task-enrollment records from PartEnrollViewModel and
 * sends taps on to detail or contract-signing screens. Loads from page 1 start through
 * partTimeTasks, called by the first lazy load, a swipe, the reload button or a refresh bus event.
 * Reaching the end of the list calls loadMoreList with pageIndex. Results come back through
 * LiveData watched in observe(): the record list replaces the adapter data and resets pageIndex,
 * while status streams drive the spinner, the load-more footer and the reload view. Tapping a
 * record's sign button collects its unsigned contracts and opens one signing page directly, or a
 * bottom dialog to choose one.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.DialogChooseAdater
import com.jalnero.fasttopost.adapter.PartEnrollTBSAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.loadmore.CommonLoadMoreView
import com.jalnero.fasttopost.common.loadmore.LoadMoreStatus
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.EmployeeBean
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.TBSDetailActivity
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.viewmodel.PartEnrollViewModel
import kotlinx.android.synthetic.main.fragment_fullenroll.*

class TBSFragment : BaseVmFragment<PartEnrollViewModel>(), ScrollToTop {

    // Holds the enrollment records shown in recyclerViewffe; the click handlers index into its
    // data by adapter position.
    private lateinit var mAdapter: PartEnrollTBSAdater
    // Page that the next load-more request asks for; it stays 0 until the first list delivery or a
    // reload sets it.
    private var pageIndex: Int = 0
    private var list = mutableListOf<EmployeeBean>()
    // Replaced each time the choose dialog builds its view, so its item clicks read the rows of
    // the dialog currently shown.
    lateinit var dialogAdapter: DialogChooseAdater

    companion object {
        fun newInstance() = TBSFragment()
    }


    override fun layoutRes() = R.layout.fragment_fullenroll

    override fun viewModelClass() = PartEnrollViewModel::class.java

    override fun initView() {
        swipeRefreshLayoutffe.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayoutffe.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        swipeRefreshLayoutffe.setOnRefreshListener {
            // The refresh listener reloads page 1. Its delivery then moves load-more on to page 2.
            pageIndex = 1
            mViewModel.partTimeTasks(2, pageIndex, 10)
        }
        mAdapter = PartEnrollTBSAdater().apply {
            setLoadMoreView(CommonLoadMoreView())

            bindToRecyclerView(recyclerViewffe)
            // Asks for pageIndex as it stands; nothing here advances it, only the list observer
            // and the reload paths set it.
            setOnLoadMoreListener({
                mViewModel.loadMoreList(2, pageIndex, 10)
            }, recyclerViewffe)

            // Opens TBSDetailActivity for the tapped record, passing its acceptEmpId as content
            // and its flexTaskId inside an IntentBean under the param_tbs key.
            setOnItemClickListener { adapter, view, position ->
                val employeeId = mAdapter.data[position].acceptEmpId
                val taskId = mAdapter.data[position].flexTaskId
                ActivityHelper.start(
                    TBSDetailActivity::class.java,
                    mapOf<String, Any>(
                        Pair(
                            "param_tbs",
                            IntentBean(
                                money = 2,
                                content = employeeId,
                                flexTaskId = taskId,
                            )
                        )
                    )
                )
            }


            setOnItemChildClickListener { adapter, view, position ->
                val list = mAdapter.data[position].contractInfos
                if (list.isNotEmpty()) {
                    if (view.id == R.id.goSign && checkLogin()) {
                        val textView: TextView = view.findViewById(R.id.goSign)
                        // The branch matches the button's visible label exactly, so a button
                        // showing any other text skips signing.
                        if (textView.text.toString() == "立即签约") {
                            this@TBSFragment.list.clear()
                            mAdapter.data[position].contractInfos.forEach {
                                // Only contracts the employee has not signed yet
                                if (it.employeeSignStatus != 2) {
                                    this@TBSFragment.list.add(
                                        EmployeeBean(
                                            name = it.companyActorName,
                                            url = it.employeeSignUrl
                                        )
                                    )
                                }
                            }
                            // One unsigned contract opens its signing URL straight in
                            // DetailActivity; any other count opens the chooser, so if every
                            // contract is already signed the chooser shows no rows.
                            if (this@TBSFragment.list.size == 1) {

                                ActivityHelper.start(
                                    DetailActivity::class.java,
                                    mapOf<String, Any>(
                                        Pair(
                                            "param_article",
                                            Article(link = this@TBSFragment.list[0].url, title = this@TBSFragment.list[0].name)
                                        )
                                    )
                                )
                            } else {
                                showChooseSignName(this@TBSFragment.list)
                            }
                        }
                    }
                }
            }
        }


        // Same reload as the swipe gesture: page 1, ten records, first argument 2 as in every
        // request here.
        btnReload.setOnClickListener {
            pageIndex = 1
            mViewModel.partTimeTasks(2, pageIndex, 10)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            // Keeps the swipe spinner in step with the view model's loading flag.
            refreshStatus.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayoutffe.isRefreshing = it
            })
            // Example: 10 records give (10 + 9) / 10 + 1 = 2, 15 records give 3, and an empty list
            // gives 1.
            partEnrollRecord.observe(viewLifecycleOwner, Observer {
                mAdapter.setNewData(it)//设置新的数据
                // Every delivery of a full list sets the page after its records (10 a page), so
                // the next load-more request asks for the page after the one just shown.
                pageIndex = (it.size + 9) / 10 + 1
            })
            // Maps the view model's load-more state onto the adapter footer; any state not listed
            // leaves the footer unchanged.
            loadMoreStatus.observe(viewLifecycleOwner, Observer {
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
            // Shows the reload view, whose btnReload restarts from page 1, whenever the view model
            // sets reloadStatus to true.
            reloadStatus.observe(viewLifecycleOwner, Observer {
                reloadViewffe.visibility = if (it) View.VISIBLE else View.GONE
            })
        }
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).observe(viewLifecycleOwner, Observer {

        })

        // Other screens can post the string tbsfragment on the refresh channel to make this list
        // reload page 1; any other value is ignored.
        LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer {
            if (it == "tbsfragment") {
                pageIndex = 1
                mViewModel.partTimeTasks(2, 1, 10)
            }
        })
    }

    // The first load asks for page 1 of ten records; pageIndex stays 0 until the list delivery
    // sets it.
    override fun lazyLoadData() {
        mViewModel.partTimeTasks(2, 1, 10)
    }

    // Builds a bottom dialog, dimmed by half, that lists contracts by company name; tapping one
    // opens its signing URL in DetailActivity, and cancel dismisses it.
    private fun showChooseSignName(list: MutableList<EmployeeBean>) {
        NiceDialog.init().setLayoutId(R.layout.dialog_choose_tbs)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val recyclerView = holder.convertView.findViewById<View>(R.id.recyclerView_dialog) as RecyclerView
                    (holder.convertView.findViewById<View>(R.id.cancel) as TextView).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialogAdapter = DialogChooseAdater().apply {
                        bindToRecyclerView(recyclerView)
                        setOnItemClickListener { adapter, view, position ->
                            ActivityHelper.start(
                                DetailActivity::class.java,
                                mapOf(
                                    Pair(
                                        "param_article",
                                        Article(
                                            link = dialogAdapter.data[position].url,
                                            title = dialogAdapter.data[position].name
                                        )
                                    )
                                )
                            )
                        }
                        setOnItemChildClickListener { adapter, view, position -> }
                    }
                    // Passes a copy, because the fragment's list is cleared and refilled on the
                    // next sign tap.
                    dialogAdapter.setNewData(list.toMutableList())
                }

            }).setDimAmount(0.5f)
            .setShowBottom(true)
            .show(childFragmentManager)
    }

    // Smoothly scrolls the record list back to its first row when asked through ScrollToTop.
    override fun scrollToTop() {
        recyclerViewffe.smoothScrollToPosition(0)
    }
}
