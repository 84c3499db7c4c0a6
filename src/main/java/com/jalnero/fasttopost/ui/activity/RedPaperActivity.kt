/*
 * Shows the red-packet balance and list, and gates withdrawal. initView wires the buttons and asks
 * BillModel for the amount and the list, and observe() pushes the LiveData results into the views.
 * onResume repeats the bank-list request each time the screen returns. The cash-out button sends
 * the user to certification, card binding or withdrawal, depending on real-name status and
 * bankStatus.
 */
package com.jalnero.fasttopost.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.RedPackListAdater
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_red_paper.*

/**
 * 我的红包
 */
class RedPaperActivity : BaseVmActivity<BillModel>() {

    /**
     * ViewModel
     */
    override fun viewModelClass(): Class<BillModel> {
        return BillModel::class.java
    }

    /**
     * 红包列表适配器
     */
    private lateinit var mAdapter: RedPackListAdater

    override fun layoutRes(): Int {
        return R.layout.activity_red_paper
    }

    override fun initView() {
        super.initView()
        //返回点击
        normalArp.setOnBackListener {
            ActivityHelper.finish(RedPaperActivity::class.java)
        }
        normalArp.setTitleText("我的红包")

        //红包账单
        seebill.setOnClickListener {
            ActivityHelper.start(BillActivity::class.java)
        }

        //红包数量
        mViewModel.getRedamount()


        //提现
        cashOut.setOnClickListener {
            //统计提现点击，并进入提现申请
            MobclickAgent.onEvent(this, "tixian_click")
            // The balance is read back from the text the redAmount observer wrote, e.g. "0.00"
            // gives 0.0 and shows the low-balance toast, while "12.50" goes on to the checks.
            if (red_amount.text.toString().toDouble() > 0) {
                checkRealCheckAndBindCard(red_amount.text.toString())
            } else {
                showCenterToast(this, "余额不足")
            }
        }

        //初始化
        mAdapter = RedPackListAdater()
        mAdapter.bindToRecyclerView(recycler_salary)

        //邀请好友
        invite_friend.setOnClickListener {
            ActivityHelper.start(InviteFriendsActivity::class.java)
        }

        //活动红包列表
        mViewModel.getRedList()
    }


    /**
     * 验证是否实名认证and银行卡绑定
     * @param points String 红包余额
     */
    private fun checkRealCheckAndBindCard(points: String) {
        //判断是否实名认证过
        val baseInfo = UserInfoStore.baseInfo
        // Real-name status is checked first: a missing baseInfo or an isRealCheck other than 1
        // sends the user to certification whatever the card state.
        if (baseInfo != null && baseInfo.isRealCheck == 1) {
            //已经实名认证过提现申请
            if (mViewModel.bankStatus.value!!) {
                ActivityHelper.start(
                    WithDrawActivity::class.java,
                    mapOf(Pair(WithDrawActivity.PARAM_BIND, IntentBean(content = points)))
                )
            } else {
                ActivityHelper.start(AddCardActivity::class.java)
            }
        } else {
            ActivityHelper.start(CertificationActivity::class.java)
        }
    }


    override fun onResume() {
        // Requesting the bank list here rather than in initView repeats it every time the screen
        // comes back to the foreground, e.g. after AddCardActivity.
        super.onResume()
        //银行卡绑定情况
        mViewModel.bankList()
    }

    override fun observe() {
        super.observe()
        with(mViewModel) {
            redAmount.observe(this@RedPaperActivity, Observer {
                runOnUiThread {
                    // Formats to two decimals, e.g. 3.456 becomes "3.46"; this text is what the
                    // cash-out click later parses.
                    val redAmount: String = String.format("%.2f", it.data)
                    red_amount.setText(redAmount)
                }
            })
            //列表红包数据
            redPackData.observe(this@RedPaperActivity, Observer {
                runOnUiThread {
                    mAdapter.setNewData(it)
                }
            })

            isBill.observe(this@RedPaperActivity, Observer {
                runOnUiThread {
                    // true hides ll_redpaper, and false shows it.
                    if (it) {
                        ll_redpaper.setVisibility(View.GONE)
                    } else {
                        ll_redpaper.setVisibility(View.VISIBLE)
                    }
                }
            })
        }
    }


}
