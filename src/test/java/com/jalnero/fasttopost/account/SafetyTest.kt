/*
 * Covers changing the bound phone with a code sent to the new number, binding and unbinding
 * WeChat, and the phone-number check on the SMS login, bind, change-phone and add-card screens.
 * tryPhone types one number, taps the screen's button and returns the toast it gave. Each screen
 * is therefore tried first with a bad number and then with a good one. The last test starts logged
 * out and logs in only before the change-phone screen.
 */
package com.jalnero.fasttopost.account

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.activity.AddCardActivity
import com.jalnero.fasttopost.ui.activity.BindActivity
import com.jalnero.fasttopost.ui.activity.ChangedPhoneActivity
import com.jalnero.fasttopost.ui.activity.SafeActivity
import com.jalnero.fasttopost.ui.activity.ThreeBindActivity
import com.jalnero.fasttopost.ui.activity.UpdatepSuccessActivity
import com.jalnero.fasttopost.ui.login.VcodeActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J16–J17 (account and safety) and the phone-number check of every screen that asks for one. */
@RunWith(RobolectricTestRunner::class)
class SafetyTest : AccountTestSupport() {

    @Test
    fun theBoundPhoneNumberChangesWithACodeSentToTheNewOne() {
        TestServer.login("seed-token-10002")
        val safe = open(SafeActivity::class.java)
        // Account 10002's number, 13800000002, shown masked as 138****0002.
        assertEquals("138****0002", safe.findViewById<TextView>(R.id.tv_phone)!!.text.toString())
        safe.click(R.id.rlchangge)
        assertEquals(ChangedPhoneActivity::class.java.name, started().last().component!!.className)

        // The test opens the change screen itself, because Robolectric only records the intent
        // that the tap started.
        val change = open(ChangedPhoneActivity::class.java)
        change.findViewById<EditText>(R.id.edt_phone)!!.setText("13900000009")
        change.click(R.id.countdownAcp)
        // Type 2 is the change-phone code, which is sent to the new number rather than the bound
        // one.
        change.findViewById<EditText>(R.id.edt_code)!!.setText(smsCode("13900000009", 2))
        change.click(R.id.tvchangephone)

        assertToast("手机号修改成功")
        awaitStarted(UpdatepSuccessActivity::class.java)
        assertEquals("13900000009", serverProfile().mobile)
    }

    @Test
    fun weChatIsBoundToTheAccountAndUnboundAgain() {
        TestServer.login("seed-token-10002")
        // The first field is the union id the server must hold after binding; the third is the
        // name the screen shows.
        System.setProperty("stub.wechat.user", "wx-union-2,wx-open-2,李四的微信,")
        installWeChat()
        val screen = open(ThreeBindActivity::class.java)
        val button = screen.findViewById<TextView>(R.id.tv_bind_wechat)!!
        assertEquals("绑定微信", button.text.toString())

        screen.click(R.id.tv_bind_wechat)
        // The button switches from the bind label to the unbind label once the server has
        // answered.
        until { button.text.toString() == "解除绑定" }
        assertEquals("解除绑定", button.text.toString())
        assertEquals("李四的微信", screen.findViewById<TextView>(R.id.tv_wechatname)!!.text.toString())
        assertEquals("wx-union-2", serverProfile().unionId)

        screen.click(R.id.tv_bind_wechat)
        // Unbinding asks for confirmation first, through tvDialogConfirm in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogConfirm)!!.performClick()
        assertToast("微信解除绑定成功")
        assertEquals("绑定微信", button.text.toString())
        // After unbinding, the server returns an empty union id and the button shows the bind
        // label again.
        assertEquals("", serverProfile().unionId)
    }

    /** Types [phone] on [screen], taps [button] and returns the toast it gives (null for none). */
    private fun tryPhone(screen: Activity, field: Int, phone: String, button: Int): String? {
        // Resetting first makes a null result mean this tap gave no toast, rather than returning
        // an older one.
        ShadowToast.reset()
        screen.findViewById<EditText>(field)!!.setText(phone)
        screen.click(button)
        return ShadowToast.getTextOfLatestToast()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aValidPhoneNumberPassesAndAnInvalidOneIsRefusedOnEveryScreen() {
        val vcode = open(VcodeActivity::class.java)
        // A good number must get past the phone check, shown here by the send toast and on later
        // screens by the countdown starting.
        assertEquals("请输入正确的手机号码", tryPhone(vcode, R.id.phone_number, "2380000000", R.id.countdown))
        tryPhone(vcode, R.id.phone_number, "13800000002", R.id.countdown)
        assertToast("发送成功")

        val bind = open(BindActivity::class.java, Intent(app, BindActivity::class.java)
            .putExtra(BindActivity.PARAM_BIND, IntentBean(content = "wx")))
        // The bind screen's message lacks the final 码 that the others have, so each comparison
        // uses that screen's own text.
        assertEquals("请输入正确的手机号", tryPhone(bind, R.id.phone_number, "1380000000", R.id.countdown))
        tryPhone(bind, R.id.phone_number, "13800000001", R.id.countdown)
        until { bind.text(R.id.countdown) == "重新发送(60s)" }
        assertEquals("重新发送(60s)", bind.text(R.id.countdown))

        TestServer.login("seed-token-10002")
        val change = open(ChangedPhoneActivity::class.java)
        assertEquals("请输入正确的手机号码", tryPhone(change, R.id.edt_phone, "12900000009", R.id.countdownAcp))
        tryPhone(change, R.id.edt_phone, "13900000009", R.id.countdownAcp)
        until { change.text(R.id.countdownAcp) == "重新发送(60s)" }
        assertEquals("重新发送(60s)", change.text(R.id.countdownAcp))

        val card = open(AddCardActivity::class.java)
        card.findViewById<EditText>(R.id.edtBankname)!!.setText("李四")
        card.findViewById<EditText>(R.id.edtBanknum)!!.setText("11010519491231002X")
        // A trailing letter fails the phone check; with a valid number the refusal moves on to the
        // card-number message, so the phone check passed.
        assertEquals("请输入正确的手机号码", tryPhone(card, R.id.edtBankphone, "1380000000a", R.id.tv_adc_next))
        assertEquals("请输入银行卡号", tryPhone(card, R.id.edtBankphone, "13800000002", R.id.tv_adc_next))

        // None of the refused numbers reached the server as a code request.
        listOf("2380000000", "1380000000", "12900000009").forEach { assertFalse(smsSent(it)) }
    }
}
