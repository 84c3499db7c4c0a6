/*
 * Tests MainActivity's start-up. The update dialog depends on the newVersion that the seeded
 * server data gives for its version entries. The red-packet and sharing bubbles depend on which
 * user is logged in, or whether any is. For a logged-out user, the bottom tabs start one-key login
 * and stay on home. Dialogs and bubbles are found by their visible text rather than by id, and the
 * back-press test sleeps for real because the presses are timed by the wall clock.
 */
package com.jalnero.fasttopost.shell

import android.app.Dialog
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.GetRedPackActivity
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.fragment.MineFragment
import com.jalnero.fasttopost.ui.fragment.WorkFragment
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J04, J07, J08: the main screen's update check, floating bubbles and tabs. */
@RunWith(RobolectricTestRunner::class)
class MainTest : ShellBase() {

    /**
     * Sets newVersion on every entry of the seed's versions array, so whichever entry the server
     * serves carries this version.
     */
    private fun newestVersion(version: String) = seed { s ->
        s.getAsJsonArray("versions").forEach { (it as JsonObject).addProperty("newVersion", version) }
    }

    /**
     * The update dialog is the showing dialog whose views include the text 有更好的版本; the result is
     * null when none is showing.
     */
    private fun updateDialog(): Dialog? = ShadowDialog.getShownDialogs().firstOrNull {
        it.isShowing && it.window!!.decorView.findViewsWithText("有更好的版本").isNotEmpty()
    }

    /**
     * Wraps View.findViewsWithText, which fills a given list with the views whose text contains
     * the string, ignoring case, into a call that returns the list.
     */
    private fun View.findViewsWithText(text: String): List<View> =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    @Test
    fun j04_theUpdateDialogShowsWhenTheServerHasANewerVersion() {
        newestVersion("3.0")
        launch(MainActivity::class.java)
        waitFor { updateDialog() != null }
        val dialog = updateDialog()!!
        assertTrue(dialog.window!!.decorView.findViewsWithText("修复已知问题").isNotEmpty())
    }

    @Test
    fun noUpdateDialogForTheVersionTheAppHasOrAnOlderOne() {
        // The version the app has, 2.3.4, and an older one, 2.3, must both leave the dialog away;
        // each round reseeds the data and launches a fresh MainActivity.
        for (version in listOf("2.3.4", "2.3")) {
            newestVersion(version)
            launch(MainActivity::class.java)
            TestServer.idle(1000)
            // The version is the assertion's message, so a failure says which round showed the
            // dialog.
            assertNull(version, updateDialog())
        }
    }

    /**
     * The bubble whose text, line break included, contains the given text, or null.
     */
    private fun MainActivity.bubble(text: String): View? =
        window.decorView.findViewsWithText(text).firstOrNull()

    @Test
    fun j07_theRedPacketBubbleShowsWhenTheServerSaysSoAndOpensTheRedPacket() {
        // seed user 10003 (a channel, no register red packet yet) with a token of its own
        seed { it.getAsJsonObject("tokens").addProperty("seed-token-10003", "10003") }
        TestServer.login("seed-token-10003")
        val main = launch(MainActivity::class.java)
        waitFor { main.bubble("领\n红包") != null }

        main.bubble("领\n红包")!!.performClick()
        assertEquals(1, started().of(GetRedPackActivity::class.java).size)
        main.bubble("分享\n有礼")!!.performClick()
        // The share page's link carries the logged-in account as accountId=10003.
        assertTrue(started().of(DetailActivity::class.java).single().article.link!!.contains("invite.html?accountId=10003"))
    }

    @Test
    fun noRedPacketBubbleOnceClaimedOrLoggedOutAndSharingAsksToLogIn() {
        TestServer.login()  // 10001 has had its register red packet
        val main = launch(MainActivity::class.java)
        TestServer.idle(1000)
        assertNull(main.bubble("领\n红包"))
        assertNotNull(main.bubble("分享\n有礼"))

        // With the stored user cleared, the next MainActivity starts logged out.
        UserInfoStore.clearUserInfo()
        val loggedOut = launch(MainActivity::class.java)
        TestServer.idle(1000)
        assertNull(loggedOut.bubble("领\n红包"))
        // Logged out, the share tap starts one-key login instead of the invite page.
        loggedOut.bubble("分享\n有礼")!!.performClick()
        assertEquals(1, started().of(OneKeyLoginActivity::class.java).size)
    }

    @Test
    fun j08_theTabsAskToLogInFirstAndBackTwiceLeaves() {
        val main = launch(MainActivity::class.java)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is WorkFragment)
        // Each of the three other tabs, selected while logged out, must start one login screen and
        // snap back to home with WorkFragment still the visible fragment.
        for (tab in listOf(R.id.system, R.id.discovery, R.id.mine)) {
            nav.selectedItemId = tab
            pass(300)
            assertEquals(1, started().of(OneKeyLoginActivity::class.java).size)
            assertEquals(R.id.home, nav.selectedItemId)
            assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is WorkFragment)
        }

        // The first press only shows the 再按一次退出 toast and does not leave.
        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // After 2.1 s of real time, the next press counts as a first press again, as the following
        // assertion expects; only the press right after it finishes the activity.
        Thread.sleep(2100)  // the presses are timed by the wall clock
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aLoggedInUserOpensTheOtherTabs() {
        TestServer.login()
        val main = launch(MainActivity::class.java)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        // Logged in, selecting mine keeps that selection and shows MineFragment with no login
        // screen started.
        nav.selectedItemId = R.id.mine
        pass(300)
        assertTrue(started().of(OneKeyLoginActivity::class.java).isEmpty())
        assertEquals(R.id.mine, nav.selectedItemId)
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is MineFragment)
    }
}
