/*
 * Shows the user's own page: profile header, verification state, red-packet balance, masked mobile
 * number, a clickable activity list and buttons that open other screens. Data comes from
 * MineViewModel LiveData into observe(), which saves user info to UserInfoStore and repaints the
 * header through updateUi, while activity items go straight into the adapter. User info is
 * requested again on pull-to-refresh, on resume, when the fragment becomes visible, and when login
 * or user-info events arrive on LiveEventBus. When logged in, initView first paints the cached
 * info from UserInfoStore, so the header is filled before any request answers.
 */
package com.jalnero.fasttopost.ui.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.ActListAdater
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.ImageOptions
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.hx.Preferences
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.BaseInfoVO
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.CertificationActivity
import com.jalnero.fasttopost.ui.activity.CollectActivity
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.MyCardActivity
import com.jalnero.fasttopost.ui.activity.MyContractActivity
import com.jalnero.fasttopost.ui.activity.RedPaperActivity
import com.jalnero.fasttopost.ui.activity.SettingActivity
import com.jalnero.fasttopost.ui.activity.UserInfoActivity
import com.jalnero.fasttopost.ui.viewmodel.MineViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的Fragment
 */
class MineFragment : BaseVmFragment<MineViewModel>() {
    companion object {
        fun newInstance(): MineFragment = MineFragment()
    }

    // Assigned in initView; the item click listener and the actListData observer both read it, so
    // as a lateinit it must be set before list data is delivered.
    private lateinit var mAdapter: ActListAdater

    override fun viewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun layoutRes(): Int = R.layout.fragment_mine

    override fun initView() {
        with(swipeRefreshLayout) {
            setColorSchemeResources(R.color.color_main)
            setProgressBackgroundColorSchemeResource((R.color.bgColorPrimary))
            // Only starts the request; the spinner is switched off by the refreshStatus observer.
            setOnRefreshListener {
                mViewModel.getUserInfos()
            }
        }
        mAdapter = ActListAdater().apply {
            bindToRecyclerView(recycler_act_list)
            setOnItemClickListener { _, _, position ->
                val url = if (mAdapter.data[position].jumpUrl.endsWith("="))
                    mAdapter.data[position].jumpUrl + UserInfoStore.getBaseInfo()?.clientUserId else mAdapter.data[position].jumpUrl
                // The item's activityFlag is sent as the analytics event id before the page opens.
                MobclickAgent.onEvent(activity, mAdapter.data[position].activityFlag)
                ActivityHelper.start(
                    DetailActivity::class.java, mapOf(
                        "param_article" to Article(
                            link = url,
                            title = getString(R.string.app_name)
                        )
                    )
                )
            }
        }
        //我的卡券
        my_card.setOnClickListener {
            ActivityHelper.start(MyCardActivity::class.java)
        }

        tvUsername.setOnClickListener {
            // Only verified users (isRealCheck == 1) are taken to the profile; for others the tap
            // does nothing.
            if (UserInfoStore.getBaseInfo()?.isRealCheck == 1)
                ActivityHelper.start(UserInfoActivity::class.java)
        }
        certification.setOnClickListener {
            // Relies on the label written by updateUi: "已实名" appears only when isRealCheck == 1,
            // so verified users reach the profile and all others the verification screen.
            if (certification.text.equals("已实名")) {
                ActivityHelper.start(UserInfoActivity::class.java)
            } else {
                ActivityHelper.start(CertificationActivity::class.java)
            }
        }

        imgHead.setOnClickListener {
            ActivityHelper.start(UserInfoActivity::class.java)
        }

        collect.setOnClickListener {
            ActivityHelper.start(CollectActivity::class.java)
        }

        red_paper.setOnClickListener {
            ActivityHelper.start(RedPaperActivity::class.java)
        }

        setting.setOnClickListener {
            MobclickAgent.onEvent(context, "Stringevent_id_wode_tiantianjianqian")
            ActivityHelper.start(SettingActivity::class.java)
        }
        tvcontract.setOnClickListener {
            ActivityHelper.start(MyContractActivity::class.java)
        }

        callcenter.setOnClickListener {
            ActivityHelper.start(
                DetailActivity::class.java, mapOf(
                    "param_article" to Article(
                        link = Contants.CALLCENTER,
                        title = getString(R.string.app_name)
                    )
                )
            )
        }
        // Paints cached info at once so the header is not empty while the fresh request is
        // pending.
        if (UserInfoStore.isLogin()) {
            updateUi(UserInfoStore.getBaseInfo())
        }
        mViewModel.actList("a")
    }


