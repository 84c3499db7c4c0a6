/*
 * Shows one company's detail page within a job fair. initView reads the job fair id and entity id
 * from the launching intent, sets up two AboutUsFragment tabs that both receive those ids in one
 * Bundle, and asks JobFairViewModel for the company detail. observe fills the header and the
 * second tab's title from the resulting JFData. LiveEventBus links this screen to others: picking
 * a tab posts "expand" or "job", and a true "tablayout" event selects the second tab.
 */
package com.jalnero.fasttopost.ui.activity

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.SimpleFragmentPagerAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.common.core.loadImage
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.JFData
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.fragment.AboutUsFragment
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import com.jalnero.fasttopost.ui.viewmodel.JobFairViewModel
import kotlinx.android.synthetic.main.activity_zp_detail.*

class ZpJobDetailActivity : BaseVmActivity<JobFairViewModel>() {
    // Set only in initView from intent extras, so both must exist before any later use.
    private lateinit var jobFairId: String
    private lateinit var entityId: String
    private lateinit var fragments: List<Fragment>
    private lateinit var bundle: Bundle

    override fun layoutRes(): Int = R.layout.activity_zp_detail
    override fun viewModelClass(): Class<JobFairViewModel> = JobFairViewModel::class.java

    override fun initView() {
        super.initView()
        // Without both ids the screen is left unset up
        intent?.getStringExtra(PARAM_JOBFAIRID)?.apply {
            jobFairId = this
        } ?: return
        //company
        intent?.getStringExtra(PARAM_ENTITYID)?.apply {
            entityId = this
        } ?: return

        imgBack.setOnClickListener {
            ActivityHelper.finish(ZpJobDetailActivity::class.java)
        }

        // Two separate instances; position 0 gets the about-us title and position 1 the
        // job-position title below.
        fragments = listOf(AboutUsFragment.newInstance(), AboutUsFragment.newInstance())

        val titles = listOf(
            this@ZpJobDetailActivity.getString(R.string.aboutus),
            this@ZpJobDetailActivity.getString(R.string.jobposition)
        )

        viewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments, titles)

        //分享
        img_share.setOnClickListener {
            if (UserInfoStore.isLogin()) {
                // Only reached when logged in, and it assumes baseInfo is then non-null; the link
                // is SHARE_REDTAIL with the user's client id appended.
                val article = Article(
                    link = Contants.SHARE_REDTAIL + UserInfoStore.baseInfo!!.clientUserId,
                    title = "分享有礼"
                )
                ActivityHelper.start(DetailActivity::class.java, mapOf(DetailActivity.PARAM_ARTICLE to article))
            } else ActivityHelper.start(OneKeyLoginActivity::class.java)
        }


        // One Bundle is shared by both fragments, carrying the ids under the same keys the intent
        // used.
        bundle =  Bundle()
        bundle.putString(PARAM_JOBFAIRID, jobFairId)
        bundle.putString(PARAM_ENTITYID, entityId)
        fragments[0].arguments = bundle
        fragments[1].arguments = bundle

        // This builds the tabs from the adapter's titles, which observe later relies on when it
        // calls getTabAt(1).
        tabLayout.setupWithViewPager(viewPager)
        mViewModel.getCompanyDetail(jobFairId, entityId)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Selecting position 1 posts true on "expand" and position 0 posts true on "job";
            // reselecting a tab posts nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.isSelected!! && tab?.position == 1) {
                    LiveEventBus.get("expand", Boolean::class.javaObjectType).post(true)
                }
                if (tab?.isSelected!! && tab?.position == 0) {
                    LiveEventBus.get("job", Boolean::class.javaObjectType).post(true)
                }
            }
        })
    }


    override fun observe() {
        super.observe()
        // Only a true value switches to the second tab; false is ignored.
        LiveEventBus.get("tablayout", Boolean::class.javaObjectType).observe(this, Observer<Boolean> {
            if (it) {
                tabLayout.getTabAt(1)!!.select()
            }
        })
        //观察
        mViewModel.jfData.observe(this, Observer<JFData> {
            // For example, refPostNums 5 gives the title "在招职位(5)".
            tabLayout.getTabAt(1)!!.text = "在招职位"+ "("+it.refPostNums+ ")"
            tvcorpName.text = it.corpName
            // A null or empty industry shows "无", while scale falls back to "暂无" only when null,
            // so an empty scale shows blank.
            if(TextUtils.isEmpty(it.corpIndustry)){
                corpIndustry.text =  "无"
            }else{
                corpIndustry.text = it.corpIndustry
            }
           if(it.corpScale!=null){
               corpScale.text =  it.corpScale
           }else{
               corpScale.text =  "暂无"
           }
           // With no logo URL the image view keeps whatever it already showed.
           if(it.logoUrl!=null){
               imgLogo.loadImage(url = it.logoUrl)
           }
        })
    }

    companion object {
        /**
         * These keys name both the intent extras and the fragment arguments.
         */
        const val PARAM_JOBFAIRID = "jobFairId"
        const val PARAM_ENTITYID = "entityId"
    }


}
