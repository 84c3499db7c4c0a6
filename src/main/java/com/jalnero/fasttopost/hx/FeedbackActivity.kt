package com.jalnero.fasttopost.hx

import android.os.Bundle
import android.text.TextUtils
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.showCenterToast
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseVmActivity<BillModel>() {
    override fun viewModelClass(): Class<BillModel> {
        return BillModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        normalAfb.setTitleText("举报")
        normalAfb.setOnBackListener {
            ActivityHelper.finish(FeedbackActivity::class.java)
        }

        tv_feedback.setOnClickListener {
            val feedback = edt_feedback.text.toString()
            // Trimming first means whitespace-only input is rejected like empty input, and the
            // screen stays open.
            if (TextUtils.isEmpty(feedback.trim())) {
                showCenterToast("请输入举报内容")
                return@setOnClickListener
            }

            showCenterToast("举报成功")
            // Closed by class through ActivityHelper, the same way the back button closes it.
            ActivityHelper.finish(FeedbackActivity::class.java)
        }
    }
}
