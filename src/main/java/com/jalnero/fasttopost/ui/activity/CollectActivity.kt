/*
 * Builds a two-tab screen: initView sets the header's back action and title, logs one analytics
 * event, creates one FtimeFragment and one PtimeFragment, and hands them with two string-resource
 * titles to a pager adapter that the tab layout is then linked to.
 */
package com.jalnero.fasttopost.ui.activity

import androidx.fragment.app.Fragment
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.SimpleFragmentPagerAdapter
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ui.fragment.FtimeFragment
import com.jalnero.fasttopost.ui.fragment.PtimeFragment
import com.jalnero.fasttopost.ui.viewmodel.LoginViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_collect.*

class CollectActivity : BaseVmActivity<LoginViewModel>() {

    // Assigned only in initView, so reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var fragments: MutableList<Fragment>

    override fun viewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java
    override fun layoutRes(): Int {
        return R.layout.activity_collect
    }
    override fun initView() {
        super.initView()
        normalAc.setOnBackListener { ActivityHelper.finish(CollectActivity::class.java) }
        normalAc.setTitleText("我的收藏")

        MobclickAgent.onEvent(this@CollectActivity, "renwu_yaoqinghaoyou_click")

        fragments = mutableListOf()

        fragments.add(FtimeFragment.newInstance())
        fragments.add(PtimeFragment.newInstance())

        // Titles pair with fragments by index: index 0 gives FtimeFragment the fulltime title,
        // index 1 gives PtimeFragment the parttime title.
        val titles = listOf(getString(R.string.fulltime), getString(R.string.parttime))

        viewPagerAc.adapter = SimpleFragmentPagerAdapter(
            supportFragmentManager,
            fragments, titles
        )
        // With two pages this limit is 2, so neither fragment's page is torn down when switching
        // tabs.
        viewPagerAc.offscreenPageLimit = fragments.size
        // Linked after the adapter is set, so the tabs are built from that adapter's pages.
        tabLayoutaAc.setupWithViewPager(viewPagerAc)
    }
}
