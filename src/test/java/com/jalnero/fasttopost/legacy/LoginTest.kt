/*
 * Drives the SMS login screen through its widgets and checks what the login leaves behind: the
 * toast shown, the saved account and the one screen started. Each test types into the fields and
 * presses buttons with tap(), which waits until a new toast appears or a given condition holds.
 * smsCode reads back the code TestServer issued for a number, so a test can enter it as a user
 * would. The route test logs in several times, resetting the account and server each round, so
 * each route depends on the UserInfo saved just before that round.
 */
package com.jalnero.fasttopost.legacy

import android.view.View
import android.widget.EditText
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.home.HomeActivity
import com.jalnero.fasttopost.ui.login.LoginActivity
import com.jalnero.library_base.account.UserInfo
import com.jalnero.library_base.account.manager.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J66: SMS login of the H5 generation, with the picture captcha after three failures. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : LegacyBase() {
    /**
     * The !! makes the test fail here at once if the server holds no code for mobile, for example
     * when the send tap was left out.
     */
    private fun smsCode(mobile: String) = TestServer.smsCode(mobile, 1)!!

    /**
     * The !! turns a missing view into an immediate failure instead of a null further on.
     */
    private fun LoginActivity.text(id: Int) = findViewById<EditText>(id)!!

    /** Taps [id] and waits for the server's answer: a toast, or [done]. */
    private fun LoginActivity.tap(id: Int, done: () -> Boolean = { false }) {
        // Counting toasts before the click lets the wait see a new toast even when its text
        // matches the latest one, as with the repeated wrong-code taps.
        val toasts = ShadowToast.shownToastCount()
        findViewById<View>(id)!!.performClick()
        // done defaults to false, so without it only a toast ends the wait; login taps also pass a
        // check on the saved account, so a successful login ends the wait too.
        waitFor { ShadowToast.shownToastCount() > toasts || done() }
    }

    @Test
    fun j66_theServersCodeLogsInAndOpensTheH5HomeForTheUsersRole() {
        val login = launch(LoginActivity::class.java)
        login.text(R.id.input_phone).setText("13800000001")
        // The field groups the digits as they are typed: "13800000001" reads back as "138 0000
        // 0001".
        assertEquals("138 0000 0001", login.text(R.id.input_phone).text.toString())
        login.tap(R.id.btn_send_sms)
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())

        // The code is the one TestServer issued for this number, not a fixed value.
        login.text(R.id.input_sms).setText(smsCode("13800000001"))
        assertTrue(login.findViewById<View>(R.id.login)!!.isEnabled)
        login.tap(R.id.login) { AccountManager.getUserInfo() != null }
        // no role chosen yet: the H5 role page
        val home = started().single()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // The url extra carries the H5 route that HomeActivity is to show.
        assertEquals("/business/roleChoose", home.getStringExtra("url"))
        assertEquals("10001", AccountManager.getUserInfo()!!.id)
        assertTrue(UserInfoStore.isLogin())
        assertEquals("13800000001", AccountManager.getPhone())
    }

    /** J66: the role the user chose and the server's certification for it pick the H5 route at login. */
    @Test
    fun theChosenRoleAndItsCertificationPickTheRoute() {
        // Saves a UserInfo for id as if a role had already been picked; done sets its fields
        // before it is saved.
        fun chosen(id: String, done: UserInfo.() -> Unit) = AccountManager.saveUserInfo(UserInfo(id).apply(done))
        fun logIn(mobile: String): String? {
            // Each round starts logged out, with a reset server and a new LoginActivity, so an
            // earlier round's session does not carry over.
            AccountManager.logout()
            TestServer.reset()
            val login = launch(LoginActivity::class.java)
            login.findViewById<View>(R.id.phone_clear)!!.performClick()
            login.text(R.id.input_phone).setText(mobile)
            login.tap(R.id.btn_send_sms)
            login.text(R.id.input_sms).setText(smsCode(mobile))
            login.tap(R.id.login) { AccountManager.getUserInfo() != null }
            // The route this round's login picked, read from the one screen it started.
            return started().single().getStringExtra("url")
        }
        // 13800000001 is certified for both roles: 找工作 chosen, then its base info completed on the page
        chosen("10001") { lastLoginType = 2 }
        // With role 2 chosen but its base info not complete, the route is /custom/login; once
        // isCompleteCustomerBaseInfo is true, it becomes /custom?from=app.
        assertEquals("/custom/login", logIn("13800000001"))
        chosen("10001") { lastLoginType = 2; isCompleteCustomerBaseInfo = true }
        assertEquals("/custom?from=app", logIn("13800000001"))
        // 13800000002 is certified for neither
        chosen("10002") { lastLoginType = 2; isCompleteCustomerBaseInfo = true }
        // Without certification, the route is the role page, even though a role is chosen and its
        // info is complete.
        assertEquals("/business/roleChoose", logIn("13800000002"))
    }

    @Test
    fun threeWrongCodesBringUpThePictureCaptcha() {
        val login = launch(LoginActivity::class.java)
        login.text(R.id.input_phone).setText("13800000002")
        login.tap(R.id.btn_send_sms)
        // "000000" is a code the server does not accept for this number.
        login.text(R.id.input_sms).setText("000000")
        // The first two failures each show the error toast, while the captcha layout stays hidden.
        repeat(2) {
            login.tap(R.id.login)
            assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast())
            assertFalse(login.findViewById<View>(R.id.layout_captcha)!!.isShown)
        }
        // The third wrong code brings up the picture captcha.
        login.tap(R.id.login)
        assertTrue(login.findViewById<View>(R.id.layout_captcha)!!.isShown)
        // now the login waits for the picture's code, and a wrong one is refused here
        assertFalse(login.findViewById<View>(R.id.login)!!.isEnabled)
        login.text(R.id.input_sms).setText(smsCode("13800000002"))
        // "@@@@" is a picture code the server refuses, even though the SMS code is now right.
        login.text(R.id.input_grapcode).setText("@@@@")
        assertTrue(login.findViewById<View>(R.id.login)!!.isEnabled)
        login.tap(R.id.login)
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast())
        // Because the captcha was refused, nobody is signed in and no screen was started.
        assertFalse(UserInfoStore.isLogin())
        assertTrue(started().isEmpty())
    }
}
