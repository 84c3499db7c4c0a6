package com.jalnero.fasttopost.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.FulltimesalaryAdater
import com.jalnero.fasttopost.adapter.TagAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.bean.SalaryBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import com.jalnero.fasttopost.util.LocalJsonResolutionUtils
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.formatGender
import com.jalnero.fasttopost.util.getMapToImage
import com.jalnero.fasttopost.util.sendCustomMessage
import com.jalnero.fasttopost.util.setDistanceFormat
import com.jalnero.fasttopost.util.showMapListDialog
import com.jalnero.fasttopost.util.showReportDiaLogFull
import com.jalnero.fasttopost.util.signandInterDataToRecord
import kotlinx.android.synthetic.main.activity_interview_detail.*
import org.json.JSONArray

class InterviewDetailActivity : BaseVmActivity<FullTimeViewModel>() {
    override fun viewModelClass(): Class<FullTimeViewModel> = FullTimeViewModel::class.java
    override fun layoutRes(): Int {
        return R.layout.activity_interview_detail
    }

    private lateinit var signId: String
    lateinit var record: Record
    var hxServiceId: String = ""
    var mlat = 0.0
    var mlng = 0.0
    var mcustSignId: String = ""
    lateinit var postId: String
    var interviewStatus = 0
    override fun initView() {
        super.initView()

        // Nothing is set up without a sign id in the intent
        intent?.run {
            // The inner run yields Unit once signId is set, so the outer result is null, and setup
            // stops, when either the intent or the extra is missing.
            getStringExtra(Companion.PARAM_SIGNID)?.run {
                signId = this
            }
        } ?: return

        ivBack.setOnClickListener {
            ActivityHelper.finish(InterviewDetailActivity::class.java)
        }
        offer_ic_connection_unfav.setOnClickListener {
            checkLogin {
                // A selected icon means the post is collected, so a tap cancels it (false);
                // otherwise the tap collects it (true).
                if (offer_ic_connection_unfav.isSelected) {
                    mViewModel.saveCancelCollection(postId, 1, false)


                } else {
                    mViewModel.saveCancelCollection(postId, 1, true)
                }

            }
        }

        offer_ic_connection_report.setOnClickListener {
            showReportDiaLogFull(mViewModel, postId, this.supportFragmentManager)
        }
        //详情里的分享
        offer_ic_connection_share.setOnClickListener {
            // Sharing needs the logged-in user's id in the link. Without a login the login screen
            // opens instead. baseInfo!! throws if it is null while logged in.
            if (UserInfoStore.isLogin()) {
                ActivityHelper.start(
                    DetailActivity::class.java,
                    mapOf(
                        DetailActivity.PARAM_ARTICLE to Article(
                            link = Contants.SHARE_REDTAIL + UserInfoStore.baseInfo!!.clientUserId,
                            title = "分享有礼"
                        )
                    )
                )

            } else {
                ActivityHelper.start(OneKeyLoginActivity::class.java)
            }
        }


        mAdapter = FulltimesalaryAdater()
        // The three lists each get their own adapter and RecyclerView, and item taps are ignored.
        mAdapter.bindToRecyclerView(findViewById(R.id.recycler_salary))
        mAdapter.setOnItemClickListener { adapter, view, position -> }

        mAdapter2 = FulltimesalaryAdater()

        mAdapter2.bindToRecyclerView(findViewById(R.id.recycler_job))
        mAdapter2.setOnItemClickListener { adapter, view, position -> }

        mAdapterBen = FulltimesalaryAdater()

        mAdapterBen.bindToRecyclerView(findViewById(R.id.recycler_benefits))
        mAdapterBen.setOnItemClickListener { adapter, view, position -> }


        // Only the request is sent here; the signandInterData observer fills the screen.
        mViewModel.getSignInterviewDetail(signId)



        llRight.setOnClickListener {
            // The action is picked by the button's current label, which refreshBottomAction sets
            // from the interview status, so label text there and here must match exactly.
            if (tvRight.text.toString() == "接受邀请") {
                // Status 2 means accepted and 3 means refused; accepting is sent at once, while
                // refusing goes through a confirmation dialog first.
                interviewStatus = 2
                mViewModel.refusedAccept(mcustSignId, interviewStatus)
            } else if (tvRight.text.toString() == "沟通") {
                if (hxServiceId != "") {
                    // record is assigned only when detail data arrives, so a tap before the first
                    // load does nothing.
                    if (isRecord()) {
                        sendCustomMessage(this, record, hxServiceId)
                    }
                } else {
                    showCenterToast("当前的招聘专员不在线")
                }
            }
        }


        llLeft.setOnClickListener {
            if (tvLeft.text.toString() == "拒绝邀请") {
                checkLogin {
                    interviewStatus = 3
                    // interviewStatus is set before the dialog opens because the confirm button
                    // sends whatever value it holds then.
                    showRefusedOrAccept()
                }
            } else if (tvLeft.text.toString() == "沟通") {
                if (hxServiceId != "") {
                    sendCustomMessage(this, record, hxServiceId)
                } else {
                    showCenterToast("当前的招聘专员不在线")
                }
            }
        }
    }

