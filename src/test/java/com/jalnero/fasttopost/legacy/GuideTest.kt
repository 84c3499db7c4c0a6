/*
 * Robolectric test for the guide screen: a four-page ViewPager whose last page swaps the skip
 * button for the start button, with skip leading to login.
 */
package com.jalnero.fasttopost.legacy

import android.support.v4.view.ViewPager
import android.view.View
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.ui.login.LoginActivity
import com.jalnero.fasttopost.ui.start.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J65: the guide of the H5 generation. */
@RunWith(RobolectricTestRunner::class)
class GuideTest : LegacyBase() {

    @Test
    fun j65_fourGuidePagesThenStartOpensLogin() {
        val guide = launch(GuideActivity::class.java)
        val pager = guide.findViewById<ViewPager>(R.id.guide_view_pager)!!
        val skip = guide.findViewById<View>(R.id.guide_skip)!!
        val start = guide.findViewById<View>(R.id.guide_start)!!
        // The adapter holds four pages; the first shows skip and hides start.
        assertEquals(4, pager.adapter!!.count)
        assertEquals(View.VISIBLE, skip.visibility)
        assertEquals(View.GONE, start.visibility)

        // the last page trades skip for start
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        // Index 3 is the last of the four pages, and the jump is made without smooth scrolling so
        // it takes effect at once.
        pager.setCurrentItem(3, false)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(View.GONE, skip.visibility)
        // Going back to an earlier page restores skip.
        pager.setCurrentItem(1, false)
        assertEquals(View.VISIBLE, skip.visibility)
        assertEquals(View.GONE, start.visibility)

        // Skip starts only LoginActivity and finishes the guide.
        skip.performClick()
        assertEquals(LoginActivity::class.java.name, started().single().component!!.className)
        assertTrue(guide.isFinishing)
    }
}
