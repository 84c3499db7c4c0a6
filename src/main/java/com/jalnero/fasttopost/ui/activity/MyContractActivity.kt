/*
 * Shows a screen titled 我的合同 whose back action finishes it. It uses LoginViewModel through
 * BaseVmActivity but issues no requests, and initData adds nothing beyond the base call.
 */
package com.jalnero.fasttopost.ui.activity

import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ui.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_my_contract.*

class MyContractActivity : BaseVmActivity<LoginViewModel>() {
    override fun viewModelClass(): Class<LoginViewModel> {
    return LoginViewModel::class.java
}
    override fun initView() {
        super.initView()
        normalMc.setOnBackListener {
            ActivityHelper.finish(MyContractActivity::class.java)
        }

        normalMc.setTitleText("我的合同")
    }

    override fun initData() {
        super.initData()
    }

    override fun layoutRes(): Int {
        return R.layout.activity_my_contract
    }
}
