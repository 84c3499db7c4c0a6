/*
 * Shows the screen that confirms a bank card was added. Both the title bar's back action and the
 * complete button only finish this activity, with no result passed back.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import kotlinx.android.synthetic.main.activity_card_success.*

//银行卡成功绑定页面

class CardStateActivity : BaseActivity() {
    override fun layoutRes(): Int {
        return R.layout.activity_card_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        normalAcs.setTitleText("添加银行卡")
        normalAcs.setOnBackListener { ActivityHelper.finish(CardStateActivity::class.java) }
        btnComplete.setOnClickListener { ActivityHelper.finish(CardStateActivity::class.java) }
    }
}
