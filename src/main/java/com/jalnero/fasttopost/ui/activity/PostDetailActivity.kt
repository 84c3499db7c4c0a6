/*
 * Shows one job fair post and lets the signed-in user register for it. initView reads the job fair
 * id, post id and origin from the intent, sets up click handlers and three list adapters, and
 * requests the post detail. observe renders that detail and then requests the job fair detail. The
 * job fair detail observer can replace the register label with a start time when the user is not
 * yet registered. A successful registration posts "loginchange" on the "refresh" bus and opens the
 * success screen; this screen also listens on that bus and reloads the post detail, so the button
 * switches to its registered state.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.FulltimesalaryAdater
import com.jalnero.fasttopost.adapter.TagAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.ProAddressInfoVO
import com.jalnero.fasttopost.model.bean.SalaryBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder
import com.jalnero.fasttopost.ui.viewmodel.JobFairViewModel
import com.jalnero.fasttopost.util.LocalJsonResolutionUtils
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.findNearestAddress
import com.jalnero.fasttopost.util.formatGender
import com.jalnero.fasttopost.util.getMapToImage
import com.jalnero.fasttopost.util.setDistanceFormat
import com.jalnero.fasttopost.util.showDaygetMoneyDialogs
import com.jalnero.fasttopost.util.showMapListDialog
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_post_detail.*

import org.json.JSONArray

/**
 * The view model type comes from viewModelClass; initView triggers requests on it, and the
 * LiveData fields observed in observe deliver the results back to the views.
 */
class PostDetailActivity : BaseVmActivity<JobFairViewModel>() {
    override fun viewModelClass(): Class<JobFairViewModel> = JobFairViewModel::class.java

    /**
     * The three ids below are set in initView, in this order, from intent extras. If any extra is
     * missing, initView returns at that point, so no listeners or adapters are set up and no
     * detail request is sent.
     */
    private lateinit var jobFairId: String
    private lateinit var postId: String
    private lateinit var where: String
    private lateinit var mAdapter: FulltimesalaryAdater
    private lateinit var mAdapter2: FulltimesalaryAdater
    private lateinit var mAdapterBen: FulltimesalaryAdater
    /**
     * Holds whether the user has registered, copied from the post detail. The job fair detail
     * observer reads it to decide whether to show the start time, so it must be set before
     * getJobFairDetail is called.
     */
    private var mIsSign = false

    /**
     * Assigned only when the post has a non-empty address list, using findNearestAddress on that
     * list; once set, it drives the map, address and distance views.
     */
    private var nearAddress: ProAddressInfoVO? = null

    override fun initView() {
        super.initView()
        // Logs an analytics event each time the screen is set up.
        MobclickAgent.onEvent(this, "Stringevent_id_shouye-zhiweixiangqing")
        jobFairId = intent?.getStringExtra(PARAM_JOBFAIRID) ?: return
        postId = intent?.getStringExtra(PARAM_POSTID) ?: return
        where = intent?.getStringExtra(PARAM_WHERE) ?: return
        ivBack.setOnClickListener { ActivityHelper.finish(PostDetailActivity::class.java) }
        // The result arrives in the postListDataRecord observer, which fills every detail view.
        mViewModel.getPostDetail(jobFairId, postId)

        //点击更多地址
        moreAddress.setOnClickListener {
            // Opens the address list screen, passing only postId in the second slot of an
            // IntentBean whose other slots are all null.
            ActivityHelper.start(
                MoreAddressActivity::class.java, mapOf(
                    MoreAddressActivity.PARAM_MOREADDRESS to
                            IntentBean(
                                null, postId,
                                null, null,
                                null, null,
                                null, null,
                                null, null,
                                null, null,
                                null
                            )
                )
            )
        }


        //点击分享
        offer_ic_connection_share.setOnClickListener {
            // The share link carries both ids as query parameters, so the shared page can open the
            // same post within the same job fair.
            val url = "https://share.example/jobfairpostdetail?postId=${postId}&jobFairId=${jobFairId}"
            showDaygetMoneyDialogs(this,"限时人才招聘会，海量职位等你来",url,supportFragmentManager)
        }


        // The three adapters are the same type and are bound to the salary, job content and
        // benefit lists. Each gets its data through setNewData in the post detail observer.
        mAdapter = FulltimesalaryAdater()
        mAdapter.bindToRecyclerView(recycler_salary)

        mAdapter2 = FulltimesalaryAdater()
        mAdapter2.bindToRecyclerView(recycler_job)

        mAdapterBen = FulltimesalaryAdater()
        mAdapterBen.bindToRecyclerView(recycler_benefits)


        // The click acts only while the label reads "报名". Once it shows "已报名" or a start time, the
        // click does nothing. Users who are real-name checked, or who already have an account
        // name, register directly; anyone else first sees the sign dialog.
        llRight.setOnClickListener {
            if (!checkLogin()) return@setOnClickListener
            if (tvRight.text == "报名") {
                //报名
                MobclickAgent.onEvent(this, "Stringevent_id_shouye_zhiwei_baoming");
                checkLogin {
                    //判断是否认证和填写姓名
                    if (UserInfoStore.baseInfo?.isRealCheck == 1) {  //是否实名认证
                        mViewModel.getPostregisiter(jobFairId, postId)
                    } else {
                        if (!TextUtils.isEmpty(UserInfoStore.baseInfo?.accountName)) {
                            mViewModel.getPostregisiter(jobFairId, postId)
                        } else {
                            showSignDialog()
                        }
                    }
                }
            }
        }

    }

