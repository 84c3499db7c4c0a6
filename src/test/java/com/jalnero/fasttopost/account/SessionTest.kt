/*
 * Tests how a session ends, through a login on another device, logging out or cancelling the
 * account, and also tests clearing the cache from settings. Confirmation dialogs are accepted
 * through confirmLatestDialog. The session tests then check that the stored user is gone and that
 * the login screen was started.
 */
package com.jalnero.fasttopost.account

import android.app.Dialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.CancelAccountActivity
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.activity.SettingActivity
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J13–J15 and J21: being sent offline, logging out, cancelling the account and clearing the cache. */
@RunWith(RobolectricTestRunner::class)
class SessionTest : AccountTestSupport() {

    /**
     * Casts the latest dialog to AlertDialog, so it must be one, and idles after the positive tap
     * so the call it starts can finish.
     */
    private fun confirmLatestDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestServer.idle()
    }

    /**
     * Only intents started since the last started() count, so callers drain earlier ones first.
     */
    private fun startedLogin() = started().any { it.component?.className == OneKeyLoginActivity::class.java.name }

    @Test
    fun aLoginOnAnotherDeviceOffersToLogOutAndDoesSo() {
        TestServer.login()
        open(MainActivity::class.java)
        // Drains what the main screen started on opening, so startedLogin sees only what the
        // logout starts.
        started()

        // Makes the chat client report a login elsewhere, and the idle lets the app show its
        // dialog.
        ChatClient.getInstance().reportLoggedInOnAnotherDevice()
        TestServer.idle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_desc)!!.text.contains("在其他设备上登录"))

        // In this dialog the view with id cancel is the one that logs out and opens the login
        // screen.
        dialog.findViewById<TextView>(R.id.cancel)!!.performClick()
        TestServer.idle()
        assertFalse(UserInfoStore.isLogin())
        assertTrue(startedLogin())
    }

    @Test
    fun logOutClearsTheUserAndOpensTheLoginScreen() {
        TestServer.login()
        // Signs in to the chat service first, so the check below shows that logout also ends that
        // session.
        ChatClient.getInstance().login("10001", "10001", object : Callback {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String) {}
            override fun onProgress(progress: Int, status: String) {}
        })
        val setting = open(SettingActivity::class.java)

        setting.click(R.id.close_out)
        confirmLatestDialog()

        assertFalse(UserInfoStore.isLogin())
        assertFalse(ChatClient.getInstance().isLoggedInBefore)
        assertTrue(startedLogin())
        assertTrue(setting.isFinishing)
    }

    @Test
    fun cancellingTheAccountLogsOutAndTellsWhenItHappens() {
        TestServer.login()
        val cancel = open(CancelAccountActivity::class.java)

        cancel.click(R.id.close_out)
        confirmLatestDialog()
        // The user is cleared once the confirm has been handled, but the screen may finish later,
        // hence the wait.
        assertFalse(UserInfoStore.isLogin())
        until { cancel.isFinishing }

        assertEquals("客服将在15个工作日进行注销工作，期间可以正常登录。", ShadowToast.getTextOfLatestToast())
        assertTrue(cancel.isFinishing)
        assertTrue(startedLogin())
    }

    @Test
    fun clearingTheCacheShowsItsSizeThenEmptiesIt() {
        // A 3 KiB file in a cache subfolder makes the shown size non-zero before clearing.
        File(app.cacheDir, "pictures").apply { mkdirs() }.resolve("a.jpg").writeBytes(ByteArray(3 * 1024))
        val setting = open(SettingActivity::class.java)
        val size = setting.findViewById<TextView>(R.id.tvClear)!!
        assertNotEquals("0.0KB", size.text.toString())

        setting.click(R.id.rlclearCache)
        confirmLatestDialog()

        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        assertEquals("0.0KB", size.text.toString())
        // The whole cache directory ends up empty, subfolder included.
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
    }
}
