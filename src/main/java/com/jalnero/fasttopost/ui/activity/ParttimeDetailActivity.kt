/*
 * Shows the detail page of one part-time task and handles sign-up, cancelling a sign-up,
 * collecting, reporting and sharing for it. initView reads the task id from the launching intent,
 * wires the click handlers and requests the detail. observe subscribes to the view model's
 * LiveData. The detail result fills the page and sets the collect and report icons and the sign
 * button. Sign-up runs login, then the real-name check, then the bank card list, then the accept
 * request; each success reloads the detail, as does a "loginchange" message on the shared
 * "refresh" bus.
 */
package com.jalnero.fasttopost.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.TagAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.BankData
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.PartDetailData
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.PartTimeViewModel
import com.jalnero.fasttopost.util.formatGender
import com.jalnero.fasttopost.util.numFormat
import com.jalnero.fasttopost.util.showReportPart
import com.jalnero.fasttopost.util.showshareDialogs
import com.jalnero.fasttopost.util.Utils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_parttime_detail.*

class ParttimeDetailActivity : BaseVmActivity<PartTimeViewModel>() {
    // Set only from a detail response that carries a non-null acceptEmpId; the cancel handler
    // checks isInitialized before using it.
    private lateinit var acceptEmpId: String
    // Assigned in initView only when the intent carries the PARAM_FLEXTASKID extra; every request
    // and observer below reads the task id from here.
    private lateinit var flexTaskId: String

    override fun layoutRes(): Int {
        return R.layout.activity_parttime_detail
    }

    override fun viewModelClass(): Class<PartTimeViewModel> {
        return PartTimeViewModel::class.java
    }

    companion object {
        const val PARAM_FLEXTASKID = "flexTaskId"

        @JvmStatic
        fun start(activity: Context, positionId: String) {
            // The id is stored under PARAM_FLEXTASKID and read back into flexTaskId in initView.
            activity.startActivity(Intent(activity, ParttimeDetailActivity::class.java).putExtra(PARAM_FLEXTASKID, positionId))
        }
    }

    override fun initView() {
        super.initView()
        MobclickAgent.onEvent(this, "Stringevent_id_shouye-zhiweixiangqing")

        // All handlers and the first detail request sit inside the non-null extra block, so
        // without the extra none of them is set up.
        intent?.apply {
            getStringExtra(PARAM_FLEXTASKID)?.apply {
                flexTaskId = this
                ivBack.setOnClickListener { ActivityHelper.finish(ParttimeDetailActivity::class.java) }
                offer_ic_connection_unfav.setOnClickListener {
                    checkLogin {
                        // The selected state of the icon stands for "already collected", so a tap
                        // on a selected icon sends false to cancel and a tap on an unselected one
                        // sends true to collect.
                        if (offer_ic_connection_unfav.isSelected) {
                            mViewModel.saveCancelCollection(flexTaskId, 2, false)
                        } else {
                            mViewModel.saveCancelCollection(flexTaskId, 2, true)
                        }
                    }
                }

                offer_ic_connection_report.setOnClickListener {
                    showReportPart(mViewModel, flexTaskId, supportFragmentManager)
                }
                offer_ic_connection_share.setOnClickListener {
                    showshareDialogs(this@ParttimeDetailActivity, flexTaskId, showCompanyName.text.toString(),
                        postname.text.toString(), "partdetail", supportFragmentManager)
                }

                // The dialog opened here is closed by the partDetailData observer when the detail
                // arrives.
                showProgressDialog(R.string.upload)
                mViewModel.getPartDetail(flexTaskId)

                llRight.setOnClickListener {
                    // The label text decides which action runs: the sign-up label starts the
                    // sign-up chain, and the cancel label sends a cancel request.
                    if (!checkLogin()) return@setOnClickListener
                    if (tvRight.text == "报名") {
                        MobclickAgent.onEvent(this@ParttimeDetailActivity, "Stringevent_id_shouye_zhiwei_baoming")
                        checkLogin {
                            // Only users whose isRealCheck is 1 go on to the bank card check;
                            // everyone else is sent to CertificationActivity first.
                            if (UserInfoStore.getBaseInfo()?.isRealCheck == 1) {
                                mViewModel.bankList()
                            } else {
                                ActivityHelper.start(CertificationActivity::class.java)
                            }
                        }
                    }
                    // A cancel needs acceptEmpId from an earlier detail response; if none has
                    // arrived yet, the tap does nothing.
                    if (tvRight.text == "取消报名" && ::acceptEmpId.isInitialized) {
                        showProgressDialog(R.string.wait)
                        mViewModel.partTimeCancel(acceptEmpId)
                    }
                }
            }
        }
    }

