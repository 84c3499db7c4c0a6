/*
 * Checks the role screen for a signed-in user. Tapping the job-seeking role saves lastLoginType 2
 * and opens HomeActivity on /custom/login. Exit, once confirmed in its dialog, finishes the screen
 * and clears the saved account. TestServer.idle() after each tap lets the server's answers arrive
 * before the checks.
 */
package com.jalnero.fasttopost.legacy

import android.view.View
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.ui.home.HomeActivity
import com.jalnero.fasttopost.ui.login.RoleSelectActivity
import com.jalnero.library_base.account.manager.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J67: the role screen. */
@RunWith(RobolectricTestRunner::class)
class RoleSelectTest : LegacyBase() {

    @Test
    fun j67_theChosenRoleIsKeptAndOpensItsPageAndExitLogsOut() {
        loginAs()
        val role = launch(RoleSelectActivity::class.java)
        role.findViewById<View>(R.id.for_job)!!.performClick()
        TestServer.idle()
        // The choice is kept on the saved account, so a later login can route by it.
        assertEquals(2, AccountManager.getUserInfo()!!.lastLoginType)
        val home = started().single()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("/custom/login", home.getStringExtra("url"))

        role.findViewById<View>(R.id.exit)!!.performClick()
        // The exit tap shows a dialog first, and its right button confirms the logout.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_right)!!.performClick()
        TestServer.idle()
        assertTrue(role.isFinishing)
        // Once the logout is confirmed, no account remains saved.
        assertNull(AccountManager.getUserInfo())
    }
}
