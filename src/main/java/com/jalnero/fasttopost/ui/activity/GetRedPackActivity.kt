/*
 * Shows the red-packet offer screen: initView draws behind the system bars, asks the view model
 * for the packet using the stored channel id and the device id, wires the invite and claim
 * buttons, and pushes the back button below the status bar. observe then fills the amount and the
 * rules text each time the view model's haveRedPackBean emits.
 */
package com.jalnero.fasttopost.ui.activity

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.immersiveSystemUi
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.viewmodel.GetRedPackModel
import com.jalnero.fasttopost.util.APKUtil
import com.jalnero.fasttopost.util.getStatusBarHeight
import kotlinx.android.synthetic.main.activity_get_red_pack.*

/**领红包*/
class GetRedPackActivity : BaseVmActivity<GetRedPackModel>() {
    override fun viewModelClass(): Class<GetRedPackModel> = GetRedPackModel::class.java
    override fun layoutRes(): Int {
        return R.layout.activity_get_red_pack
    }

    override fun initView() {
        super.initView()
        immersiveSystemUi(true)
        // The double-bang throws NullPointerException if baseInfo or its channelId is null, so
        // stored user info must exist before this screen opens.
        mViewModel.getRedPack(UserInfoStore.baseInfo?.channelId!!,APKUtil.getDeviceId(this@GetRedPackActivity))

        offer_red_package_recommend_friends_get_more_text.setOnClickListener {
            ActivityHelper.start(InviteFriendsActivity::class.java)
        }
        offer_red_package_get_at_once_text.setOnClickListener {
            ActivityHelper.start(RedPaperActivity::class.java)
        }


        // The cast requires ivBack's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. The top margin equals the status bar height because the immersive
        // mode set above lets content draw under it.
        val layoutParams = ivBack.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, getStatusBarHeight(this@GetRedPackActivity), 0, 0)
        // Reassigning layoutParams is what makes the new margin take effect.
        ivBack.layoutParams = layoutParams

        ivBack.setOnClickListener {
            finish()
        }



    }

    override fun observe() {
        super.observe()
        mViewModel.haveRedPackBean.observe(this, Observer {
            runOnUiThread {
                // Only a positive amount replaces the displayed text; zero or negative keeps
                // whatever money_text already shows. For example 3.456 is shown as 3.46.
                if (it.amount>0){
                    val format = String.format("%.2f", it.amount)
                    money_text.text= format

                }
                // The rules text is updated on every emission, whatever the amount.
                offer_red_package_activity_rules_content_text.text = it.content

            }
        })


    }


}