    /**
     * Set to 1 or 0 by the man and woman options in the sign dialog. Its default of 1 matches the
     * man option, which the dialog selects at start.
     */
    private var sex = 1
    /**
     * Overwritten only when a post detail arrives with a non-null hxServiceId; otherwise it keeps
     * the previous value.
     */
    private var hxServiceId = ""
    /**
     * Builds the registration dialog with the man option selected at start, the user's phone
     * number shown, a clear icon that appears only while the name field has text, and a confirm
     * button that needs a non-blank name before it calls getPostregisiter and closes the dialog.
     */
    private fun showSignDialog() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_sign)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val mytvConfirm = holder.getConvertView().findViewById<TextView>(R.id.tvDialogConfirm)
                    val mycancel = holder.getConvertView().findViewById<TextView>(R.id.cancel)
                    val tvPhone = holder.getConvertView().findViewById<TextView>(R.id.tvPhone)
                    val tvSex = holder.getConvertView().findViewById<TextView>(R.id.tvSex)
                    val tvName = holder.getConvertView().findViewById<EditText>(R.id.tv_name)
                    val tvSexwoman = holder.getConvertView().findViewById<TextView>(R.id.tvSexwoman)
                    val tvImgman = holder.getConvertView().findViewById<ImageView>(R.id.imgman)
                    val imgSexDialog = holder.getConvertView().findViewById<ImageView>(R.id.img_sex_dialog)
                    val tvImgwoman = holder.getConvertView().findViewById<ImageView>(R.id.imgwoman)
                    val llMan = holder.getConvertView().findViewById<LinearLayout>(R.id.ll_man)
                    val llWoman = holder.getConvertView().findViewById<LinearLayout>(R.id.ll_woman)


                    llMan.isSelected = true
                    tvSex.isSelected = true
                    tvImgman.isSelected = true
                    // Adding the value to an empty string turns a null mobile into the text "null"
                    // instead of an empty field.
                    tvPhone.text = "" + UserInfoStore.baseInfo?.mobile
                    tvName.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Shows the clear icon for any text, even spaces, and hides it once
                            // the field is empty.
                            if (s!!.length > 0) {
                                imgSexDialog.visibility = View.VISIBLE
                            } else {
                                imgSexDialog.visibility = View.GONE
                            }
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        }

                    })

                    // Clears the field only when the trimmed text is not blank, so a name made
                    // only of spaces is left as it is.
                    imgSexDialog.setOnClickListener {
                        var nameStr = tvName.getText().toString()
                        if (!TextUtils.isEmpty(nameStr.trim())) {
                            tvName.getText().clear()
                        }
                    }

                    // Every view in both groups has its selected state set on each click, so at
                    // any time only one option appears chosen.
                    llMan.setOnClickListener {
                        //男
                        sex = 1

                        llMan.isSelected = true
                        tvSex.isSelected = true
                        tvImgman.isSelected = true
                        tvImgwoman.isSelected = false
                        tvSexwoman.isSelected = false
                        llWoman.isSelected = false

                    }

                    llWoman.setOnClickListener {
                        //女
                        llMan.isSelected = false
                        sex = 0

                        tvSex.isSelected = false
                        tvImgman.isSelected = false
                        tvImgwoman.isSelected = true
                        tvSexwoman.isSelected = true
                        llWoman.isSelected = true


                    }

                    mycancel.setOnClickListener {
                        dialog.dismiss()
                    }

                    // A blank or whitespace-only name shows a toast and leaves the dialog open.
                    // Otherwise registration is requested and the dialog closes without waiting
                    // for the result.
                    mytvConfirm.setOnClickListener {

                        var nameStr = tvName.getText().toString()
                        if (TextUtils.isEmpty(nameStr.trim())) {
                            this@PostDetailActivity.showCenterToast(getString(R.string.editname))
                            return@setOnClickListener
                        }
                        mViewModel.getPostregisiter(jobFairId, postId)
                        dialog.dismiss()
                    }


                }
            })
            .setDimAmount(0.5f)
            .show(supportFragmentManager)


    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            // A code of 0 counts as success. Any other code shows the server message, and the
            // screen stays as it is.
            commonSign.observe(this@PostDetailActivity) {
                if (it.code == 0) {
                    // Both this screen and other listeners on the "refresh" bus reload when they
                    // receive "loginchange".
                    LiveEventBus
                        .get("refresh", String::class.java)
                        .post("loginchange")
                    runOnUiThread {
                        ActivityHelper.start(
                            JobFairSuccessActivity::class.java, mapOf(
                                JobFairSuccessActivity.PARAM_WHERE to where
                            )
                        )
                    }
                } else {
                    this@PostDetailActivity.showCenterToast(it.message)
                }
            }

            // Reloading the post detail after registration brings back isSign as true, which
            // switches the button to "已报名".
            LiveEventBus.get("refresh", String::class.java).observe(
                this@PostDetailActivity,
                Observer {
                    if (it == "loginchange") {
                        mViewModel.getPostDetail(jobFairId, postId)
                    }
                })

            // Applies only while the user is unregistered and the job fair status is 1. The label
            // then shows the begin date and the daily start time, so the register click above no
            // longer matches "报名". periodBeginDate is in seconds and is scaled to milliseconds;
            // for example 1700000000 becomes 1700000000000.
            jobFairDetailData.observe(this@PostDetailActivity) {
                if (!mIsSign && it.status == 1) {
                    tvRight.text = Utils.getFormatDate(it.periodBeginDate * 1000L) + "\n" +
                            Utils.getTime(it.dayBeginTime) + "开始"
                    llRight.background = getDrawable(R.drawable.shape_bg_gray_30)
                    imgRight.setImageResource(R.mipmap.icon_countdown)
                }
            }

            postListDataRecord.observe(this@PostDetailActivity) {

                // Set first because getJobFairDetail at the end of this block leads to the job
                // fair observer, which reads mIsSign.
                mIsSign = it!!.isSign
                dismissProgressDialog()
                if (it.hxServiceId != null) {
                    hxServiceId = it.hxServiceId
                }
                //是否报名
                if (!it.isSign) {
                    tv_mysign_status.visibility = View.GONE
                    tvRight.text = "报名"
                    imgRight.setImageResource(R.mipmap.icon_noenroll)

                    llRight.setBackground(getDrawable(R.drawable.shape_bg_sign));
                    if (Build.VERSION.SDK_INT >= 21) {
                        imgRight.setImageDrawable(getDrawable(R.mipmap.icon_noenroll));
                    }
                }
                //更多地址
                if (it.proAddressInfoVOList == null || it.proAddressInfoVOList.isEmpty()) {
                    moreAddress.visibility = View.GONE
                    //地图展示
                    mlat = it.lat
                    mlng = it.lng
                    maddress = it.address
                    var img_map = findViewById<ImageView>(R.id.img_map)
                    if (img_map != null) {
                        img_map.loadImage(
                            null, this@PostDetailActivity, getMapToImage(
                                it.lng,
                                it.lat
                            ), ImageOptions().apply {
                                placeholder = R.drawable.shape_bg_image_default
                            })
                    }
                    rl_tomap.setOnClickListener {

                        showMapListDialog(
                            this@PostDetailActivity,
                            mlat.toDouble(),
                            mlng.toDouble(),
                            maddress!!,
                            supportFragmentManager
                        )

                    }
                    tv_address.text = it.address

                    //获取我的当前位置，进行计算距离
                    if (it.lng != null || it.lat != null) {
                        val distance = setDistanceFormat(
                            it.lat.toDouble(),
                            it.lng.toDouble()
                        )
                        tv_distance.text = "距离您" + distance
                    }

                } else {
                    moreAddress.visibility = View.VISIBLE
                    nearAddress =
                        findNearestAddress(it.proAddressInfoVOList
                        )
                }
                // When an address was picked, the map, click target, address text and distance are
                // all taken from that address.
                if (nearAddress != null) {
                    //地图展示
                    var img_map = findViewById<ImageView>(R.id.img_map)
                    if (img_map != null) {
                        img_map.loadImage(
                            null,
                            this@PostDetailActivity,
                            getMapToImage(nearAddress!!.lng, nearAddress!!.lat),
                            ImageOptions().apply {
                                placeholder = R.drawable.shape_bg_image_default
                            })
                    }
                    rl_tomap.setOnClickListener {

                        showMapListDialog(
                            this@PostDetailActivity,
                            nearAddress?.lat!!.toDouble(),
                            nearAddress?.lng!!.toDouble(),
                            nearAddress?.address!!,
                            supportFragmentManager
                        )

                    }
                    tv_address.text = nearAddress?.address

                    //获取我的当前位置，进行计算距离
                    if (nearAddress?.lat != null || nearAddress?.lng != null) {
                        val distance = setDistanceFormat(
                            nearAddress?.lat!!.toDouble(),
                            nearAddress?.lng!!.toDouble()
                        )
                        tv_distance.text = "距离您" + distance
                    }
                }
                //更多地址end

                //已报名
                if (it.isSign) {
                    tvRight.text = "已报名"
                    if (Build.VERSION.SDK_INT >= 21) {
                        llRight.background = getDrawable(R.drawable.shape_bg_gray_30)
                    }
                    imgRight.setImageResource(R.mipmap.icon_noenroll)
                }


                postname.text = it.postName
                if (it.description != null) {
                    expand.setText(it.description)
                } else {
                    expand.setText("暂无")
                }

                // The tag list is cleared on each update so a reload does not add duplicates. It
                // is then filled with post tags followed by custom tags. The layout is hidden when
                // both are empty.
                tagFlowLayout.apply {
                    tagList.clear()
                    //岗位标签
                    if (tagList.isEmpty()) {
                        tagList.addAll(it.postTags)
                        tagList.addAll(it.postCustomizeTags)
                    }
                    if (tagList.isEmpty()) {
                        tagFlowLayout.visibility = View.GONE

                    } else {
                        adapter = TagAdapter(
                            tagList
                        )
                        tagFlowLayout.visibility = View.VISIBLE
                    }


                }
                showCompanyName.text = it.showCompanyName
                // A null signTime hides the row instead of showing an empty time.
                if (it.signTime != null) {
                    posttime.text = "报名时间:  " + it.signTime
                } else {
                    posttime.visibility = View.GONE
                }

                // Both salary bounds are cut to whole numbers before joining. For example, 4500.9
                // and 6000.0 give "4500-6000".
                postmoney.text =
                    it.salaryMin.toInt().toString() + "-" + it.salaryMax.toInt().toString()

                //是否加急
                var isurgent = it.isUrgent
                // The urgent badge changes only for these two values. Any other value leaves its
                // visibility as it was.
                if (isurgent == Contants.NOURGENT) {
                    hwant.visibility = View.GONE
                }
                if (isurgent == Contants.ISURGENT) {
                    hwant.visibility = View.VISIBLE
                }


                //招聘条件
                conditionSex.text = formatGender(it.conditionSex)
                // The row is hidden only when conditionOther is an empty string. A null or
                // non-empty value keeps the row visible.
                if (it.conditionOther != null && TextUtils.isEmpty(it.conditionOther))
                {
                    conditionOther.text = it.conditionOther
                    ll_other.visibility = View.GONE
                }else{
                    ll_other.visibility = View.VISIBLE
                    conditionOther.text = it.conditionOther
                }
                if (it.conditionEducation != null && it.conditionEducation != "") {
                    conditionEducationName.text = it.conditionEducation
                } else {
                    conditionEducationName.text = "学历不限"
                }

                // An age range appears only when isAgeLimit is 1. For example, 18 and 45 give
                // "18-45周岁".
                if (it.isAgeLimit == 1) {
                    ageMax.text = it.ageMin.toString() + "-" + it.ageMax + "周岁"
                } else {
                    ageMax.text = "不限"
                }

                if (!TextUtils.isEmpty(it.conditionExperienceName)) {
                    conditionExperienceName.text = it.conditionExperienceName.toString()
                } else {
                    conditionExperienceName.text = "工作经验不限"
                }

                //福利亮点
                var salaryJsonArray = JSONArray(it.salaryExtendData)
                var benJsonArray = JSONArray(it.benefitsExtendData)
                var jobJsonArray = JSONArray(it.jobExtendData)
                // Clearing the lists lets a reload replace the rows. Each list then starts with a
                // built row: the salary list gets the formatted range plus "元/月", for example
                // "4500-6000元/月", and the job list gets the job content.
                salaryBeanList?.clear()
                jobBeanList?.clear()
                benBeanList?.clear()
                salaryBeanList?.add(SalaryBean("综合薪资", "综合薪资", postmoney.text.toString() + "元/月"))
                jobBeanList?.add(SalaryBean("工作内容", "工作内容", it.jobContent.toString()))

                // For an empty array the range 0..-1 is empty, so no rows are added.
                for (i in 0..salaryJsonArray.length() - 1) {
                    salaryBeanList?.add(
                        LocalJsonResolutionUtils.JsonToObject(
                            salaryJsonArray.getJSONObject(i).toString(),
                            SalaryBean::class.java
                        )
                    );
                }
                for (i in 0..benJsonArray.length() - 1) {
                    benBeanList?.add(
                        LocalJsonResolutionUtils.JsonToObject(
                            benJsonArray.getJSONObject(i).toString(),
                            SalaryBean::class.java
                        )
                    )
                }
                for (i in 0..jobJsonArray.length() - 1) {
                    jobBeanList?.add(
                        LocalJsonResolutionUtils.JsonToObject(
                            jobJsonArray.getJSONObject(i).toString(),
                            SalaryBean::class.java
                        )
                    )
                }
                // The benefit heading and its divider are shown only when at least one benefit row
                // was parsed.
                if (benBeanList.isEmpty()) {
                    tv_weal.visibility = View.GONE
                    view_weal.visibility = View.GONE
                } else {
                    tv_weal.visibility = View.VISIBLE
                    view_weal.visibility = View.VISIBLE
                }

                // The adapters receive the same list objects that this observer clears and refills
                // on the next update.
                mAdapter.setNewData(salaryBeanList)
                mAdapter2.setNewData(jobBeanList)
                mAdapterBen.setNewData(benBeanList)
                // The job fair detail is requested only after the post detail has been rendered
                // and mIsSign is current.
                mViewModel.getJobFairDetail(jobFairId)
            }
        }

    }

    /**
     * These lists are created once per activity and reused on every post detail update.
     */
    var salaryBeanList = mutableListOf<SalaryBean>()
    var benBeanList = mutableListOf<SalaryBean>()
    var jobBeanList = mutableListOf<SalaryBean>()

    var tagList: MutableList<String> = mutableListOf()

    //跳转地图需要的经纬度
    private var mlat = ""
    /**
     * These, together with mlat, are assigned only in the single-address case and read by the map
     * click from that case.
     */
    private var mlng = ""
    private var maddress: String? = ""

    override fun layoutRes(): Int {
        return R.layout.activity_post_detail
    }

    /**
     * Extra keys read in initView; the caller must supply all three, or setup stops early.
     */
    companion object {
        const val PARAM_JOBFAIRID = "jobFairId"
        const val PARAM_POSTID = "postId"
        const val PARAM_WHERE = "where"
    }
}
