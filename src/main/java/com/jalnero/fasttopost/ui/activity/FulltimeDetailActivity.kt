/*
 * Shows the detail page of one full-time position whose id comes in as the "postId" extra.
 * initView wires the click handlers, binds three list adapters and asks the view model for the
 * post detail. observe then renders whatever each view model LiveData pushes back. The loaded
 * Record, the chat id hxServiceId and the sex chosen in the sign-up dialog are fields shared by
 * handlers and observers, so the chat and sign-up success paths rely on fullPostDetailData having
 * delivered a record first. Collect, report and sign-up requests go through the view model, and a
 * "loginchange" bus event reloads the same post.
 */
package com.jalnero.fasttopost.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.FulltimesalaryAdater
import com.jalnero.fasttopost.adapter.TagAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.bus.Bus
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.ProAddressInfoVO
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.bean.RecordIntentData
import com.jalnero.fasttopost.model.bean.SalaryBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import com.jalnero.fasttopost.util.LocalJsonResolutionUtils
import com.jalnero.fasttopost.util.formatGender
import com.jalnero.fasttopost.util.findNearestAddress
import com.jalnero.fasttopost.util.getMapToImage
import com.jalnero.fasttopost.util.sendCustomMessage
import com.jalnero.fasttopost.util.setDistanceFormat
import com.jalnero.fasttopost.util.showMapListDialog
import com.jalnero.fasttopost.util.showReportDiaLogFull
import com.jalnero.fasttopost.util.showshareDialogs
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_fulltime_detail.*
import org.json.JSONArray

class FulltimeDetailActivity : BaseVmActivity<FullTimeViewModel>() {

    companion object {

        /**
         * Extra key that start() writes and initView reads back. When the extra is absent,
         * initView wires nothing and never requests the detail.
         */
        const val PARAM_FULLTIME = "postId"

        @JvmStatic
        fun start(activity: Context, positionId: String) {
            activity.startActivity(Intent(activity, FulltimeDetailActivity::class.java)
                    .putExtra(PARAM_FULLTIME, positionId))
        }
    }

    /**
     * Three adapters of the same type, bound in initView to the salary, job and benefits lists and
     * refilled from the three SalaryBean lists below.
     */
    lateinit var mAdapter: FulltimesalaryAdater
    lateinit var mAdapter2: FulltimesalaryAdater
    lateinit var mAdapterBen: FulltimesalaryAdater
    /**
     * Assigned only when the extra is present. Handlers and the "loginchange" observer read it,
     * and reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var postId: String
    /**
     * Set each time fullPostDetailData delivers. The chat button and the sign-up success observer
     * both read it, so they need a loaded detail.
     */
    lateinit var record: Record
    /**
     * Address picked by findNearestAddress from the record's address list. It drives the map
     * image, the map dialog, the address text and the distance.
     */
    var nearAddress: ProAddressInfoVO? = null
    /**
     * An empty string means there is no chat partner, and the chat buttons then show a toast
     * instead of sending. It is overwritten only when the record carries a non-null id.
     */
    var hxServiceId: String = ""
    /**
     * The three lists are cleared and rebuilt on every detail delivery, so a reload replaces the
     * rows rather than appending to them.
     */
    var salaryBeanList: MutableList<SalaryBean> = ArrayList<SalaryBean>()
    var benBeanList: MutableList<SalaryBean> = ArrayList<SalaryBean>()
    var jobBeanList: MutableList<SalaryBean> = ArrayList<SalaryBean>()
    /**
     * Sex sent with a dialog sign-up, following the dialog's doc (1 male, 0 female). Its default
     * of 1 matches the man option, which the dialog preselects.
     */
    var sex = 1
    override fun viewModelClass(): Class<FullTimeViewModel> = FullTimeViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_fulltime_detail

