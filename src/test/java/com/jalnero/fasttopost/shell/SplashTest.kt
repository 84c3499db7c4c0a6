/*
 * Tests SplashActivity and GuideActivity: the first-run agreement dialog, the splash advert and
 * its five-second countdown, the skip button, denied permissions, and the first-run guide. Each
 * test sets where the run stands before launch. A fresh state shows the agreement,
 * UserInfoStore.setFirstAgree alone leads on to the guide, and laterLaunch leads on to
 * MainActivity. Several tests let the countdown run past its end to check that MainActivity is
 * started exactly once, even when a skip, an advert tap or a return to the screen could start it
 * as well.
 */
package com.jalnero.fasttopost.shell

import android.Manifest
import android.content.pm.PackageManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.GuideActivity
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.activity.SplashActivity
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** J01–J03: the first-run agreement, the splash advert, the first-run guide. */
@RunWith(RobolectricTestRunner::class)
class SplashTest : ShellBase() {

    /**
     * The agreement dialog is recognised by its confirm button; the result is a list, so tests can
     * check that exactly one is showing.
     */
    private fun agreementDialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.tvDialogConfirm) != null }

    @Test
    fun j01_confirmingTheAgreementStoresConsentSetsUpTheSdksAndGoesOn() {
        val splash = launch(SplashActivity::class.java)
        val dialog = agreementDialogs().single()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content)!!.text.startsWith("请充分阅读并理解《脉芽糖用户协议》"))
        // Until the dialog is confirmed, getFirstAgree stays true; confirming turns it false, as
        // checked further down.
        assertTrue(UserInfoStore.getFirstAgree())

        dialog.findViewById<View>(R.id.tvDialogConfirm)!!.performClick()
        pass(200)
        waitFor { splash.findViewById<View>(R.id.adv)!!.visibility == View.VISIBLE }

        assertFalse(UserInfoStore.getFirstAgree())
        assertFalse(dialog.isShowing)
        // The UMConfigure log entry with message init shows that the SDK set-up ran once consent
        // was given.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").any { it.msg == "init" })
        // then J02: the permissions are asked for and the advert comes from the server
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.adv)!!.visibility)
    }

    @Test
    fun agreementLinksOpenTheirPagesAndCancelOnlyCloses() {
        val controller = controller(SplashActivity::class.java)
        val dialog = agreementDialogs().single()
        val content = dialog.findViewById<TextView>(R.id.tv_content)!!
        val text = content.text as Spanned
        // Offset 8 is the 《 that opens 《脉芽糖用户协议》, characters 8 to 16; offset 18 is taken as lying
        // in the second link, the one for FLEXPROTOCOL.
        for ((start, link) in listOf(8 to Contants.AGREEPROTOL, 18 to Contants.FLEXPROTOCOL)) {
            // single() requires exactly one clickable span at that offset.
            text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(content)
            val page = started().of(DetailActivity::class.java).single()
            assertEquals(link, page.article.link)
            // Both pages are titled with the app name.
            assertEquals(app.getString(R.string.app_name), page.article.title)
        }
        // back from the page: the dialog is still there, once
        controller.pause().resume()
        TestServer.idle()
        assertEquals(1, agreementDialogs().size)

        // Cancel only closes: consent stays unset and nothing is started, not even MainActivity.
        dialog.findViewById<View>(R.id.cancel)!!.performClick()
        TestServer.idle()
        assertFalse(dialog.isShowing)
        assertTrue(UserInfoStore.getFirstAgree())
        assertTrue(started().isEmpty())
    }

    @Test
    fun j02_theSplashAdvertCountsDownFromFiveThenGoesOn() {
        laterLaunch()
        val splash = launch(SplashActivity::class.java)
        pass(200)
        waitFor { splash.findViewById<View>(R.id.adv)!!.visibility == View.VISIBLE }
        val skip = splash.findViewById<TextView>(R.id.btn_skip)!!
        assertEquals(View.VISIBLE, skip.visibility)
        // The label starts at 5S跳过 and drops by one each second, so it reads 4S跳过 after 1000 ms.
        assertEquals("5S跳过", skip.text.toString())
        pass(1000)
        assertEquals("4S跳过", skip.text.toString())
        assertTrue(started().isEmpty())

        // 5000 ms more goes past the fifth second, which ends the countdown and starts
        // MainActivity once.
        pass(5000)
        assertEquals(1, started().of(MainActivity::class.java).size)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theAdvertOpensItsPageAndSkipGoesOnAtOnceAndOnlyOnce() {
        laterLaunch()
        val splash = launch(SplashActivity::class.java)
        pass(200)
        waitFor { splash.findViewById<View>(R.id.adv)!!.visibility == View.VISIBLE }
        splash.findViewById<ImageView>(R.id.adv)!!.performClick()
        val page = started().of(DetailActivity::class.java).single()
        assertTrue(page.article.link!!.endsWith("/h5/activity.html"))
        // The page carries type gotomain and the splash finishes at once; the 6000 ms that follow
        // show that the countdown then starts nothing.
        assertEquals("gotomain", page.article.type)
        assertTrue(splash.isFinishing)
        pass(6000)
        assertTrue(started().isEmpty())

        val again = launch(SplashActivity::class.java)
        pass(200)
        waitFor { again.findViewById<View>(R.id.btn_skip)!!.visibility == View.VISIBLE }
        // Skip starts MainActivity at once, and the 6000 ms after it show that the countdown adds
        // no second start.
        again.findViewById<View>(R.id.btn_skip)!!.performClick()
        assertEquals(1, started().of(MainActivity::class.java).size)
        pass(6000)
        assertTrue(started().isEmpty())
    }

    @Test
    fun withoutAnAdvertTheSplashGoesStraightToMain() {
        // An empty ads array leaves no advert to show, so the advert view stays GONE.
        seed { it.add("ads", JsonArray()) }
        laterLaunch()
        val splash = launch(SplashActivity::class.java)
        pass(200)
        waitFor { splash.isFinishing }
        assertEquals(1, started().of(MainActivity::class.java).size)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.adv)!!.visibility)
    }

    @Test
    fun deniedPermissionsGoStraightToMain() {
        laterLaunch()
        val asked = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app).denyPermissions(*asked)
        asked.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        val splash = launch(SplashActivity::class.java)
        // The request the splash made on launch must ask for at least the camera and fine
        // location.
        val request = shadowOf(splash).lastRequestedPermission
        assertTrue(request.requestedPermissions.toList().containsAll(asked.toList()))

        // The result is delivered by hand, with every requested permission denied.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        pass(200)
        assertEquals(1, started().of(MainActivity::class.java).size)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aReturnToTheSplashKeepsTheOneCountdown() {
        laterLaunch()
        val controller = controller(SplashActivity::class.java)
        pass(200)
        waitFor { controller.get().findViewById<View>(R.id.adv)!!.visibility == View.VISIBLE }
        // back from another screen (e.g. the permission screen): not asked again, the countdown goes on
        pass(2000)
        // Counting the pass calls, 2.2 s have run before the pause and 4.2 s after the resume. A
        // countdown restarted on resume would not yet have reached five seconds, and a second
        // countdown would show another start in the last 3 s.
        controller.pause().resume()
        pass(200)
        TestServer.idle(1000)
        pass(4000)
        assertEquals(1, started().of(MainActivity::class.java).size)
        pass(3000)
        assertTrue(started().isEmpty())
    }

    @Test
    fun j03_theFirstRunShowsTheGuideThenMain() {
        // With the agreement given but the first start not yet passed, the splash leads to the
        // guide instead of main.
        UserInfoStore.setFirstAgree()
        launch(SplashActivity::class.java)
        pass(200)
        TestServer.idle(1000)
        pass(6000)
        val guideIntent = started().of(GuideActivity::class.java).single()
        // Once the guide has been started, isFirstStart is false, so a later launch goes to main.
        assertFalse(UserInfoStore.isFirstStart())

        // The guide is opened from the intent the splash started.
        val guide = open(guideIntent) as GuideActivity
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)!!
        assertEquals(4, pager.adapter!!.count)
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.guide_skip)!!.visibility)
        // Skip starts MainActivity at once; the guide is then moved to its last page to check the
        // start button as well.
        guide.findViewById<View>(R.id.guide_skip)!!.performClick()
        assertEquals(1, started().of(MainActivity::class.java).size)

        // Index 3 is the last of the four pages, where guide_start becomes visible.
        pager.setCurrentItem(3, false)
        pass(1000)
        val start = guide.findViewById<View>(R.id.guide_start)!!
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        assertEquals(1, started().of(MainActivity::class.java).size)
        assertTrue(guide.isFinishing)
    }
}
