/*
 * Tests the home tab of MainActivity: the city shown from a location fix, the server's banners and
 * the pop-up advert. The location comes from the stub.location property, which is set before
 * launch; without it the tab shows 未定位 and stores no city. Banner and advert taps are checked
 * through the DetailActivity intents they start. Tapping or closing the advert is also checked
 * through App.instance.isShowAdv.
 */
package com.jalnero.fasttopost.shell

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J05 and J06: the home tab's city, banner and pop-up advert. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : ShellBase() {

    /**
     * The location label's text, as shown.
     */
    private fun MainActivity.city() = findViewById<TextView>(R.id.custom_main_location)!!.text.toString()

    @Test
    fun j05_theCityFromTheLocationIsShownOnHomeAndKept() {
        // Latitude, longitude, city name and city code, in that order; the assertions below read
        // the name 苏州市 and the code 320500 back.
        System.setProperty("stub.location", "31.2989,120.5853,苏州市,320500")
        val main = launch(MainActivity::class.java)
        waitFor { main.city() == "苏州市" }

        assertEquals("苏州市", main.city())
        assertEquals("苏州市", UserInfoStore.userCity)
        assertEquals("320500", UserInfoStore.userLocation!!.cityCode)
        // the city's districts from the app's province list
        assertEquals("苏州市", UserInfoStore.userDict!!.name)
        assertTrue(UserInfoStore.userDict!!.districts.any { it.name == "吴中区" })
    }

    @Test
    fun withoutALocationFixHomeSaysNotLocated() {
        val main = launch(MainActivity::class.java)
        TestServer.idle()
        assertEquals("未定位", main.city())
        assertNull(UserInfoStore.userCity)
    }

    @Test
    fun j06_theHomeBannerAndPopupAdvertComeFromTheServerAndOpenTheirPages() {
        val main = launch(MainActivity::class.java)
        // The Banner's first child is cast to the ViewPager that holds its pages.
        val pager = main.findViewById<Banner>(R.id.bannerView)!!.getChildAt(0) as ViewPager
        waitFor { pager.adapter != null && advert() != null }

        // the banners the server has on (not the one taken off), in their order
        assertEquals(2, pager.adapter!!.count)
        // The pager is measured and laid out by hand, at 1080×400, so that its first page view
        // exists for the click.
        pager.measure(0, 0)
        pager.layout(0, 0, 1080, 400)
        pager.getChildAt(0).performClick()
        // single() also fails if the click started more than one DetailActivity.
        val bannerPage = started().of(DetailActivity::class.java).single().article
        assertTrue(bannerPage.link!!.endsWith("/h5/activity.html"))
        assertEquals("春季招聘月", bannerPage.title)

        val popup = advert()!!
        popup.findViewById<View>(R.id.img_adv)!!.performClick()
        assertTrue(started().of(DetailActivity::class.java).single().article.link!!.endsWith("/h5/invite.html"))
        assertFalse(popup.isShowing)
        // Tapping the image both starts the invite page and closes the dialog, and it leaves
        // isShowAdv true, unlike the close button in the next test.
        assertTrue(App.instance.isShowAdv)
    }

    @Test
    fun closingThePopupAdvertKeepsItClosed() {
        val main = launch(MainActivity::class.java)
        waitFor { advert() != null }
        advert()!!.findViewById<View>(R.id.img_close)!!.performClick()
        TestServer.idle()
        assertNull(advert())
        assertFalse(App.instance.isShowAdv)
        assertTrue(started().of(DetailActivity::class.java).isEmpty())
        assertFalse(main.isFinishing)
    }

    /**
     * The advert is told apart from other shown dialogs by its img_adv view; the result is null
     * when none is showing.
     */
    private fun advert() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.img_adv) != null }
}