    override fun initView() {
        super.initView()
        MobclickAgent.onEvent(this, "Stringevent_id_shouye-zhiweixiangqing")
        // A null intent or a missing extra gives null here, and the whole setup below is skipped.
        val param = intent?.getStringExtra(PARAM_FULLTIME)
        if (param != null) {
            postId = param

            ivBack.setOnClickListener {
                ActivityHelper.finish(FulltimeDetailActivity::class.java)
            }
            // The icon's selected state means the post is currently collected, so a tap sends
            // false to cancel and true to collect. The icon is not flipped here; collectStatus and
            // the detail observer set it.
            offer_ic_connection_unfav.setOnClickListener {
                checkLogin {
                    if (offer_ic_connection_unfav.isSelected == true) {//去取消收藏
                        showProgressDialog(R.string.wait)
                        mViewModel.saveCancelCollection(postId, 1, false)
                    } else {//去收藏
                        showProgressDialog(R.string.wait)
                        mViewModel.saveCancelCollection(postId, 1, true)
                    }
                }
            }
            // Reporting is delegated to the helper; its outcome comes back through commonReport
            // and reportStatus.
            offer_ic_connection_report.setOnClickListener {
                showReportDiaLogFull(mViewModel, postId, supportFragmentManager)

            }
            moreAddress.setOnClickListener {
                ActivityHelper.start(MoreAddressActivity::class.java, mapOf(MoreAddressActivity.PARAM_MOREADDRESS to IntentBean(content = postId)))
            }
            // Shares whatever company name and post name the views show at tap time, so it uses
            // layout defaults until the detail has loaded.
            offer_ic_connection_share.setOnClickListener {
                showshareDialogs(this, postId, showCompanyName.text.toString()
                        , postname.text.toString(), "positiondetail", supportFragmentManager)
            }

            // Adapters are bound before the request goes out, so setNewData in the detail observer
            // always has a list view to fill.
            mAdapter = FulltimesalaryAdater()
            mAdapter.bindToRecyclerView(recycler_salary)
            mAdapter2 = FulltimesalaryAdater()
            mAdapter2.bindToRecyclerView(recycler_job)
            mAdapterBen = FulltimesalaryAdater()
            mAdapterBen.bindToRecyclerView(recycler_benefits)
            mViewModel.getPostDetail(postId)

            // The right button's action is chosen by its current label: the sign-up label or the
            // chat label. The detail observer sets those labels, and checkLogin() returns early
            // for users who are not logged in.
            llRight.setOnClickListener {
                if (!checkLogin()) return@setOnClickListener

                if (tvRight.text == ("报名")) {
                    MobclickAgent.onEvent(this, "Stringevent_id_shouye_zhiwei_baoming")

                    checkLogin {
                        // Name selection: a real-name-checked user (isRealCheck == 1) signs with
                        // realName; otherwise a non-empty accountName is used; otherwise the
                        // dialog asks for a name. A missing sex falls back to 1.
                        if (UserInfoStore.baseInfo != null && UserInfoStore.baseInfo!!.isRealCheck == 1) {
                            if (UserInfoStore.baseInfo?.sex != null) {
                                mViewModel.saveSign(postId, UserInfoStore.baseInfo?.realName!!, UserInfoStore.baseInfo?.sex!!)
                            } else {
                                mViewModel.saveSign(postId, UserInfoStore.baseInfo?.realName!!, 1)
                            }
                        } else {
                            if (!TextUtils.isEmpty(UserInfoStore.baseInfo?.accountName)) {
                                if (UserInfoStore.baseInfo?.sex != null) {
                                    mViewModel.saveSign(postId, UserInfoStore.baseInfo?.accountName!!, UserInfoStore.baseInfo?.sex!!)
                                } else {
                                    mViewModel.saveSign(postId, UserInfoStore.baseInfo?.accountName!!, 1)
                                }

                            } else {
                                showSignDialog()

                            }
                        }
                    }
                }
                // A separate check rather than an else. Nothing in this handler changes the label,
                // so one tap runs at most one of the two branches.
                if (tvRight.text == "沟通") {
                    MobclickAgent.onEvent(this, "Stringevent_id_shouye2-1")

                    if (hxServiceId != "") {
                        sendCustomMessage(this, record, hxServiceId)
                    } else {
                        showCenterToast(this, "当前招聘专员不在线")
                    }
                }
            }
            // The left button acts only while it carries the chat label, and it sends to the same
            // hxServiceId as the right button.
            llLeft.setOnClickListener {
                //沟通
                checkLogin {

                    if (tvLeft.text == ("沟通")) {
                        MobclickAgent.onEvent(this, "Stringevent_id_shouye2-1")
                        if (hxServiceId != "") {
                            sendCustomMessage(this, record, hxServiceId)
                        } else {
                            showCenterToast(this, "当前招聘专员不在线")
                        }

                    }
                }
            }
        }

    }

