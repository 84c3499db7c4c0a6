/*
 * Shows the detail screen for a flexible task the user has enrolled in. initView reads an
 * IntentBean from the launching intent, binds one adapter for task summaries and one for
 * contracts, wires the click listeners, and asks PartEnrollViewModel for the detail with
 * getEnrollDetail. observe() then fills the views from the view model's LiveData, toggles the
 * progress dialog and flips the collect button. The detail observer writes to both lateinit
 * adapters, so it depends on initView having found a non-null parameter first. The collect
 * button's isSelected state is both read by its click listener and updated by the observers.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.OnGOAdapter
import com.jalnero.fasttopost.adapter.TagAdapter
import com.jalnero.fasttopost.adapter.TbsAdater
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import com.jalnero.fasttopost.ui.viewmodel.PartEnrollViewModel
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.dpToPx
import com.jalnero.fasttopost.util.formatGender
import com.jalnero.fasttopost.util.numFormat
import com.jalnero.fasttopost.util.showReportDiaLogPart
import kotlinx.android.synthetic.main.activity_ongoingdetail.*

class OngoingDetailActivity : BaseVmActivity<PartEnrollViewModel>() {
    companion object {
        const val PARAM_ONGOING = "param_ongoing"
    }

    private var link: String? = null
    // Passed unchanged as the first argument of getEnrollDetail; nothing in this class reassigns
    // it.
    private var type = 3
    // Holds the task summaries; its item count sets the height of llExpand when the list is
    // expanded.
    lateinit var mAdapter: OnGOAdapter
    // Holds the contract rows; the child-click listener reads the tapped row from it by position.
    lateinit var mAdapterSign: TbsAdater
    private lateinit var intdata: IntentBean
    override fun viewModelClass() = PartEnrollViewModel::class.java
    override fun initView() {
        super.initView()
        ivBackAtd.setOnClickListener {
            ActivityHelper.finish(OngoingDetailActivity::class.java)
        }
        if (intent != null) {
            // If the extra is missing, no listener is set and neither adapter is assigned, so the
            // rest of the screen stays inert.
            var param = intent.getParcelableExtra<IntentBean>(PARAM_ONGOING)
            param?.let {
                intdata = it
                var adapterS = OnGOAdapter()
                adapterS.bindToRecyclerView(recyclerViewAongo)
                mAdapter = adapterS

                //设置签约合同的
                val adapter = TbsAdater()
                adapter.bindToRecyclerView(recycler_salary)
                //绑定签约合同的调起方式
                adapter.setOnItemChildClickListener { _, view, i ->
                    val article = mAdapterSign.data[i]
                    when (view.id) {
                        R.id.tvSeeContract -> {
                            // The action depends on the tapped label's text. "立即查看" opens the contract file
                            // and "立即签约" opens the signing URL. Both fall back to companyName when
                            // flexTaskContractName is empty.
                            if ((view as TextView).text.equals("立即查看")) {
                                var flexTaskContractName = article.flexTaskContractName
                                if (TextUtils.isEmpty(flexTaskContractName)) {
                                    flexTaskContractName = article.companyName
                                }

                                // Opens DetailActivity with an Article whose title is the contract
                                // name and whose link is the contract file URL.
                                ActivityHelper.start(
                                    DetailActivity::class.java,
                                    mapOf(DetailActivity.PARAM_ARTICLE
                                            to Article(
                                        title = flexTaskContractName,
                                        link = "" + article.contractFileUrl
                                    ))
                                )
                            }

                            // This is a separate check, not an else branch, but a label cannot
                            // match both texts, so at most one page opens per tap.
                            if (view.text.equals("立即签约")) {
                                var flexTaskContractName = article.flexTaskContractName
                                if (TextUtils.isEmpty(flexTaskContractName)) {
                                    flexTaskContractName = article.companyName
                                }
                                ActivityHelper.start(
                                    DetailActivity::class.java,
                                    mapOf(DetailActivity.PARAM_ARTICLE
                                            to Article(
                                        title = flexTaskContractName,
                                        link = "" + article.signUrl
                                    ))
                                )
                            }
                        }
                    }
                }

                // Stored so that both the click handler above and the detail observer can reach
                // the same adapter.
                mAdapterSign = adapter

                // Expands llExpand to 120dp per summary row; for example, 3 rows gives 360dp
                // converted to pixels. This listener leaves tvExpand's label and icon unchanged.
                llExpand2.setOnClickListener {
                    val params: ViewGroup.LayoutParams = llExpand.layoutParams
                    params.height = (mAdapter.data.size * 120f).dpToPx().toInt()
                    llExpand.layoutParams = params
                }

                // Collapses llExpand back to a single 120dp row without resetting tvExpand.
                totalmoney.setOnClickListener {
                    val params: ViewGroup.LayoutParams = llExpand.layoutParams
                    params.height = 120f.dpToPx().toInt()
                    llExpand.layoutParams = params
                }

                // The branch is chosen by the current label text, so the label doubles as the
                // expand state. For example, 4 rows expand to 480dp, and collapsing always returns
                // to 120dp.
                tvExpand.setOnClickListener {
                    if (tvExpand.text.equals("展开全部")) {
                        val params: ViewGroup.LayoutParams = llExpand.layoutParams
                        params.height = (mAdapter.data.size * 120f).dpToPx().toInt()
                        llExpand.layoutParams = params
                        tvExpand.text = "全部收起"
                        imgExpand.setImageResource(R.mipmap.up)
                    } else if (tvExpand.text.equals("全部收起")) {
                        tvExpand.text = "展开全部"
                        imgExpand.setImageResource(R.mipmap.more)
                        val params: ViewGroup.LayoutParams = llExpand.layoutParams
                        params.height = 120f.dpToPx().toInt()
                        llExpand.layoutParams = params
                    }
                }

                //数据填充
                mViewModel.getEnrollDetail(type, param.content!!)

                //收藏问题
                offer_ic_connection_unfav.setOnClickListener {
                    // isSelected mirrors the current collection state set by the observers. A
                    // selected button requests false (uncollect), and an unselected one requests
                    // true (collect).
                    if (offer_ic_connection_unfav.isSelected) {
                        mViewModel.saveCancelCollect(param.flexTaskId!!, 2, false)
                    } else {
                        mViewModel.saveCancelCollect(param.flexTaskId!!, 2, true)
                    }
                }


                offer_ic_connection_report.setOnClickListener {
                    // Opens the report dialog for this task id, using the view model and this
                    // activity's fragment manager.
                    showReportDiaLogPart(mViewModel, param.flexTaskId!!, supportFragmentManager)

                }

                offer_ic_connection_share.setOnClickListener {
                    // Sharing needs a logged-in user because the share link ends with their
                    // clientUserId. Otherwise the login screen opens instead.
                    if (UserInfoStore.isLogin()) {
                        ActivityHelper.start(
                            DetailActivity::class.java,
                            mapOf(DetailActivity.PARAM_ARTICLE
                                    to Article(
                                title = "分享有礼",
                                link = Contants.SHARE_REDTAIL + UserInfoStore.baseInfo!!.clientUserId
                            ))
                        )
                    } else {
                        ActivityHelper.start(OneKeyLoginActivity::class.java)
                    }

                }
            }

        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            this.saveCancelStatus.observe(this@OngoingDetailActivity, Observer {
                // The button only flips on code 0, and its previous selection decides which toast
                // appears. Any other code leaves the state unchanged and shows nothing.
                if (it.code == 0 && offer_ic_connection_unfav.isSelected) {
                    //原来是收藏状态 现在 取消收藏
                    offer_ic_connection_unfav.isSelected = false
                    showCenterToast(this@OngoingDetailActivity, "该职位取消收藏成功")
                } else if (it.code == 0 && !offer_ic_connection_unfav.isSelected) {
                    showCenterToast(this@OngoingDetailActivity, "该职位收藏成功")
                    offer_ic_connection_unfav.isSelected = true
                }

            })

            // A true status shows the waiting dialog and false dismisses it, so the view model
            // must emit false when loading ends.
            getDetailStatus.observe(this@OngoingDetailActivity, Observer { status ->
                //let it loading
                if (status)
                    showProgressDialog(R.string.wait)
                else
                    dismissProgressDialog()

            })

            // Fills every detail field from one response, which holds flexTaskDetailResultVo, the
            // contract list, the summary list and totalMoney.
            this.enrollPartDetailData.observe(this@OngoingDetailActivity, Observer { data ->
                runOnUiThread {
                    postnameAtbc.text = data.flexTaskDetailResultVo.flexTaskName
                    offer_ic_connection_unfav.isSelected = data.flexTaskDetailResultVo.isCollection
                    postmoney.text = numFormat(data.flexTaskDetailResultVo.reward)
                    postmoney_unit.text = "元/" + data.flexTaskDetailResultVo.payTypeName
                    // Tags are hidden first and shown only when benifitStr is non-empty. The
                    // string is split on commas, so "a,b" becomes two tags.
                    tagFlowLayout.visibility = View.GONE
                    if (!TextUtils.isEmpty(data.flexTaskDetailResultVo!!.benifitStr)) {
                        tagFlowLayout.adapter = TagAdapter(data.flexTaskDetailResultVo!!.benifitStr!!.split(",").toList())
                        tagFlowLayout.visibility = View.VISIBLE
                    }
                    conditionNeed.text = data.flexTaskDetailResultVo.empNum.toString()

                    // Only an explicit true shows no age limit. A false or null value shows the
                    // range, for example 18 and 45 become "18-45岁".
                    if (data.flexTaskDetailResultVo.isAgeLimit == true) {
                        conditionAge.text = "年龄不限"
                    } else {
                        conditionAge.text = data.flexTaskDetailResultVo.ageStart.toString() + "-" + data.flexTaskDetailResultVo.ageEnd.toString() + "岁"
                    }

                    conditionEducationName.text = data.flexTaskDetailResultVo.maxDiplomaName
                    conditionSex.text = formatGender(data.flexTaskDetailResultVo.gender)

                    // An empty contract list leaves the adapter's previous data in place instead
                    // of clearing it.
                    if (!data.flexTaskContractVOList.isEmpty()) {
                        this@OngoingDetailActivity.mAdapterSign.setNewData(data.flexTaskContractVOList)
                    }

                    // The remark views are made visible only when rmk is non-null; otherwise they
                    // keep their layout visibility.
                    data.flexTaskDetailResultVo.rmk?.let { it ->
                        //初始化 备注要求
                        rmk.visibility = View.VISIBLE
                        tvline.visibility = View.VISIBLE
                        tvrmk.visibility = View.VISIBLE
                        tvrmk.text = it as String
                    }

                    // signTime is multiplied by 1000 as a Long before formatting, so 1600000000
                    // becomes 1600000000000.
                    posttime.text = "报名时间:" + Utils.getFormat(data.flexTaskDetailResultVo.signTime * 1000L)
                    conditionWorktime.text = "不限"

                    totalmoney.text = data.totalMoney.toString()
                    showCompanyName.text = data.flexTaskDetailResultVo.companyName
                    tvAddress.text = data.flexTaskDetailResultVo.regionStr + data.flexTaskDetailResultVo.addr
                    // With no summaries the whole expandable block is hidden. With two or more,
                    // llAll is shown; a single row leaves llAll at its layout default.
                    if (data.taskSummaryVOList == null || data.taskSummaryVOList.isEmpty()) {
                        llExpand.visibility = View.GONE
                    } else {
                        if (data.taskSummaryVOList.size >= 2) {
                            llAll.visibility = View.VISIBLE
                        }
                        mAdapter.setNewData(data.taskSummaryVOList)
                    }
                }

            })
        }
    }


    // Supplies the layout that the base class inflates, which also provides the synthetic view
    // references used above.
    override fun layoutRes(): Int {
        return R.layout.activity_ongoingdetail
    }
}