    fun isRecord(): Boolean {
       return  this::record.isInitialized
    }

    /**
     * The dialog copies the interview time and post name from this screen's views, so it shows
     * real values only after the detail has loaded.
     */
    fun showRefusedOrAccept() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_refused)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(
                    holder: ViewHolder, dialog: BaseNiceDialog
                ) {

                    val tvConfirm =
                        holder.convertView.findViewById<TextView>(R.id.tvDialogConfirm)
                    val cancel =
                        holder.convertView.findViewById<TextView>(R.id.cancel)
                    val tv_postName =
                        holder.convertView.findViewById<TextView>(R.id.tv_postName)
                    val tv_postTime_dialog =
                        holder.convertView.findViewById<TextView>(R.id.tv_postTime_dialog)
                    val posttime_ =
                        findViewById<TextView>(R.id.posttime)
                    tv_postTime_dialog.text = posttime_.text.toString()
                    tv_postName.text = Utils.formatDenyInterviewTxt(
                        this@InterviewDetailActivity,
                        postname.text.toString()
                    )
                    cancel.setOnClickListener {
                        dialog.dismiss()
                    }
                    tvConfirm.setOnClickListener {
                        mViewModel.refusedAccept(mcustSignId, interviewStatus)
                        dialog.dismiss()
                    }

                }
            }).setDimAmount(0.5f)
            .show(supportFragmentManager)
    }


    private lateinit var mAdapter: FulltimesalaryAdater
    private lateinit var mAdapter2: FulltimesalaryAdater
    private lateinit var mAdapterBen: FulltimesalaryAdater
    var salaryBeanList: MutableList<SalaryBean> = arrayListOf()
    var benBeanList: MutableList<SalaryBean> = arrayListOf()
    var jobBeanList: MutableList<SalaryBean> = arrayListOf()
    var address = ""
    override fun observe() {
        super.observe()
        mViewModel.commonCollect.observe(this) {
            if (it.code == 0 && offer_ic_connection_unfav.isSelected) {
                showCenterToast("该职位取消收藏成功")
            }
            if (it.code == 0 && !offer_ic_connection_unfav.isSelected) {
                showCenterToast("该职位收藏成功")
            }

        }
        mViewModel.commonSign.observe(this) {
            if (it.code == 0) {
                showCenterToast(it.message)
            }

        }
        mViewModel.commonReport.observe(this) {
            showCenterToast("" + it.message)
        }
        mViewModel.refreshStatus.observe(this) {
            if (it) {
                showProgressDialog(R.string.wait)
            } else {
                dismissProgressDialog()
            }

        }
        mViewModel.collectStatus.observe(this) {
            offer_ic_connection_unfav.isSelected = it
        }
        mViewModel.reportStatus.observe(this) {

            // Any report result marks the icon as reported, regardless of its content.
            offer_ic_connection_report.isSelected = true
        }
        // Weights change only after a successful refusal; the detail is reloaded in every case so
        // refreshBottomAction redraws the buttons from the server's status.
        mViewModel.interResult.observe(this) {
            if(it.code == 0 && interviewStatus == 3)
            {
                when (interviewStatus) {
                    2 -> {
                        llRight.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 2.0f)
                        llLeft.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
                    }
                    3 -> {
                        llRight.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
                        llLeft.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 2.0f)
                    }
                }
            }
            //需要刷新一下数据
            mViewModel.getSignInterviewDetail(signId)
        }
        mViewModel.signandInterData.observe(this) {
            // record is rebuilt on every load so chat messages carry the latest post data.
            record = signandInterDataToRecord(it)

            offer_ic_connection_unfav.isSelected = it.zpPostVO.isCollection
            offer_ic_connection_report.isSelected = it.zpPostVO.isReport
            postname.text = it.zpPostVO.postName
            // A null id keeps the previous value; an empty id makes the chat buttons show the
            // offline toast instead of sending.
            if (it.zpPostVO.hxServiceId != null) {
                hxServiceId = it.zpPostVO.hxServiceId
            }
            // lat and lng arrive as strings; a non-numeric value throws NumberFormatException
            // here.
            mlat = it.lat.toDouble()
            mlng = it.lng.toDouble()
            mcustSignId = it.custSignId
            postId = it.postId
            refreshBottomAction(it.interviewStatus)

            if (it.interviewAddress != null) {
                interview_address.text = it.interviewAddress
                ll_address.visibility = View.VISIBLE
            } else {
                ll_address.visibility = View.GONE
            }
            if (it.remark != null) {
                interview_remark.text = it.remark
                ll_rmk.visibility = View.VISIBLE
            } else {
                ll_rmk.visibility = View.GONE
            }
            if (it.zpPostVO.description != null) {
                expand.text = it.zpPostVO.description
            } else {
                expand.text = "暂无"
            }
            address = it.zpPostVO.address

            if (it.zpPostVO.postTagText != null) {
                // Tags are comma separated, e.g. "a,b,c" gives three tags.
                val list = it.zpPostVO.postTagText.split(",").toList()

                tagFlowLayout.adapter = TagAdapter(list)

                tagFlowLayout.visibility = View.VISIBLE
            } else {
                tagFlowLayout.visibility = View.GONE
            }

            // The listener reads mlat, mlng and address at click time, so it always uses the most
            // recent load.
            findViewById<RelativeLayout>(R.id.rl_tomap).setOnClickListener {
                showMapListDialog(
                    this, mlat, mlng, address,
                    this.supportFragmentManager
                )
            }

            findViewById<ImageView>(R.id.img_map)?.run {
                loadImage(
                    activity = this@InterviewDetailActivity,
                    url = getMapToImage(it.lng, it.lat),
                    options = ImageOptions().apply {
                        placeholder = R.drawable.shape_bg_image_default
                    })
            }
            showCompanyName.text = it.zpPostVO.showCompanyName

            // interviewDate is in seconds and Utils.getFormat expects milliseconds, e.g. 1,600 s
            // becomes 1,600,000 ms.
            posttime.text = Utils.getFormat(it.interviewDate * 1000)
            if (it.zpPostVO?.salaryMin != null) {
                // Both bounds are truncated to whole numbers, e.g. 4500.0 and 6000.0 give
                // "4500-6000". When salaryMin is null the text keeps its previous value.
                postmoney.text = ((it.zpPostVO.salaryMin.toInt().toString() + "-" + it.zpPostVO.salaryMax.toInt()) )
            }

            tv_address.text = it.zpPostVO.address

            var dist = setDistanceFormat(
                it.lat.toDouble(), it.lng.toDouble()
            )

            tv_distance.text = "距离您${dist}"

            // Only these two constants change the badge; any other value leaves its visibility as
            // it was.
            if (it.zpPostVO.isUrgent == Contants.ISURGENT) {
                hwant.visibility = View.VISIBLE
            }
            if (it.zpPostVO.isUrgent == Contants.NOURGENT) {
                hwant.visibility = View.GONE
            }
            // 0 is female, 1 is male, anything else means no restriction. conditionSex is typed Any and
            // arrives as a Double (1.0), which formatGender reads as a whole number.
            conditionSex.text = formatGender(it.zpPostVO.conditionSex)
            if (it.zpPostVO.conditionOther != null && !TextUtils.isEmpty(it.zpPostVO.conditionOther)) {
                conditionOther.text = it.zpPostVO.conditionOther
                ll_conditionOther.visibility = View.VISIBLE
            } else {
                conditionOther.text = "无"
                ll_conditionOther.visibility = View.GONE
            }
            if (it.zpPostVO.conditionEducationName != null) {
                conditionEducationName.text = it.zpPostVO.conditionEducationName
            } else {
                conditionEducationName.text = "学历不限"
            }
            if (it.zpPostVO.conditionExperienceName != null) {
                conditionExperienceName.text = it.zpPostVO.conditionExperienceName
            } else {
                conditionExperienceName.text = "工作经验不限"
            }
            when (it.zpPostVO.isAgeLimit) {
                //1就是设置了
                0 -> {
                }
                // Only 1 sets the age range, e.g. 18 and 35 give "18-35周岁"; other values leave the
                // previous text.
                1 -> {
                    ageLimit.text =
                        it.zpPostVO.ageMin.toString() + "-" + it.zpPostVO.ageMax + "周岁"
                }
            }
            // Start from fresh lists so a reload does not append to the previous entries
            salaryBeanList = arrayListOf()
            benBeanList = arrayListOf()
            jobBeanList = arrayListOf()
            // This row reads postmoney's text, so it must be built after the salary text is set
            // above.
            salaryBeanList.add(
                SalaryBean(
                    "综合薪资",
                    "综合薪资",
                    postmoney.text.toString() + "元/月"
                )
            )
            jobBeanList.add(
                SalaryBean(
                    "工作内容",
                    "工作内容",
                    it.zpPostVO.jobContent.toString()
                )
            )

            // Each value must be a JSON array string; anything else makes JSONArray throw
            // JSONException.
            var salaryJsonArray =
                JSONArray(it.zpPostVO.salaryExtendData.value)
            var benJsonArray =
                JSONArray(it.zpPostVO.benefitsExtendData.value)
            var jobJsonArray =
                JSONArray(it.zpPostVO.jobExtendData.value)


            // When the array is empty the range is empty and no rows are added.
            for (i in 0..salaryJsonArray.length() - 1) {
                salaryBeanList.add(
                    LocalJsonResolutionUtils.JsonToObject<SalaryBean>(
                        salaryJsonArray.getJSONObject(i).toString(),
                        SalaryBean::class.java
                    )
                )
            }
            for (i in 0..benJsonArray.length() - 1) {
                benBeanList.add(
                    LocalJsonResolutionUtils.JsonToObject<SalaryBean>(
                        benJsonArray.getJSONObject(i).toString(),
                        SalaryBean::class.java
                    )
                )
            }
            for (i in 0..jobJsonArray.length() - 1) {
                jobBeanList.add(
                    LocalJsonResolutionUtils.JsonToObject<SalaryBean>(
                        jobJsonArray.getJSONObject(i).toString(),
                        SalaryBean::class.java
                    )
                )
            }
            // jobBeanList already holds the 工作内容 row added above, so this check sees at least one
            // entry.
            if (jobBeanList.isEmpty()) {
                tv_need.visibility = View.GONE
                view_need.visibility = View.GONE
            } else {
                tv_need.visibility = View.VISIBLE
                view_need.visibility = View.VISIBLE
            }

            if (benBeanList.isEmpty()) {
                enjoy.visibility = View.GONE
                view_enjoy.visibility = View.GONE
            } else {
                enjoy.visibility = View.VISIBLE
                view_enjoy.visibility = View.VISIBLE
            }
            // setNewData replaces each adapter's contents with the fresh lists.
            mAdapter.setNewData(salaryBeanList)

            mAdapter2.setNewData(jobBeanList)

            mAdapterBen.setNewData(benBeanList)

        }
    }

    /**
     * 0 is a sign-up without an interview, 1 an open invitation, 2 accepted, 3 refused. Status 1
     * only restyles the badge and leaves the buttons as they are. Any other value changes nothing.
     */
    fun refreshBottomAction(interviewStatus: Int) {
        if (interviewStatus == 0) {
            tv_status.text = "已报名"
            tv_status.setTextColor(Color.parseColor("#3E88FA"))
            tv_status.background = getDrawable(R.drawable.shape_2_4394ff)
            ll_posttime.visibility = View.GONE
            llLeft.visibility = View.GONE
            tvRight.text = "沟通"
            imgRight.setImageDrawable(getDrawable(R.mipmap.messagesuccess))
        }
        if (interviewStatus == 1) {
            tv_status.text = "面试邀请"
            tv_status.setTextColor(Color.parseColor("#FF7F45"))
            tv_status.background = getDrawable(R.drawable.shape_2_invitaion)
        }
        if (interviewStatus == 2) {
            tv_status.text = "待面试"
            tv_status.setTextColor(Color.parseColor("#2D7AF0"))
            tv_status.background = getDrawable(R.drawable.shape_2_4394ff)
            imgLeft.setImageDrawable(getDrawable(R.mipmap.linkup))
            tvLeft.text = "沟通"
            tvLeft.setTextColor(resources.getColor(R.color.color_main))
            tvRight.setTextColor(resources.getColor(R.color.bgColorPrimary))
            tvRight.text = "已接受邀请"
            imgRight.setImageDrawable(getDrawable(R.mipmap.icon_accept))
            // With the right button disabled, its label "已接受邀请" matches no click branch either, so
            // acceptance cannot be sent twice.
            llRight.isClickable = false
            llRight.isEnabled = false
            // The active chat button gets twice the width of the other one (2:1).
            llRight.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 2.0f)
            llLeft.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
        }
        if (interviewStatus == 3) {
            tv_status.text = "拒绝面试"
            tv_status.setTextColor(Color.parseColor("#FFFFFF"))
            tv_status.background = getDrawable(R.drawable.shape_2_textline)
            imgLeft.setImageDrawable(getDrawable(R.mipmap.icon_white_refuse))
            tvLeft.text = "已拒绝邀请"
            tvLeft.setTextColor(resources.getColor(R.color.bgColorPrimary))
            llLeft.background = getDrawable(R.drawable.shape_bg_btn_inter)
            tvRight.setTextColor(resources.getColor(R.color.bgColorPrimary))
            tvRight.text = "沟通"
            imgRight.setImageDrawable(getDrawable(R.mipmap.messagesuccess))
            llRight.isClickable = true
            llRight.background = getDrawable(R.drawable.shape_bg_main_30)
            llRight.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
            llLeft.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 2.0f)
        }
    }

    companion object {
        const val PARAM_SIGNID = "postId"
    }
}