    /**
     * 男 1 女0
     */
    fun showSignDialog() {
        // Builds the sign-up dialog from dialog_sign. convertView wires its views each time the
        // dialog view is created, and confirm sends the typed name together with the sex field.
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_sign)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        val tvDialogConfirm = holder.convertView.findViewById<TextView>(R.id.tvDialogConfirm)
                        val cancel = holder.convertView.findViewById<TextView>(R.id.cancel)
                        val tv_phone = holder.convertView.findViewById<TextView>(R.id.tv_phone)
                        val tvSex = holder.convertView.findViewById<TextView>(R.id.tvSex)
                        val tv_name = holder.convertView.findViewById<EditText>(R.id.tv_name)
                        val tvSexwoman = holder.convertView.findViewById<TextView>(R.id.tvSexwoman)
                        val imgman = holder.convertView.findViewById<ImageView>(R.id.imgman)
                        val img_sex_dialog = holder.convertView.findViewById<ImageView>(R.id.img_sex_dialog)
                        val imgwoman = holder.convertView.findViewById<ImageView>(R.id.imgwoman)
                        val ll_man = holder.convertView.findViewById<LinearLayout>(R.id.ll_man)
                        val ll_woman = holder.convertView.findViewById<LinearLayout>(R.id.ll_woman)
                        // The man option starts selected to match sex's default of 1. The field
                        // itself is not reset here, so it keeps any earlier choice.
                        ll_man.isSelected = true
                        tvSex.isSelected = true
                        imgman.isSelected = true
                        tv_phone.text = UserInfoStore.baseInfo?.mobile.toString() + ""
                        tv_name.addTextChangedListener(object : TextWatcher {


                            // The clear icon is visible only while the name field holds at least
                            // one character, for example shown after typing "A" and hidden again
                            // after deleting it.
                            override fun afterTextChanged(s: Editable?) {
                                if (s!!.length > 0) {

                                    img_sex_dialog.visibility = View.VISIBLE
                                } else {
                                    img_sex_dialog.visibility = View.GONE


                                }
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }


                        })
                        img_sex_dialog.setOnClickListener {
                            if (!TextUtils.isEmpty(tv_name.text.toString().trim()))
                                tv_name.text.clear()
                        }
                        // Each option updates the sex field and toggles all three of its views,
                        // and clears the other option's three, so exactly one option looks
                        // selected.
                        ll_man.setOnClickListener {
                            sex = 1
                            ll_man.isSelected = true
                            tvSex.isSelected = true
                            imgman.isSelected = true
                            imgwoman.isSelected = false
                            tvSexwoman.isSelected = false
                            ll_woman.isSelected = false


                        }
                        ll_woman.setOnClickListener {
                            ll_man.isSelected = false
                            sex = 0
                            tvSex.isSelected = false
                            imgman.isSelected = false
                            imgwoman.isSelected = true
                            tvSexwoman.isSelected = true
                            ll_woman.isSelected = true


                        }

