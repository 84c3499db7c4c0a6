/*
 * Shows two switchable pages, the enrolled list and the interview schedule, in a ViewPager driven
 * both by swiping and by two text tabs. The tab labels carry counts, which are fetched through
 * getTabnum on setup, tab clicks, page changes, visibility refreshes and "tabnum" events on the
 * "refresh" bus. The results arrive through tabFullTimData and rewrite the labels in observe().
 * Selection state and tab colours change only in onPageSelected, apart from the initial selection.
 */
package com.jalnero.fasttopost.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.adapter.SimpleFragmentPagerAdapter
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.model.bean.TabFullTimData
import com.jalnero.fasttopost.ui.viewmodel.FPtimeViewModel
import kotlinx.android.synthetic.main.fragment_enrolled.*

class MyEnrolledFragment : BaseVmFragment<FPtimeViewModel>() {
    companion object{
        fun newInstance(): MyEnrolledFragment {
            return MyEnrolledFragment()
        }
    }

    // Order matters: index 0 is the enrolled page and index 1 the interview page, matching the
    // positions used by the click handlers and onPageSelected.
    private lateinit var fragments: List<Fragment>

    override fun viewModelClass() = FPtimeViewModel::class.java


    override fun initView() {
        fragments = listOf(
            FEnrollFragment.newInstance(),//已报名
            InterViewFragment.newInstance(),//面试日程

        )


        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        viewPagerFe.adapter =
            SimpleFragmentPagerAdapter(childFragmentManager, fragments)//设置ViewPager适配器
        mViewModel.getTabnum()

        viewPagerFe.currentItem = 0
        // The page listener is added later, so page 0 never triggers onPageSelected at startup;
        // its selected state is set here, and initial text colours come from the layout.
        tv_enrolled.setSelected(true)//初始化，记得设置一下激活状态
        // A limit equal to the page count keeps both pages alive, so switching tabs does not
        // recreate them.
        viewPagerFe.setOffscreenPageLimit(fragments.size)

        tv_enrolled.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewPagerFe.currentItem = 0
                mViewModel.getTabnum()
            }
        })
        tv_interview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewPagerFe.currentItem = 1
                mViewModel.getTabnum()
            }
        })
        viewPagerFe.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {


            }
            // Only positions 0 and 1 exist; each swaps the selected flags and gives the active tab
            // white text and the other color_main.
            override fun onPageSelected(position: Int) {
                if(position == 0){
                        mViewModel.getTabnum()
                    tv_enrolled.setSelected(true)
                    tv_interview.setSelected(false)

                    tv_enrolled.setTextColor(context!!.getResources().getColor(R.color.white))
                    tv_interview.setTextColor(context!!.getResources().getColor(R.color.color_main))

                }
                if(position == 1){
                        mViewModel.getTabnum()
                    tv_enrolled.setSelected(false)
                    tv_interview.setSelected(true)

                    tv_enrolled.setTextColor(context!!.getResources().getColor(R.color.color_main))
                    tv_interview.setTextColor(context!!.getResources().getColor(R.color.white))
                }
            }

        })

    }


    override fun layoutRes() = R.layout.fragment_enrolled



    override fun observe() {
        super.observe()

    // A positive count is appended in brackets, e.g. signed = 3 gives "已报名(3)"; zero or below
    // shows the bare label.
    mViewModel.tabFullTimData.observe(viewLifecycleOwner, Observer<TabFullTimData> {
        if(it.signed  >  0){
            tv_enrolled.text = "已报名(${it.signed})"

        }else{
            tv_enrolled.text = "已报名"
        }
        if(it.interviewing  >  0){
            tv_interview.text = "面试日程(${it.interviewing})"

        }else{
            tv_interview.text = "面试日程"
        }
    })
        // Other screens can post "tabnum" on the "refresh" channel to force a recount; any other
        // string is ignored.
        LiveEventBus.get("refresh", String::class.java).observe(viewLifecycleOwner, Observer {
            if(it.equals("tabnum")) {
                mViewModel.getTabnum()
            }
        })


    }

    // Counts are re-requested every time the base class reports this page as visible.
    override fun visibleRefreshData() {
        super.visibleRefreshData()
        mViewModel.getTabnum()

    }

}
