/*
 * Shows the user's friend-invitation results and lets them share a red-packet invite through
 * WeChat. initView sets the title and back action, asks the view model for the invitation result,
 * and attaches the share and withdraw click handlers. The result comes back later through
 * resultData, and observe writes the invited-friend count and award amount into the two text
 * views.
 */
package com.jalnero.fasttopost.ui.activity

import androidx.lifecycle.Observer
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ui.viewmodel.GetRedPackModel
import com.jalnero.fasttopost.util.shareRedpackWechat
import kotlinx.android.synthetic.main.activity_invite_friends.*

class InviteFriendsActivity : BaseVmActivity<GetRedPackModel>() {

    override fun viewModelClass(): Class<GetRedPackModel> = GetRedPackModel::class.java

    override fun layoutRes(): Int = R.layout.activity_invite_friends

    override fun initView() {
        super.initView()
        normalAif.setTitleText(R.string.offer_red_package_invite_friends_title)
        //设置返回
        normalAif.setOnBackListener { ActivityHelper.finish(InviteFriendsActivity::class.java) }
        // This only starts the request. The numbers appear when resultData emits, which is handled
        // in observe.
        mViewModel.getInvitationResult()
        withdraw_text.setOnClickListener { ActivityHelper.start(RedPaperActivity::class.java) }
        // The platform name passed to shareRedpackWechat picks the target: Wechat.NAME here shares
        // to a chat, while the handler below passes WechatMoments.NAME for the moments feed.
        wechat_invite_layout.setOnClickListener { shareRedpackWechat(this, Wechat.NAME) }
        offer_red_package_invited_circle_of_friends_layout.setOnClickListener {
            shareRedpackWechat(
                this, WechatMoments.NAME
            )
        }

        content_txt.text = resources.getString(R.string.offer_red_package_activity_rules_content)
    }

    override fun observe() {
        super.observe()
        //观察邀请页面页面回调
        mViewModel.resultData.observe(this, Observer {
            // LiveData delivers observer callbacks on the main thread, so this block runs at once
            // rather than being posted.
            runOnUiThread {
                offer_red_package_invited_friends_count_text.text = it.invitationNum.toString()
                offer_red_package_invited_friends_award_text.text = it.invitationAmount.toString()
            }
        })
    }

}