    override fun observe() {
        super.observe()
        // The toast text depends on the icon's selected state when the result arrives; both
        // success branches post "CollectChange" on the shared "refresh" bus.
        mViewModel.commonCollect.observe(this, Observer<Common> {
            if (it.code == 0 && offer_ic_connection_unfav.isSelected) {
                showCenterToast(this, "该职位取消收藏成功")
                LiveEventBus.get("refresh", String::class.java).post("CollectChange")
            }
            if (it.code == 0 && !offer_ic_connection_unfav.isSelected) {
                showCenterToast(this, "该职位收藏成功")
                LiveEventBus.get("refresh", String::class.java).post("CollectChange")
            }
        })
        // This is the second step of sign-up: an empty card list opens AddCardActivity, and a
        // non-empty list sends the accept request for this task.
        mViewModel.bankListData.observe(this, Observer<List<BankData>> {
            if (it.isEmpty()) {
                ActivityHelper.start(AddCardActivity::class.java)
            } else {
                mViewModel.partTimeAccept(flexTaskId)
            }
        })
        mViewModel.commonReport.observe(this, Observer<Common> {
            if (it.code == 0)
                showCenterToast(this, "举报成功")
            else {
                showCenterToast(this, "" + it.message + "")
            }
        })
        // true shows the wait dialog and false dismisses it.
        mViewModel.refreshStatus.observe(this, Observer<Boolean> {
            if (it) {
                showProgressDialog(R.string.wait)
            } else {
                dismissProgressDialog()
            }
        })
        // On success the button goes back to the sign-up label, background, text colour and icon,
        // and the detail is reloaded so the status views match the server.
        mViewModel.commonCancel.observe(this, Observer<Common> {
            dismissProgressDialog()
            if (it.code == 0) {
                showCenterToast(this, "已取消报名")
                tvRight.text = "报名"
                llRight.background = resources.getDrawable(R.drawable.shape_bg_sign)
                tvRight.setTextColor(resources.getColor(R.color.bgColorPrimary))
                imgRight.setImageDrawable(getDrawable(R.mipmap.icon_noenroll))
                mViewModel.getPartDetail(flexTaskId)
            } else {
                showCenterToast(this, "" + it.message + "")
            }
        })
        // On success the button switches to the cancel look, the detail is reloaded and
        // SignPartSuccessActivity opens with an IntentBean that wraps the task id.
        mViewModel.commonSign.observe(this, Observer<Common> {
            if (it.code == 0) {
                tvRight.text = "取消报名"
                llRight.background = resources.getDrawable(R.drawable.shape_main_stoke_30)
                tvRight.setTextColor(resources.getColor(R.color.color_main))
                imgRight.setImageDrawable(getDrawable(R.mipmap.icon_cancel))
                mViewModel.getPartDetail(flexTaskId)
                runOnUiThread {
                    val sign = IntentBean(flexTaskId)
                    ActivityHelper.start(
                        SignPartSuccessActivity::class.java,
                        mapOf(SignPartSuccessActivity.PARAM_SIGN to sign)
                    )
                }
            } else {
                showCenterToast(this, it.message)
            }
        })

        mViewModel.collectStatus.observe(this, Observer<Boolean> {
            offer_ic_connection_unfav.isSelected = it
        })
        mViewModel.reportStatus.observe(this, Observer<Boolean> {
            offer_ic_connection_report.isSelected = it
        })
        // Any other message on the same "refresh" bus, such as "CollectChange", is ignored here.
        LiveEventBus.get("refresh", String::class.java).observe(this, Observer {
            if (it == "loginchange") {
                mViewModel.getPartDetail(flexTaskId)
            }
        })

        // Three button states come from isAccept and canCancel. Not accepted: button shown and
        // status label hidden. Accepted and cancellable: status label shown and button switched to
        // the cancel look. Accepted but not cancellable: status label shown and button hidden.
        mViewModel.partDetailData.observe(this, Observer<PartDetailData> {
            dismissProgressDialog()
            if (!it.isAccept) {
                llRight.visibility = View.VISIBLE
                tv_mysign_status.visibility = View.GONE
            } else {
                if (it.isAccept && it.canCancel) {
                    tv_mysign_status.visibility = View.VISIBLE
                    tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                    tv_mysign_status.background = getDrawable(R.drawable.shape_2_4394ff)
                    tvRight.text = "取消报名"
                    tvRight.setTextColor(resources.getColor(R.color.color_main))
                    imgRight.setImageDrawable(getDrawable(R.mipmap.icon_cancel))
                    llRight.background = resources.getDrawable(R.drawable.shape_main_stoke_30)
                } else {
                    tv_mysign_status.visibility = View.VISIBLE
                    tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                    tv_mysign_status.background = getDrawable(R.drawable.shape_2_4394ff)
                    llRight.visibility = View.GONE
                }
            }
            // A null acceptEmpId leaves any earlier value in place, so a later cancel can still
            // use it.
            if (it.acceptEmpId != null) {
                acceptEmpId = it.acceptEmpId
            }
            // Status 3 hides the whole bottom sign bar.
            if (it.status == 3) {
                ll_bottom_sign.visibility = View.GONE
            }

            //初始化收藏举报状态
            offer_ic_connection_unfav.isSelected = it.isCollection
            offer_ic_connection_report.isSelected = it.isReport

            postname.text = it.flexTaskName
            if (it.benifitStr != null) {
                // The comma-separated benefit string becomes one tag per piece; for example "a,b"
                // gives two tags. A null string hides the tag layout.
                tagFlowLayout.adapter = TagAdapter(it.benifitStr.split(","))
            } else {
                tagFlowLayout.visibility = View.GONE
            }
            conditionNeed.text = it.empNum.toString() + "人"
            conditionEducationName.text = "" + it.maxDiplomaName + ""
            // The explicit == true check is needed because isAgeLimit may be null; false or null
            // shows the range, so ageStart 18 and ageEnd 30 give "18-30岁".
            if (it.isAgeLimit == true) {
                conditionAge.text = "年龄不限"
            } else {
                conditionAge.text = "" + it.ageStart + "-" + it.ageEnd + "岁"
            }
            val formatGender = formatGender(it.gender)
            conditionSex.text = formatGender
            val rmk = it.rmk
            // The remark label, text and divider are made visible only when rmk is non-null;
            // nothing here hides them again.
            if (rmk != null) {
                tvrmk.text = "" + rmk + ""
                this@ParttimeDetailActivity.rmk.visibility = View.VISIBLE
                tvrmk.visibility = View.VISIBLE
                tvline.visibility = View.VISIBLE
            }
            tvAddress.text = it.regionStr + it.addr
            showCompanyName.text = it.companyName
            posttime.text = it.startDateFormat + "至" + it.endDateFormat
            if (it.signTime != null)
                signtime.apply {
                    // signTime is taken as seconds and multiplied by 1000 before formatting, so a
                    // value of 2 becomes 2000 ms; a null signTime hides the row.
                    text = "报名时间:" + Utils.getFormat(it.signTime.toLong() * 1000L)
                    visibility = View.VISIBLE
                }
            else
                signtime.visibility = View.GONE
            // The reward is formatted by numFormat, and the unit label joins "元/" with
            // payTypeName.
            val numFormat = numFormat(it.reward)
            postmoney.text = numFormat
            tv_part_unit.text = "元/" + it.payTypeName
        })
    }
}
