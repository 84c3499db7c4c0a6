/*
 * Runs a four-page image intro ahead of MainActivity. buildGuides turns each resource id in
 * guideDatas into one ImageView kept in viewPool, and GuideAdapter serves those same views by
 * position. A page listener forwards scroll events to the navigator indicator, shows the start
 * button with a fade-and-slide animation once the last page is reached, and shows the skip button
 * on the other pages. Both buttons start MainActivity and finish this activity. The views,
 * animation and layout params must all exist before the adapter is attached, which initView does
 * in that order.
 */
package com.jalnero.fasttopost.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmActivity
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.ext.immersiveSystemUi
import com.jalnero.fasttopost.ui.viewmodel.BillModel
import kotlinx.android.synthetic.main.activity_guide.*

/*
* * 引导页面
* */
class GuideActivity : BaseVmActivity<BillModel>() {
    override fun viewModelClass(): Class<BillModel> = BillModel::class.java
    override fun layoutRes(): Int {
        return R.layout.activity_guide
    }

    // Holds one view per page for the activity's lifetime; pages are re-added rather than
    // recreated. Filling it twice would double the page count.
    private var viewPool: ArrayList<ImageView> = ArrayList()
    // Anonymous ArrayList subclass filled in its init block; list order is page order, and size
    // minus one (3) is the last-page index the listener compares against.
    private val guideDatas = object : ArrayList<Int>() {
        init {
            add(R.mipmap.offer_ic_guide_01)
            add(R.mipmap.offer_ic_guide_02)
            add(R.mipmap.offer_ic_guide_05)
            add(R.mipmap.offer_ic_guide_04)
        }
    }
    private lateinit var animatorSet: AnimatorSet
    private lateinit var animators: Array<Animator>
    // One MATCH_PARENT params object shared by every page; it must be assigned before
    // instantiateItem first runs.
    private lateinit var lp: ViewGroup.LayoutParams

    inner class GuideAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return viewPool.size
        }

        /**
         * The pooled view is returned as the page key, so isViewFromObject can match it by
         * identity. Re-adding works because destroyItem detaches the view from the container
         * first.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = viewPool[position]
            container.addView(view, lp)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`;
        }
    }

    override fun initView() {
        super.initView()
        immersiveSystemUi(true)
        guide_start.setOnClickListener {
            ActivityHelper.start(MainActivity::class.java)
            ActivityHelper.finish(GuideActivity::class.java)

        }
        guide_skip.setOnClickListener {
            ActivityHelper.start(MainActivity::class.java)
            ActivityHelper.finish(GuideActivity::class.java)
        }

        lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        // Registered before initAnimation runs, yet its callbacks read the lateinit animatorSet,
        // so animatorSet must exist before any page callback fires.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                navigator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // position is the left page while dragging: swiping from page 2 to 3 keeps it at 2
                // until the pager settles at 3. The visibility check starts the animation once,
                // not on every scroll frame.
                if (position == guideDatas.size - 1) {
                    if (guide_start.visibility != View.VISIBLE) {
                        guide_start.visibility = View.VISIBLE
                        guide_skip.visibility = View.GONE
                        animatorSet.start()
                    }
                } else {
                    // Swiping back from the last page makes position 2 at once, hiding the start
                    // button. Skip is restored only by onPageSelected.
                    guide_start.visibility = View.GONE
                    if (animatorSet.isRunning) {
                        animatorSet.cancel()
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                navigator.onPageSelected(position)
                // Skip is hidden only in onPageScrolled on the last page, so here it is brought
                // back for every other page.
                if (position != guideDatas.size - 1) {
                    guide_skip.visibility = View.VISIBLE
                }
            }

        })

        buildGuides()
        //放在adapter设置之前
        initAnimation()
        setPagerAdapter(GuideAdapter())
    }

    fun setPagerAdapter(adapter: PagerAdapter) {
        // The indicator gets the page count (4) before the adapter is attached.
        navigator.setCount(adapter.count)
        viewPager.adapter = adapter
    }

    private fun initAnimation() {
        val guideView = guide_start
        val alpha = ObjectAnimator.ofFloat(guideView, "Alpha", 0f, 1f)
        // Slides up from 80 px to the view's translationY at creation time, while alpha rises from
        // 0 to 1; both run together over 600 ms.
        val translationY = ObjectAnimator.ofFloat(guideView, "TranslationY", 80f, guideView.translationY)
        animators = arrayOf(alpha, translationY)
        animatorSet = AnimatorSet()
        animatorSet.duration = 600L

        animatorSet.playTogether(*animators)
    }

    /*
    * 设置引导页面的图片
    * */
    private fun buildGuides() {
        for (resId in guideDatas) {
            val imageView = ImageView(baseContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageResource(resId)
            viewPool.add(imageView)
        }
    }

}
