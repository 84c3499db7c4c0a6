/*
 * Shows the detail page for one job fair, chosen by the jobFairId intent extra. The setup runs
 * only when that extra is present. It then builds a two-tab pager of company and post fragments
 * that share the id, requests the fair detail, and wires the share, map and back actions. A
 * listener also changes the back icon and text colours as the app bar expands or collapses. When
 * the detail arrives, observe stores it for the map action and fills the header, the date line and
 * the tab titles with counts.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.SimpleFragmentPagerAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.ext.immersiveSystemUi
import com.jalnero.fasttopost.model.bean.JobFairDetailData
import com.jalnero.fasttopost.ui.fragment.PostJobFragment
import com.jalnero.fasttopost.ui.fragment.ZpJobFragment
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel
import com.jalnero.fasttopost.ui.widget.AppBarStateChangeListener
import com.jalnero.fasttopost.util.Utils
import com.jalnero.fasttopost.util.showDaygetMoneyDialogs
import com.jalnero.fasttopost.util.showMapListDialog
import kotlinx.android.synthetic.main.activity_job_fair_detail.*

class JobFairDetailActivity : BaseVmActivity<FullTimeViewModel>() {

    override fun viewModelClass(): Class<FullTimeViewModel> = FullTimeViewModel::class.java
    companion object {
        /**
         * This one key serves twice: it reads the intent extra here and passes the id to both
         * fragments through their arguments.
         */
        const val PARAM_JOBFAIRID = "jobFairId"
    }

    // The order must match the titles list: index 0 is ZpJobFragment under "business" and index 1
    // is PostJobFragment under "post".
    private lateinit var fragments : List<Fragment> //fragments填充
    // This stays null until the first detail emission, so the map click does nothing before then.
    private var jobFairDetail : JobFairDetailData? = null

    // It is assigned only when the extra exists, and every reader of it is set up inside that same
    // branch.
    private lateinit var jobFairId : String
    override fun layoutRes(): Int = R.layout.activity_job_fair_detail

    override fun initView() {
        super.initView()
        immersiveSystemUi(true)

        if (intent != null) {
            val param1: String? = intent.getStringExtra(PARAM_JOBFAIRID)
            // Without the extra, no pager, listeners or detail request are created.
            param1?.let {
                jobFairId = it
                fragments = listOf(ZpJobFragment.newInstance(),PostJobFragment.newInstance())
                //标题填充
                val titles = listOf<String>(getString(R.string.business),getString(R.string.post))
                //显示viewPage
                viewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager,fragments,titles)
                tabLayout.setupWithViewPager(viewPager)  //绑定tableLayout与viewPager
                // One Bundle is shared by both fragments, and each reads the fair id under the
                // PARAM_JOBFAIRID key.
                val bundle = Bundle()
                bundle.putString(PARAM_JOBFAIRID,jobFairId)
                fragments[0].arguments = bundle
                fragments[1].arguments = bundle

                // The response reaches jobFairDetailData, which observe handles.
                mViewModel.getJobFairDetail(jobFairId)
                imgBack.setOnClickListener { ActivityHelper.finish(JobFairDetailActivity::class.java) }
                job_share_text.setOnClickListener {
                    // The raw id is appended with no encoding. For example, id 42 gives a link
                    // ending in "?jobFairId=42".
                    var shareUrl = "https://jobs.example/jobfairdetail?jobFairId=" + jobFairId
                    //分享创建的对话框
                    val title = "限时人才招聘会，海量职位等你来"
                    showDaygetMoneyDialogs(this,title,shareUrl,supportFragmentManager)
                }
                //监听appbar滑动
                appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {


                    // Only EXPANDED and COLLAPSED change anything. Any other state keeps the last
                    // icon and colours.
                    override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                        if(state == State.EXPANDED){
                            //展开状态
                            imgBack.setImageResource(R.drawable.ic_back)
                            tv_jobfair.setTextColor(resources.getColor(R.color.white))
                            job_share_text.setTextColor(resources.getColor(R.color.white))
                        }else if(state == State.COLLAPSED){
                            //折叠状态
                            imgBack.setImageResource(R.mipmap.ic_back)
                            tv_jobfair.setTextColor(resources.getColor(R.color.text_333))
                            job_share_text.setTextColor(resources.getColor(R.color.text_333))
                        }
                    }
                })
                //跳转到地图查看
                tvSealine.setOnClickListener {
                   // Reads the coordinates and address from the last detail stored by the
                   // observer, so nothing opens before one has arrived. The lat and lng values
                   // are parsed to Double here.
                   jobFairDetail?.let { showMapListDialog(this,it.lat.toDouble(),it.lng.toDouble(),it.detailAddr,supportFragmentManager) }
                 }
            }
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.jobFairDetailData.observe(this, Observer {
            // This saves the detail for the map click handler set in initView.
            jobFairDetail = it

            //重置
            tabLayout.getTabAt(0)!!.text = "招聘企业(${it.refEntityNums})"
            tabLayout.getTabAt(1)!!.text = "职位(${it.refPostNums})"
            //加载图片
            mainbackdrop.loadImage(url = it.bgImgUrl)
            jobFairName.text = it.jobFairName
            hostName.text = it.hostName
            detailAddr.text = it.detailAddr
            // The result reads "<beginDate> - <endDate>  <start> ~<end>", with two spaces before
            // the day times formatted by Utils.getTime.
            jobDate.text = it.beginDate +" - "+it.endDate+"  "+ Utils.getTime(it.dayBeginTime)+" ~"+ Utils.getTime(
                it.dayEndTime)
        })
    }



}
