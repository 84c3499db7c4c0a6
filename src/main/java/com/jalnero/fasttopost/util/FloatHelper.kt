/*
 * Adds round text bubbles to the activity's content frame, one per tag, anchored at the lower
 * right. Showing a tag that is already present does nothing, and isShow and dismissRedPack find a
 * bubble again by its tag.
 */
package com.jalnero.fasttopost.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.common.core.ActivityHelper
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.GetRedPackActivity
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity

/**
 * The round bubbles floating over the lower right of a screen: "分享有礼" (opens the invite page,
 * or the login screen when nobody is logged in) and, above it, "领红包" (opens the red-packet
 * claim screen). After opening the page a tap calls the given callback.
 */
object FloatHelper {
    /**
     * Tags marking each bubble inside the content frame; find looks a bubble up by them.
     */
    private const val TAG_RETAIL = "float_retail"
    private const val TAG_RED_PACK = "float_red_pack"

    fun showRetail(activity: Activity, onClick: () -> Unit) {
        // Sits 80 dp above the bottom; the 56 dp bubble ends at 136 dp, leaving a 14 dp gap below
        // the red-packet bubble at 150 dp.
        show(activity, TAG_RETAIL, "分享\n有礼", 80f) {
            if (UserInfoStore.isLogin()) {
                // The invite page opens in DetailActivity as an Article whose link is the share
                // address followed by the user's client id.
                ActivityHelper.start(
                    DetailActivity::class.java,
                    mapOf(
                        DetailActivity.PARAM_ARTICLE to Article(
                            title = "分享有礼",
                            link = Contants.SHARE_REDTAIL + UserInfoStore.baseInfo?.clientUserId
                        )
                    )
                )
            } else {
                ActivityHelper.start(OneKeyLoginActivity::class.java)
            }
            // Runs after either screen is started, logged in or not.
            onClick()
        }
    }

    /** Whether the red-packet bubble is showing. */
    fun isShow(activity: Activity): Boolean = find(activity, TAG_RED_PACK) != null

    fun showRedPack(activity: Activity, onClick: () -> Unit) {
        show(activity, TAG_RED_PACK, "领\n红包", 150f) {
            ActivityHelper.start(GetRedPackActivity::class.java)
            onClick()
        }
    }

    fun dismissRedPack(activity: Activity) {
        // Removes the bubble from whichever parent holds it; does nothing when it is not shown.
        find(activity, TAG_RED_PACK)?.let { (it.parent as ViewGroup).removeView(it) }
    }

    /**
     * The content frame holds the activity's layout, so bubbles added to it float above that
     * layout; the !! throws if the view is absent.
     */
    private fun content(activity: Activity): FrameLayout = activity.findViewById<FrameLayout>(android.R.id.content)!!

    private fun find(activity: Activity, tag: String): View? = content(activity).findViewWithTag(tag)

    private fun show(activity: Activity, tag: String, text: String, bottomDp: Float, onClick: () -> Unit) {
        if (find(activity, tag) != null) return
        // 56 dp converted with the system density, e.g. 168 px at density 3.
        val size = 56f.dpToPx().toInt()
        val bubble = TextView(activity).apply {
            this.tag = tag
            this.text = text
            gravity = Gravity.CENTER
            textSize = 12f
            setTextColor(Color.WHITE)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(activity, R.color.color_main))
            }
            setOnClickListener { onClick() }
        }
        // END and BOTTOM gravity with a 16 dp right margin pins the bubble to the lower right, and
        // being added last it draws over the layout.
        content(activity).addView(bubble, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.BOTTOM).apply {
            rightMargin = 16f.dpToPx().toInt()
            bottomMargin = bottomDp.dpToPx().toInt()
        })
    }
}
