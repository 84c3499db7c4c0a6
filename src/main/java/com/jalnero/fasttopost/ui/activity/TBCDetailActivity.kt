/*
 * Shows the details of a part-time task the user has enrolled in, and lets them cancel the
 * enrollment, collect or uncollect the task, report it or share. initView reads the IntentBean
 * passed under PARAM_TBC, asks PartEnrollViewModel for the enrollment detail and wires the click
 * handlers; observe binds each ViewModel LiveData to the screen. The favourite icon's selected
 * flag is the shared state: the loaded detail sets it, a click reads it to choose between
 * collecting and uncollecting, and a successful save flips it. A successful cancel posts a refresh
 * event and closes the page.
 */
package com.jalnero.fasttopost.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.TagAdapter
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
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 职位报名详情页
 */
class TBCDetailActivity : BaseVmActivity<PartEnrollViewModel>() {
    /**
     * Assigned only when the PARAM_TBC extra is present, yet the cancel, collect and report
     * listeners all read it.
     */
    private lateinit var intdata: IntentBean
    /**
     * Passed unchanged as the first argument of getEnrollDetail; nothing here reassigns it.
     */
    private var type = 1
    private var postId: String? = null
    companion object{
        const val PARAM_TBC = "param_tbc"
    }
    override fun viewModelClass(): Class<PartEnrollViewModel> = PartEnrollViewModel::class.java

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.ivBackAtd).setOnClickListener {
            // Closes the page through ActivityHelper rather than calling finish() directly.
            ActivityHelper.finish(TBCDetailActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llCancel).setOnClickListener {
            // Cancels by the IntentBean content, the same id used to load the detail.
            mViewModel.partTimeCancel(intdata.content!!)
        }
        intent?.let {
            it.getParcelableExtra<IntentBean>(PARAM_TBC)?.let {data ->
                intdata = data
                // The detail request starts before the listeners below are attached; its result
                // arrives through enrollPartDetailData in observe.
                mViewModel.getEnrollDetail(type,intdata.content!!)

                findViewById<ImageView>(R.id.offer_ic_connection_unfav).setOnClickListener {
                   // The current selected flag picks the action: selected sends false (uncollect),
                   // unselected sends true (collect), with 2 as the fixed second argument.
                   if (findViewById<ImageView>(R.id.offer_ic_connection_unfav).isSelected)
                        mViewModel.saveCancelCollect(intdata.titlename!!,2,false)
                    else
                    mViewModel.saveCancelCollect(intdata.titlename!!,2,true)
                }
                findViewById<ImageView>(R.id.offer_ic_connection_report).setOnClickListener {
                    showReportDiaLogPart(mViewModel, intdata.titlename!!,supportFragmentManager)
                }
                findViewById<LinearLayout>(R.id.offer_ic_connection_share).setOnClickListener {
                    // Logged-in users open DetailActivity with a share link built from the
                    // SHARE_REDTAIL prefix plus their clientUserId; other users go to one-key
                    // login instead.
                    if (UserInfoStore.isLogin())
                        ActivityHelper.start(
                            DetailActivity::class.java, mapOf(DetailActivity.PARAM_ARTICLE
                                    to Article(title = "分享有礼", link = Contants.SHARE_REDTAIL + UserInfoStore.getBaseInfo()!!.clientUserId)
                            )
                        )
                    else
                        ActivityHelper.start(
                            OneKeyLoginActivity::class.java
                        )

                }

            }
        }

    }

    override fun observe() {
        super.observe()
        mViewModel.commonCancel.observe(this, Observer {
            showCenterToast(it.message)
            // Only code 0 counts as success; the message is toasted in every case.
            if (it.code == 0)
            {
                // Posts the string "tbcfragment" on the "refresh" channel, so any listener on that
                // key can reload before this page closes.
                LiveEventBus.get("refresh", String::class.java).post("tbcfragment")
                ActivityHelper.finish(TBCDetailActivity::class.java)
            }
        })

        mViewModel.getDetailStatus.observe(this, Observer {
           // true shows the wait dialog and false hides it, so the ViewModel must send false once
           // loading ends.
           if (it)
               showProgressDialog(R.string.wait)
            else
               dismissProgressDialog()
        })
        mViewModel.saveCancelStatus.observe(this, Observer {
            if (it.code == 0)
            {
                // The icon is flipped only after the server reports code 0, so a failed save
                // leaves it unchanged; the toast reports whichever change just took effect.
                if (findViewById<ImageView>(R.id.offer_ic_connection_unfav).isSelected) {
                    showCenterToast("该职位取消收藏成功")
                    findViewById<ImageView>(R.id.offer_ic_connection_unfav).isSelected = false
                }else if (!findViewById<ImageView>(R.id.offer_ic_connection_unfav).isSelected) {
                    showCenterToast("该职位收藏成功")
                    findViewById<ImageView>(R.id.offer_ic_connection_unfav).isSelected = true
                }
            }
        })
        mViewModel.enrollPartDetailData.observe(this, Observer {
            runOnUiThread {
                // Seeds the favourite state that the click handler reads later.
                findViewById<ImageView>(R.id.offer_ic_connection_unfav).isSelected = it.flexTaskDetailResultVo.isCollection
                findViewById<TextView>(R.id.postnameAtbc).text = it.flexTaskDetailResultVo.flexTaskName
                val salary = numFormat(it.flexTaskDetailResultVo.reward)
                findViewById<TextView>(R.id.postmoney).text = salary
                findViewById<TextView>(R.id.postmoney_unit).text = "元/${it.flexTaskDetailResultVo.payTypeName}"
                // Hidden first, so the tags show only when benifitStr is non-empty.
                findViewById<TagFlowLayout>(R.id.tagFlowLayout).visibility = View.GONE
                if (!TextUtils.isEmpty(it.flexTaskDetailResultVo.benifitStr))
                {
                    // Splits on commas, so "a,b" gives two tags and "a," gives "a" plus an empty
                    // tag.
                    val benefitList = it.flexTaskDetailResultVo.benifitStr.split(",").toList()
                    findViewById<TagFlowLayout>(R.id.tagFlowLayout).adapter = TagAdapter(benefitList)
                    findViewById<TagFlowLayout>(R.id.tagFlowLayout).visibility = View.VISIBLE
                }


                findViewById<TextView>(R.id.conditionNeed).text = it.flexTaskDetailResultVo.empNum.toString() + "人"
                // A true isAgeLimit shows the no-limit text; otherwise the range is built from the
                // two ages, for example 18 and 40 give "18-40岁".
                if (it.flexTaskDetailResultVo.isAgeLimit)
                    findViewById<TextView>(R.id.conditionAge).text = "年龄不限"
                else
                    findViewById<TextView>(R.id.conditionAge).text =
                        it.flexTaskDetailResultVo.ageStart.toString() + "-" + it.flexTaskDetailResultVo.ageEnd.toString() + "岁"
                findViewById<TextView>(R.id.conditionEducationName).text =
                    it.flexTaskDetailResultVo.maxDiplomaName
                findViewById<TextView>(R.id.conditionSex).text =
                    formatGender(it.flexTaskDetailResultVo.gender)
                // The remark views are only shown here, never hidden again, and rmk is cast to
                // String before display.
                if (it.flexTaskDetailResultVo.rmk!=null)
                {
                    findViewById<TextView>(R.id.rmk).visibility = View.VISIBLE
                    findViewById<View>(R.id.tvline).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvrmk).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvrmk).text = it.flexTaskDetailResultVo.rmk as String
                }
                // signTime is multiplied by 1000L, so the product is a Long before Utils.getFormat
                // formats it.
                findViewById<TextView>(R.id.posttime).text =
                    "报名时间:" + Utils.getFormat(it.flexTaskDetailResultVo.signTime * 1000L)
                findViewById<TextView>(R.id.showCompanyName).text =
                    it.flexTaskDetailResultVo.companyName
                // Region and address are joined with no separator.
                findViewById<TextView>(R.id.tvAddress).text =
                    it.flexTaskDetailResultVo.regionStr + it.flexTaskDetailResultVo.addr
            }
        }
        )
    }
    override fun layoutRes(): Int {
        return R.layout.activity_tbcdetail
    }
}
