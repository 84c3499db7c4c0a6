/*
 * Shows the detail of one task enrollment, passed in as an IntentBean extra under PARAM_TBS.
 * initView reads that extra, wires the cancel, collect, report and share buttons, sets up the
 * contract list adapter and asks the view model for the detail using the extra's money and
 * content. observe binds three view-model streams: the detail result fills every field and the
 * contract rows, the collect result flips the collect icon, and the loading flag shows or hides a
 * progress dialog. The detail observer writes to mAdapter, which is only assigned once the extra
 * has been read.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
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
import com.jalnero.fasttopost.util.formatGender
import com.jalnero.fasttopost.util.numFormat
import com.jalnero.fasttopost.util.showReportDiaLogPart
import kotlinx.android.synthetic.main.activity_tbsdetail.*

class TBSDetailActivity : BaseVmActivity<PartEnrollViewModel>() {

    private var link: String? = null

    // Assigned only when the PARAM_TBS extra is present. The click listeners read it later, when
    // they are tapped.
    private lateinit var intdata: IntentBean
    // Holds the contract rows. The detail observer fills it through setNewData.
    private lateinit var mAdapter: TbsAdater

    override fun viewModelClass(): Class<PartEnrollViewModel> = PartEnrollViewModel::class.java


    override fun initView() {
        super.initView()
        // The back button closes this screen through ActivityHelper, by class.
        ivBackAtd.setOnClickListener { ActivityHelper.finish(TBSDetailActivity::class.java) }
        intent?.apply {
            // If the extra is missing, nothing in this block runs: no listeners are set, no
            // request is made, and intdata and mAdapter stay uninitialized.
            getParcelableExtra<IntentBean>(PARAM_TBS)?.let {
                intdata=it
                llCancel.setOnClickListener {
                    mViewModel.partTimeCancel( intdata.content!!)
                }
                mAdapter = TbsAdater()
                // Attaches the adapter to recycler_salary, so rows appear as soon as data is set.
                mAdapter.bindToRecyclerView(recycler_salary)
                // Fires for clicks on child views inside a row. position indexes mAdapter.data, so
                // it matches the rows last passed to setNewData.
                mAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val vo = mAdapter.data[position]
                    if (view.id == R.id.tvSeeContract) {
                        // The label on the tapped row's tvSeeContract picks the target. "立即查看" opens
                        // contractFileUrl and "立即签约" opens signUrl. The title falls back to
                        // companyName when the contract name is empty.
                        if ((view as TextView).text == "立即查看") {
                            var title = vo.flexTaskContractName
                            if (TextUtils.isEmpty(title))
                                title = vo.companyName
                            ActivityHelper.start(DetailActivity::class.java, mapOf(DetailActivity.PARAM_ARTICLE to Article(
                                link = "${vo.contractFileUrl}",
                                title = title
                            )))
                        }
                        // Here view is already a TextView, smart-cast by the `as` in the check
                        // above.
                        if (view.text == "立即签约") {
                            var title = vo.flexTaskContractName
                            if (TextUtils.isEmpty(title))
                                title = vo.companyName
                            ActivityHelper.start(DetailActivity::class.java, mapOf(DetailActivity.PARAM_ARTICLE to Article(
                                link = "${vo.signUrl}",
                                title = title
                            )))
                        }

                    }
                }
                // Both money and content must be non-null here. The result arrives through
                // enrollPartDetailData, not as a return value.
                mViewModel.getEnrollDetail(intdata.money!!, intdata.content!!)
                offer_ic_connection_unfav.setOnClickListener {
                    // isSelected mirrors the collected state. A selected icon sends false, which
                    // cancels, and an unselected one sends true. The icon itself only flips when
                    // saveCancelStatus reports success.
                    if (offer_ic_connection_unfav.isSelected) {
                        mViewModel.saveCancelCollect(intdata.flexTaskId!!, 2, false)
                    } else {
                        mViewModel.saveCancelCollect(intdata.flexTaskId!!, 2, true)
                    }
                }
                offer_ic_connection_report.setOnClickListener {
                    // The dialog gets the view model and the task id, so the report goes through
                    // the same view model.
                    showReportDiaLogPart(mViewModel, intdata.flexTaskId!!, supportFragmentManager)
                }
                offer_ic_connection_share.setOnClickListener {
                    // Sharing requires a login. The link is SHARE_REDTAIL with the user's
                    // clientUserId appended; signed-out users are sent to the login screen
                    // instead.
                    if (UserInfoStore.isLogin())
                        ActivityHelper.start(DetailActivity::class.java, mapOf(DetailActivity.PARAM_ARTICLE to Article(
                            link = Contants.SHARE_REDTAIL + UserInfoStore.baseInfo!!.clientUserId,
                            title = "分享有礼"
                        )))
                    else
                        ActivityHelper.start(OneKeyLoginActivity::class.java)
                }
                // Only money values 2 and 4 change the status label. Any other value keeps the
                // text from the layout.
                if (intdata.money == 2) {
                    status.text = "待签约"
                }
                if (intdata.money == 4) {
                    status.text = "已完成"
                }

            }

        }
    }

    override fun observe() {
        super.observe()
        // Updates are wrapped in runOnUiThread so that every view write happens on the main
        // thread.
        mViewModel.enrollPartDetailData.observe(this, Observer { result ->
            runOnUiThread {
                // Restores the collect icon from the server, so the first toggle sends the right
                // flag.
                offer_ic_connection_unfav.isSelected = result.flexTaskDetailResultVo.isCollection
                postnameAtbc.text = result.flexTaskDetailResultVo.flexTaskName
                val numFormat = numFormat(result.flexTaskDetailResultVo.reward)
                postmoney.text = numFormat
                postmoney_unit.text = "元/${result.flexTaskDetailResultVo.payTypeName}"
                tagFlowLayout.visibility = View.GONE
                if (!TextUtils.isEmpty(result.flexTaskDetailResultVo.benifitStr)) {
                    val benifitStr = result.flexTaskDetailResultVo.benifitStr
                    // A comma-separated string such as "a,b" becomes the tags ["a","b"]. The tag
                    // layout is hidden first and shown again only when benifitStr is non-empty.
                    val split = benifitStr.split(",").toList()
                    tagFlowLayout.adapter = TagAdapter(split)
                    tagFlowLayout.visibility = View.VISIBLE
                }
                conditionNeed.text = result.flexTaskDetailResultVo.empNum.toString() + "人"
                // When isAgeLimit is true the label reads "no age limit". Otherwise ages 18 and 45
                // render as "18-45岁".
                if (result.flexTaskDetailResultVo.isAgeLimit)
                    conditionAge.text = "年龄不限"
                else
                    conditionAge.text = result.flexTaskDetailResultVo.ageStart.toString() + "-" + result.flexTaskDetailResultVo.ageEnd.toString() + "岁"

                // An empty contract list leaves the rows that were shown before.
                if (result.flexTaskContractVOList.isNotEmpty()) {
                    mAdapter.setNewData(result.flexTaskContractVOList)
                }
                conditionEducationName.text = result.flexTaskDetailResultVo.maxDiplomaName
                conditionSex.text = formatGender(result.flexTaskDetailResultVo.gender)

                // The remark views are only shown when rmk is non-null. This observer never hides
                // them again.
                result.flexTaskDetailResultVo.rmk?.let {
                    rmk.visibility = View.VISIBLE
                    tvline.visibility = View.VISIBLE
                    tvrmk.visibility = View.VISIBLE
                    tvrmk.text = it as String
                }

                // The dates are multiplied by 1000 before formatting, so they are read as seconds
                // and turned into milliseconds; for example 60 becomes 60000.
                date_slide.text = Utils.getFormatTime(result.flexTaskDetailResultVo.startDate * 1000L) + "至" + Utils.getFormatTime(result.flexTaskDetailResultVo.endDate * 1000L)
                posttime.text = "报名时间:" + Utils.getFormat(result.flexTaskDetailResultVo.signTime * 1000L)
                conditionWorktime.text = "不限"
                showCompanyName.text = result.flexTaskDetailResultVo.companyName
                // The region and the address are joined with no separator.
                tvAddress.text = "${result.flexTaskDetailResultVo.regionStr}${result.flexTaskDetailResultVo.addr}"
            }
        })
        mViewModel.saveCancelStatus.observe(this, Observer {
            // Only code 0 counts as success. The icon is then flipped locally rather than read
            // back from the server.
            if (it.code == 0) {
                offer_ic_connection_unfav.isSelected = !offer_ic_connection_unfav.isSelected
                if (offer_ic_connection_unfav.isSelected) {
                    showCenterToast("收藏成功")
                } else {
                    showCenterToast("取消收藏成功")
                }
            }
        })
        // true shows the wait dialog and false dismisses it.
        mViewModel.getDetailStatus.observe(this, Observer {
            if (it)
                showProgressDialog(R.string.wait)
            else
                dismissProgressDialog()
        })

    }

    override fun layoutRes(): Int {
        return R.layout.activity_tbsdetail
    }

    companion object {
        /**
         * The extra key under which callers must put the IntentBean.
         */
        const val PARAM_TBS = "param_tbs"
    }

}
