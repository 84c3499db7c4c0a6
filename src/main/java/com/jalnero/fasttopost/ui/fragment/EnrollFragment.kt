/*
 * Hosts two child pages, MyEnrolledFragment and EnrolledPartFragment, in a ViewPager with a tab
 * strip titled full-time and part-time. On setup and again each time it becomes visible, it posts
 * marker strings on LiveEventBus's "refresh" channel. Setup also records an analytics event.
 */
package com.jalnero.fasttopost.ui.fragment

import androidx.fragment.app.Fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.SimpleFragmentPagerAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.ui.viewmodel.MineViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_enroll.*

class EnrollFragment : BaseVmFragment<MineViewModel>() {


    private lateinit var fragments: List<Fragment>

    companion object {
        fun newInstance() = EnrollFragment()
    }

    override fun viewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun initView() {
        LiveEventBus.get("refresh", String::class.java).post("tabnum")
        MobclickAgent.onEvent(context,"Stringevent_id_huodong1-4")
        fragments = listOf(MyEnrolledFragment.newInstance(),
            EnrolledPartFragment.newInstance()
        )
        val tabItems = listOf(
            getString(R.string.fulltime),
            getString(R.string.parttime) )
        // childFragmentManager is used because the pages are nested inside this fragment, and
        // fragments and tabItems are paired by index.
        viewPagerFn.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, tabItems)
        // Setting the limit to the page count (two) keeps both pages alive, so switching tabs does
        // not rebuild them.
        viewPagerFn.offscreenPageLimit = fragments.size
        tabLayoutaFn.setupWithViewPager(viewPagerFn)
    }
    override fun observe() {
        super.observe()
    }
    override fun visibleRefreshData() {
        super.visibleRefreshData()
        // Each time the fragment becomes visible it posts "tbcfragment" on the same channel that
        // initView used for "tabnum".
        LiveEventBus.get("refresh", String::class.java).post("tbcfragment")
    }
    override fun layoutRes(): Int = R.layout.fragment_enroll
}
