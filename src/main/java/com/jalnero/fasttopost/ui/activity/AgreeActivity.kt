/*
 * Shows one platform agreement. The IntentBean under PARAM_AGREE supplies a status for
 * getAgreeDetail, and the observer writes the returned name, wrapped in 《》, along with content and
 * createUser into the views.
 */
package com.jalnero.fasttopost.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.viewmodel.AgreeViewModel
import kotlinx.android.synthetic.main.activity_agree.*

/**
 * 查看平台协议
 */
class AgreeActivity : BaseVmActivity<AgreeViewModel>() {
    // Assigned only when the extra is present, so reading it otherwise throws
    // UninitializedPropertyAccessException.
    private lateinit var intdata: IntentBean

    companion object {
        const val PARAM_AGREE = "param_agree"
    }


    override fun initView() {
        super.initView()
        normalAg.setOnBackListener(View.OnClickListener {
            ActivityHelper.finish(AgreeActivity::class.java)
        })
        normalAg.setTitleText("协议详情")
        if (intent != null) {
            // Without this extra no request is made and the views keep their layout defaults.
            val intentBean = intent.getParcelableExtra<IntentBean>(PARAM_AGREE)
            if (intentBean != null) {
                intdata = intentBean
                // The !! throws NullPointerException if the bean's status is null.
                mViewModel.getAgreeDetail(intdata.status!!)
            }

        }
        ; }

    override fun observe() {
        super.observe()

        mViewModel.agreeDetailData.observe(this, Observer {
            agreementName.setText("《${it.agreementName}》");

            content.setText(it.content);

            createTime.setText(it.createUser);

        })


    }

    override fun viewModelClass() = AgreeViewModel::class.java
    override fun layoutRes() = R.layout.activity_agree
}