    // Becoming visible and resuming both go through refreshUI, so either path fetches user info
    // again.
    override fun visibleRefreshData() {
        super.visibleRefreshData()
        refreshUI()
    }

    override fun onResume() {
        super.onResume()
        refreshUI()
    }

    private fun refreshUI() {
        mViewModel.getUserInfos(true)
    }


    @SuppressLint("NewApi")
    private fun updateUi(baseInfoVO: BaseInfoVO?) {
        imgHead?.loadImage(
            this,
            url = baseInfoVO?.headUrl,
            options = ImageOptions().apply {
                circleCrop = true
                placeholder = R.mipmap.defautuserhead
            }
        )
        // Takes realName from the store rather than from the argument; observe saves the new info
        // first, so both agree on that path.
        Preferences.getInstance().nickName = UserInfoStore.getBaseInfo()?.realName ?: ""
        // Name falls back from realName to accountName, then to the fixed text "未填写姓名".
        if (TextUtils.isEmpty(baseInfoVO?.realName)) {
            if (!TextUtils.isEmpty(baseInfoVO?.accountName)) {
                tvUsername.text = baseInfoVO?.accountName
            } else {
                tvUsername.text = "未填写姓名"
            }
        } else {
            tvUsername.text = baseInfoVO?.realName
        }
        if (baseInfoVO?.isRealCheck == 1) {
            certification.text = "已实名"
            img_sex.setImageResource(R.mipmap.icon_identify)
            certification.isSelected = true
            certification.setTextColor(activity!!.resources.getColor(R.color.color_main))
        } else {
            certification.text = "未实名"
            img_sex.setImageResource(R.mipmap.icon_identify_no)
            certification.isSelected = false
            certification.setTextColor(activity!!.resources.getColor(R.color.text_666))
        }
        if (baseInfoVO != null) {
            // Shown with two decimals, so an amount of 12.5 becomes "￥12.50"; with null info the
            // previous text stays.
            redPackageAmount.text ="￥${String.format("%.2f", baseInfoVO.redPackageAmount.toFloat())}"

        }
        // Mask the middle digits of the mobile number
        if ((baseInfoVO?.mobile?.length ?: 0) > 6)
            // Keeps the first three and last four characters, so "13812345678" becomes
            // "138****5678"; numbers of six characters or fewer leave the previous text in place.
            tvMoblie.text = baseInfoVO?.mobile?.replaceRange(3, baseInfoVO?.mobile?.length!! - 4, "****")
    }

    override fun observe() {
        super.observe()
        mViewModel.actListData.observe(viewLifecycleOwner, Observer {
            mAdapter.setNewData(it)
        })
        mViewModel.userInfoData.observe(viewLifecycleOwner, Observer {
            // Saved before updateUi because updateUi reads realName back from UserInfoStore for
            // the nickname preference.
            UserInfoStore.setBaseInfo(it)
            updateUi(it)
        })
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer {
            // Mirrors the view model's loading flag onto the pull-to-refresh spinner.
            swipeRefreshLayout.isRefreshing = it
        })

        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType)
            .observe(viewLifecycleOwner, Observer<Boolean> { mViewModel.getUserInfos() })
        LiveEventBus.get("updatauserinfo", Boolean::class.javaObjectType)
            .observe(viewLifecycleOwner, Observer<Boolean> { isSuccess ->
                if (isSuccess)
                    // Only a true payload triggers a fetch; false is ignored.
                    mViewModel.getUserInfos()
            })
    }
}