                        cancel.setOnClickListener {
                            dialog.dismiss()
                        }
                        // The name is trimmed before checking and sending, so "  " is rejected
                        // with a toast while " Li " is sent as "Li". The outcome arrives later
                        // through commonSign and saveSignStatus.
                        tvDialogConfirm.setOnClickListener {
                            if (TextUtils.isEmpty(tv_name.text.toString().trim())) {
                                showCenterToast(this@FulltimeDetailActivity, getString(R.string.editname))
                                return@setOnClickListener
                            }
                            mViewModel.saveSign(postId, tv_name.text.toString().trim(), sex)
                            dialog.dismiss()
                        }

                    }
                })
                .setDimAmount(0.5f)
                .show(supportFragmentManager)
    }

    override fun observe() {
        super.observe()
        // The toast is chosen from the icon state at the moment the result arrives: selected means
        // the request was a cancel. Both success paths broadcast "CollectChange" on the "refresh"
        // channel for other listeners.
        mViewModel.commonCollect.observe(this, Observer {
            dismissProgressDialog()
            if (it.code == 0 && offer_ic_connection_unfav.isSelected()) {
                showCenterToast(this@FulltimeDetailActivity, "该职位取消收藏成功")
                Bus.post("refresh", "CollectChange")
            }
            if (it.code == 0 && offer_ic_connection_unfav.isSelected() === (false)) {
                showCenterToast(this@FulltimeDetailActivity, "该职位收藏成功")
                Bus.post("refresh", "CollectChange")
            }
        })
        // Progress dialog for the sign-up request, shown while true and dismissed while false.
        mViewModel.saveSignStatus.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.wait)
            } else {
                dismissProgressDialog()
            }
        })
        // After a login change, the post is reloaded because collected, reported and signed states
        // are per user.
        Bus.observe("refresh", String::class.java,this) {
            if (it.equals("loginchange")) {
                mViewModel.getPostDetail(postId)
            }
        }
        // On code 0, the sign-up button is swapped for the signed status badge, and the success
        // page opens with data copied from the loaded record. Any other code shows the server
        // message.
        mViewModel.commonSign.observe(this, Observer {
            if (it.code == 0) {
                llRight.visibility = (View.GONE)
                tv_mysign_status.visibility = (View.VISIBLE)
                tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                tv_mysign_status.setBackground(getDrawable(R.drawable.shape_2_4394ff))
                // The title prefers showCompanyName and falls back to entityName when that is null
                // or empty. For example, a record with showCompanyName "" and entityName "X" gives
                // "X".
                var titleName: String? = null
                var logoUrl: String? = null
                record.run {
                    titleName = showCompanyName
                    if (titleName.isNullOrEmpty()) {
                        titleName = entityName
                    }
                    // this. is needed because the local logoUrl shadows the record's property
                    // inside run.
                    logoUrl = this.logoUrl
                }
                runOnUiThread {
                    // Salaries are converted to Double for RecordIntentData, and the IntentBean
                    // carries the title, the chat id and the post id.
                    ActivityHelper.start(SignFullSuccessActivity::class.java, mapOf(SignFullSuccessActivity.PARAM_SIGN to IntentBean(titleName, hxServiceId, postId = postId),
                            SignFullSuccessActivity.PARAM_RECORD to RecordIntentData(record.hxServiceId, record.postId, record.createTime, record.salaryMax.toDouble(), record.salaryMin.toDouble(), record.postName, record.showCompanyName, logoUrl, record.entityName)))

                }

            } else {
                showCenterToast(this@FulltimeDetailActivity, it.message)

            }
        })
        mViewModel.commonReport.observe(this, Observer {
            if (it.code == 0) {
                showCenterToast(this@FulltimeDetailActivity, "举报成功")
            } else {
                showCenterToast(this@FulltimeDetailActivity, "" + it.message)

            }
        })
        // Keeps the collect icon in step with the view model after a collect or cancel request.
        mViewModel.collectStatus.observe(this, Observer {
            offer_ic_connection_unfav.setSelected(it)
        })
        mViewModel.reportStatus.observe(this, Observer {
            offer_ic_connection_report.setSelected(it)

        })
        // A separate progress flag from the sign-up one, shown with the upload string while true.
        mViewModel.fulltimeStatus.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.upload)
            } else {
                dismissProgressDialog()
            }
        })
        mViewModel.fullPostDetailData.observe(this, Observer {
            dismissProgressDialog()
            // A null delivery throws here. Every later step reads the record through it.
            record = it!!
            if (it.hxServiceId != null) {
                hxServiceId = it.hxServiceId

            }
            // For an unsigned post, the left button is labelled chat and the right one sign-up.
            // For a signed post, the labels keep their layout values and llRight is hidden further
            // down.
            if (!it.isSign) {
                tv_mysign_status.setVisibility(View.GONE)
                imgLeft.setImageDrawable(getDrawable(R.mipmap.linkup))
                tvLeft.text = "沟通"
                tvLeft.setTextColor(resources.getColor(R.color.color_main))
                tvRight.text = "报名"
                imgRight.setImageDrawable(getDrawable(R.mipmap.icon_noenroll))
            }

            // The more-address button shows only for two or more addresses. A list of size 1 or a
            // null list hides it.
            if (it.proAddressInfoVOList != null && it.proAddressInfoVOList.size > 1) {

                moreAddress.visibility = View.VISIBLE

            } else {
                moreAddress.visibility = View.GONE

            }
            // When no nearest address is found, the map image, its click handler, the address text
            // and the distance keep whatever they showed before.
            nearAddress = findNearestAddress(it.proAddressInfoVOList)
            if (nearAddress != null) {
                // Safe call, so a layout without img_map simply skips loading the static map
                // image.
                img_map?.run {
                    loadImage(null, this@FulltimeDetailActivity, getMapToImage(nearAddress!!.lng, nearAddress!!.lat), ImageOptions().apply {
                        placeholder = R.drawable.shape_bg_image_default
                    })
                }
                rl_tomap.setOnClickListener {
                    // The lat and lng strings are converted to Double when tapped. A null value
                    // throws at that point rather than when the page is rendered.
                    showMapListDialog(this@FulltimeDetailActivity, nearAddress?.lat!!.toDouble(), nearAddress?.lng!!.toDouble(), nearAddress?.address!!, supportFragmentManager)

                }
                tv_address.text = (nearAddress?.address)
                if (nearAddress?.lat != null || nearAddress?.lng != null) {
                    val distanceFormat = setDistanceFormat(nearAddress?.lat!!.toDouble(), nearAddress?.lng!!.toDouble())
                    tv_distance.text = "距离您$distanceFormat"
                }
            }
            if (it.isSign) {
                llRight.visibility = (View.GONE)
                tv_mysign_status.visibility = (View.VISIBLE)
                tv_mysign_status.setTextColor(Color.parseColor("#3E88FA"))
                tv_mysign_status.setBackground(getDrawable(R.drawable.shape_2_4394ff))
            }
            offer_ic_connection_unfav.setSelected(it.isCollection)
            offer_ic_connection_report.setSelected(it.isReport)
            postname.text = (it.postName)
            // Status 3 hides the whole bottom bar with the chat and sign-up buttons.
            if (it.status == 3) {
                bottom_sign.visibility = View.GONE
            }
            if (it.description != null) {
                expand.text = it.description
            } else {
                expand.text = "暂无"
            }
            if (it.postTagText != null) {
                // The tag text is split on commas, so "a,b,c" gives three tags. An empty string
                // still yields one empty tag.
                val toList = it.postTagText.split(",").toList()
                tagFlowLayout.adapter = TagAdapter(toList)
                tagFlowLayout.visibility = View.VISIBLE
            } else {
                tagFlowLayout.visibility = View.GONE

            }
            showCompanyName.text = (it.showCompanyName)
            if (it.signTime != null) {
                posttime.text = ("报名时间:  " + it.signTime)

            } else {
                posttime.visibility = View.GONE
            }

            var mSalMin = (it.salaryMin)
            var mSalMax = (it.salaryMax)
            // Both bounds are truncated to Int before display, so 4500.0 and 6000.9 show as
            // "4500-6000".
            postmoney.text = ("${mSalMin.toInt()}" + "-" + "${mSalMax.toInt()}")
            var urgent = it.isUrgent
            // The urgent badge is hidden or shown only for the two known constants. Any other
            // value leaves its layout visibility unchanged.
            if (urgent == Contants.NOURGENT) {
                hwant.visibility = View.GONE

            }
            if (urgent == Contants.ISURGENT) {
                hwant.visibility = View.VISIBLE
            }
            conditionSex.text = (formatGender(it.conditionSex))
            // The other-conditions row is hidden only when the text is non-null and empty. A null
            // or non-empty value shows the row.
            if (it.conditionOther != null && TextUtils.isEmpty(it.conditionOther)) {
                conditionOther.text = (it.conditionOther)
                ll_other.visibility = View.GONE

            } else {
                ll_other.visibility = View.VISIBLE
                conditionOther.text = (it.conditionOther)

            }

            if (it.conditionEducationName != null) {
                conditionEducationName.text = (it.conditionEducationName)
            } else {
                conditionEducationName.text = ("学历不限")
            }
            // The age range appears only when isAgeLimit is a Double that truncates to 1. For
            // example, 1.0 with ages 18 and 45 shows "18-45周岁". Otherwise ageMax keeps its
            // previous text.
            if (it.isAgeLimit is Double) {
                if ((it.isAgeLimit as Double).toInt() == 1) {
                    ageMax.text = (it.ageMin.toString() + "-" + it.ageMax + "周岁")
                }
            }
            if (it.conditionExperienceName != null) {
                conditionExperienceName.text = (it.conditionExperienceName)
            } else {
                conditionExperienceName.text = ("工作经验不限")
            }


            // Each extend field holds a JSON array as text. Text that does not parse throws
            // JSONException and stops the rest of this observer, so the lists are not refreshed.
            var salaryJsonArray = JSONArray(it.salaryExtendData.value)
            var benJsonArray = JSONArray(it.benefitsExtendData.value)
            var jobJsonArray = JSONArray(it.jobExtendData.value)

            // Cleared before rebuilding, because this observer runs again on every reload, such as
            // after "loginchange".
            salaryBeanList.clear()
            jobBeanList.clear()
            benBeanList.clear()
            // The first salary row reuses the displayed range with a monthly suffix, for example
            // "4500-6000元/月". It therefore has to run after postmoney is set.
            salaryBeanList.add(SalaryBean("综合薪资", "综合薪资", postmoney.text.toString() + "元/月"))
            // The first job row always exists and holds jobContent.toString(), so the job list is
            // never empty.
            jobBeanList.add(SalaryBean("工作内容", "工作内容", it.jobContent.toString()))

            // Each array element is converted to a SalaryBean through its JSON text, keeping the
            // server's order after the fixed first row.
            salaryJsonArray.run {
                for (i in 0 until this.length()) {
                    salaryBeanList.add((LocalJsonResolutionUtils.JsonToObject(this.getJSONObject(i).toString(), SalaryBean::class.java)))
                }
            }
            benJsonArray.run {
                for (i in 0 until this.length()) {
                    benBeanList.add((LocalJsonResolutionUtils.JsonToObject(this.getJSONObject(i).toString(), SalaryBean::class.java)))
                }
            }
            jobJsonArray.run {
                for (i in 0 until this.length()) {
                    jobBeanList.add((LocalJsonResolutionUtils.JsonToObject(this.getJSONObject(i).toString(), SalaryBean::class.java)))
                }
            }
            // Only the benefits heading depends on the list, since salary and job each start with
            // a fixed row. An empty benefits array hides the heading and its divider.
            if (benBeanList.isNullOrEmpty()) {
                tv_weal.visibility = View.GONE
                view_weal.visibility = View.GONE
            } else {
                tv_weal.visibility = View.VISIBLE
                view_weal.visibility = View.VISIBLE
            }
            // Hands the rebuilt lists to the adapters bound in initView.
            mAdapter.setNewData(salaryBeanList)
            mAdapter2.setNewData(jobBeanList)
            mAdapterBen.setNewData(benBeanList)

        })
    }
}
