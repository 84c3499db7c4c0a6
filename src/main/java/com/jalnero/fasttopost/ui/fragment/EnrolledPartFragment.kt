/*
 * Shows four child pages in a ViewPager behind four tab labels and keeps each label's selected
 * state and count in step with the pager. A label click moves the pager, asks the view model for
 * fresh tab counts and posts a page name on the "refresh" bus channel. A swipe only updates
 * selection and counts. The counts come back through tabData, observed in observe(), and are
 * written into the label texts. Any string posted on "refresh", including this fragment's own
 * posts, triggers another count request.
 */
package com.jalnero.fasttopost.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.SimpleFragmentPagerAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.ui.viewmodel.PartEnrollViewModel
import kotlinx.android.synthetic.main.fragment_enroll_part.*

/**
 * 报名
 */
class EnrolledPartFragment : BaseVmFragment<PartEnrollViewModel>() {

    companion object {
        fun newInstance() = EnrolledPartFragment()
    }

    override fun layoutRes(): Int = R.layout.fragment_enroll_part

    // The list order fixes the page indexes: 0 is tv_enrolled, 1 is tv_sign, 2 is tv_ongoing and 3
    // is tv_interview, which shows the completed page.
    private lateinit var fragments: List<Fragment>

    override fun viewModelClass(): Class<PartEnrollViewModel> = PartEnrollViewModel::class.java


    override fun initView() {
        fragments = listOf(
            TBCFragment.newInstance(),
            TBSFragment.newInstance(),
            OnGoingFragment.newInstance(),
            CompleteEnrollFragment.newInstance()
        )

        viewPagerFe.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments)
        viewPagerFe.currentItem = 0
        // The page change listener is added further down, so it never sees this starting position;
        // the first label has to be selected here by hand.
        tv_enrolled.isSelected = true
        // The limit equals the page count (4), so all four child pages stay alive and are not
        // recreated when switching tabs.
        viewPagerFe.offscreenPageLimit = fragments.size
        // The click handlers never set isSelected themselves; they rely on onPageSelected firing
        // once currentItem changes.
        tv_enrolled.setOnClickListener {
            viewPagerFe.currentItem = 0
            mViewModel.getTabnum()
            // This fragment's own observer on the same channel also receives this post and
            // requests the counts again.
            LiveEventBus.get("refresh", String::class.java).post("tbcfragment")
        }


        tv_sign.setOnClickListener {
            viewPagerFe.currentItem = 1
            mViewModel.getTabnum()
            LiveEventBus.get("refresh", String::class.java).post("tbsfragment")
        }
        tv_ongoing.setOnClickListener {
            viewPagerFe.currentItem = 2
            mViewModel.getTabnum()
            LiveEventBus.get("refresh", String::class.java).post("ongofragment")
        }

        tv_interview.setOnClickListener {
            viewPagerFe.currentItem = 3
            mViewModel.getTabnum()
            LiveEventBus.get("refresh", String::class.java).post("completefragment")
        }
        // This fills in the label counts before the user touches anything.
        mViewModel.getTabnum()
        // Keep the tab selection in sync when the pager is swiped
        viewPagerFe.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each branch re-requests the counts and marks only the label whose index matches the
            // list order above.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    mViewModel.getTabnum()
                    tv_enrolled.isSelected = true
                    tv_interview.isSelected = false
                    tv_sign.isSelected = false
                    tv_ongoing.isSelected = false
                }
                if (position == 1) {
                    mViewModel.getTabnum()
                    tv_enrolled.isSelected = false
                    tv_interview.isSelected = false
                    tv_sign.isSelected = true
                    tv_ongoing.isSelected = false
                }
                if (position == 2) {
                    mViewModel.getTabnum()
                    tv_enrolled.isSelected = false
                    tv_interview.isSelected = false
                    tv_sign.isSelected = false
                    tv_ongoing.isSelected = true
                }
                if (position == 3) {
                    mViewModel.getTabnum()
                    tv_enrolled.isSelected = false
                    tv_interview.isSelected = true
                    tv_sign.isSelected = false
                    tv_ongoing.isSelected = false
                }
            }

        })
    }

    // Counts are fetched again whenever the base class reports the fragment visible, after its own
    // handling.
    override fun visibleRefreshData() {
        super.visibleRefreshData()
        mViewModel.getTabnum()
    }
    override fun observe() {
        super.observe()
        // For example, tabA = 3 gives "待确认(3)", while 0 or less shows the bare label with no
        // count.
        mViewModel.tabData.observe(this, Observer {
            if (it.tabA > 0)
                tv_enrolled.text = "待确认(" + it.tabA.toString() + ")"
            else
                tv_enrolled.text = "待确认"
            if (it.tabB > 0)
                tv_sign.text = "待签约(" + it.tabB.toString() + ")"
            else
                tv_sign.text = "待签约"
            if (it.tabC > 0)
                tv_ongoing.text = "进行中(" + it.tabC.toString() + ")"
            else
                tv_ongoing.text = "进行中"
            if (it.tabD > 0)
                tv_interview.text = "已完成(" + it.tabD.toString() + ")"
            else
                tv_interview.text = "已完成"
        })
        // This reacts to any value on the channel, whatever page name is posted.
        LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer<String> {
            mViewModel.getTabnum()
        })
        // This one only reacts to "tabnum", so a "tabnum" post leads to two count requests here,
        // together with the observer above.
        LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer<String> {
            if (it == "tabnum")
                mViewModel.getTabnum()
        })
    }
}
