/*
 * Drives the login screens against the test server: carrier one-key login, SMS-code login with its
 * countdown, and WeChat sign-in for an account that is already bound and for a new one. Each test
 * opens a screen with open and taps views by id with click, which idles the server after every
 * tap. It then waits with until for the screen to finish before it reads the stored user. The
 * agreement view (tv_agree) has to be tapped before a login, because a login tap without it only
 * shows the agreement toast.
 */
package com.jalnero.fasttopost.account

import android.Manifest
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.BindActivity
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import com.jalnero.fasttopost.ui.login.VcodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J09–J12: logging in by carrier, SMS code and WeChat, and binding a phone to a new WeChat account. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AccountTestSupport() {

    /**
     * Fills both fields of the SMS screen; the code defaults to empty, so a call with only a phone
     * also clears any code typed before.
     */
    private fun VcodeActivity.type(phone: String, code: String = "") {
        findViewById<EditText>(R.id.phone_number)!!.setText(phone)
        findViewById<EditText>(R.id.edtCode)!!.setText(code)
    }

    @Test
    fun oneKeyLoginLogsTheCarrierNumberIn() {
        // Both properties carry the number the test later expects as the stored mobile; the shared
        // teardown clears them again.
        System.setProperty("stub.quicklogin.phone", "13800000002")
        System.setProperty("stub.oneKeyMobile", "13800000002")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val screen = open(OneKeyLoginActivity::class.java)

        // This first tap comes before the agreement is accepted, so it must be refused with the
        // agreement toast and leave the user logged out.
        screen.click(R.id.btnLogin)
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast())
        assertFalse(UserInfoStore.isLogin())

        screen.click(R.id.tv_agree)
        screen.click(R.id.btnLogin)
        // The screen finishes only after the login call returns, so the test waits for that before
        // it reads the stored user.
        until { screen.isFinishing }

        assertEquals("13800000002", UserInfoStore.getBaseInfo()!!.mobile)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutACarrierNumberOneKeyLoginFallsBackToTheSmsScreen() {
        // No carrier-number properties are set here, so one-key login has no number and hands over
        // to the SMS screen instead of logging in.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val screen = open(OneKeyLoginActivity::class.java)

        screen.click(R.id.tv_agree)
        screen.click(R.id.btnLogin)

        assertEquals(VcodeActivity::class.java.name, started().last().component!!.className)
        assertTrue(screen.isFinishing)
        assertFalse(UserInfoStore.isLogin())
    }

    @Test
    fun smsCodeLoginSendsACodeCountsDownAndLogsIn() {
        val screen = open(VcodeActivity::class.java)
        val countdown = screen.findViewById<TextView>(R.id.countdown)!!
        screen.type("13800000002")
        screen.click(R.id.countdown)
        assertToast("发送成功")
        // The countdown starts at 60 s and the button stays disabled while it runs.
        assertEquals("重新发送(60s)", countdown.text.toString())
        assertFalse(countdown.isEnabled)

        // smsCode waits until the server has recorded a code for this number; the number is then
        // typed again together with that code.
        screen.type("13800000002", smsCode("13800000002"))
        screen.click(R.id.tv_agree)
        screen.click(R.id.login_sms_send_btn)
        until { screen.isFinishing }
        assertEquals("10002", UserInfoStore.getBaseInfo()!!.clientUserId)
        assertTrue(screen.isFinishing)

        // Moving the main looper clock on by 61 s, one second past the countdown, lets the
        // countdown end and re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送", countdown.text.toString())
        assertTrue(countdown.isEnabled)
    }

    @Test
    fun smsScreenRefusesABadNumberBeforeAnyCallAndShowsTheServersMessageForAWrongCode() {
        val screen = open(VcodeActivity::class.java)
        // A number beginning 12 is refused on the screen itself, and smsSent then shows that no
        // code request reached the server.
        screen.type("12800000002")
        screen.click(R.id.countdown)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertFalse(smsSent("12800000002"))

        screen.type("13800000002")
        screen.click(R.id.countdown)
        // Picks whichever of the two fixed codes differs from the real one, so the typed code is
        // always wrong: a real 123456 gives 654321, and any other code gives 123456.
        val wrong = if (smsCode("13800000002") == "123456") "654321" else "123456"
        screen.type("13800000002", wrong)
        screen.click(R.id.login_sms_send_btn)
        // The agreement check comes before the code is checked, so this tap only shows the
        // agreement toast.
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast())
        screen.click(R.id.tv_agree)
        screen.click(R.id.login_sms_send_btn)
        // With the agreement accepted, the server's message for the wrong code is shown and the
        // screen stays open.
        assertToast("验证码错误或已过期")
        assertFalse(UserInfoStore.isLogin())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun weChatLoginOfABoundAccountLogsItIn() {
        // The first field is the union id that the stored WeChat data must carry afterwards; the
        // last field is left empty.
        System.setProperty("stub.wechat.user", "wx-union-10003,wx-open-10003,王五,")
        // Registers the WeChat package with the shadow package manager, so the app finds it
        // installed.
        installWeChat()
        val screen = open(OneKeyLoginActivity::class.java)

        screen.click(R.id.tv_agree)
        screen.click(R.id.reWechat)
        until { screen.isFinishing }

        assertEquals("13800000003", UserInfoStore.getBaseInfo()!!.mobile)
        assertEquals("wx-union-10003", UserInfoStore.getWeixinMsg()!!.unionid)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aNewWeChatAccountBindsAPhoneNumberAndIsLoggedIn() {
        // The server has no account for this union id, so WeChat sign-in must ask for a phone to
        // bind instead of logging in.
        System.setProperty("stub.wechat.user", "wx-union-new,wx-open-new,小明,")
        installWeChat()
        val login = open(OneKeyLoginActivity::class.java)
        login.click(R.id.tv_agree)
        login.click(R.id.reWechat)
        // Robolectric only records started screens, so the test waits for the bind intent and
        // opens it itself with the same extras.
        val toBind = awaitStarted(BindActivity::class.java)
        assertTrue(toBind.getParcelableExtra<IntentBean>(BindActivity.PARAM_BIND) != null)
        assertFalse(UserInfoStore.isLogin())

        val bind = open(BindActivity::class.java, toBind)
        bind.findViewById<EditText>(R.id.phone_number)!!.setText("13800000002")
        bind.click(R.id.countdown)
        bind.findViewById<EditText>(R.id.vcode)!!.setText(smsCode("13800000002"))
        bind.click(R.id.tv_agree)
        bind.click(R.id.login_sms_send_btn)
        until { bind.isFinishing }

        assertEquals("13800000002", UserInfoStore.getBaseInfo()!!.mobile)
        assertEquals("wx-union-new", serverProfile().unionId)
        assertTrue(bind.isFinishing)
    }
}
