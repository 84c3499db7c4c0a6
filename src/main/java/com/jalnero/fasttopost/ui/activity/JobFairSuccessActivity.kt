/*
 * Shows a sign-up success screen titled "报名成功" with a back action. If the PARAM_WHERE extra is
 * present, tapping ll_Retail closes both this screen and PostDetailActivity. When that extra
 * equals "aboutus", the tap also posts true on the "tablayout" LiveEventBus channel so that
 * listeners elsewhere can react. initData and observe only call their super versions.
 */
package com.jalnero.fasttopost.ui.activity

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.ParttimeAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ui.viewmodel.PartTimeViewModel
import kotlinx.android.synthetic.main.activity_jobfair_success.*

class JobFairSuccessActivity : BaseVmActivity<PartTimeViewModel>() {

    private var mAdapter : ParttimeAdapter? = null
    override fun viewModelClass(): Class<PartTimeViewModel> =PartTimeViewModel::class.java
    companion object {
        const val PARAM_ENTITYID = "param_entity"
        const val PARAM_WHERE = "param_job"
    }

    // Holds the PARAM_WHERE extra and is read only inside the click handler below.
    private lateinit var where : String

    override fun layoutRes(): Int = R.layout.activity_jobfair_success

    override fun initView() {
        super.initView()
        normalAss.setOnBackListener{
            ActivityHelper.finish(JobFairSuccessActivity::class.java)
        }
        normalAss.setTitleText("报名成功")
        if (intent != null) {
            val param2 : String? = intent.getStringExtra(PARAM_WHERE)
            // When the extra is missing, ll_Retail gets no listener, so tapping it does nothing.
            if (param2 != null) {
                where = param2
                ll_Retail.setOnClickListener{
                    // Both screens are finished before the event is posted, so the user lands on
                    // whatever lies below PostDetailActivity.
                    ActivityHelper.finish(JobFairSuccessActivity::class.java)
                    ActivityHelper.finish(PostDetailActivity::class.java)
                    if(where == "aboutus"){
                        // javaObjectType gives the boxed java.lang.Boolean type for the channel,
                        // and the value sent is always true.
                        LiveEventBus.get("tablayout", Boolean::class.javaObjectType).post(true)
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun observe() {
        super.observe()
        mViewModel.run { }
    }



}
