/*
 * Checks the app's start-up integrations. It confirms the push notification channel exists and
 * that push registration was logged. It checks that a pass-through message from MiPushReceiver
 * becomes a notification whose tap opens SplashActivity and then MainActivity. It also checks that
 * OpenInstall wake-ups and login reports reach their listeners. `launchApp` is the shared way in:
 * it stores the agreement, launches the splash screen with an optional intent and taps skip, after
 * which the tests look for the started MainActivity.
 */
package com.jalnero.fasttopost.messages

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.alipush.receiver.MiPushReceiver
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.activity.SplashActivity
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** J62 push notifications and J63 the OpenInstall wake-up, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PushTest : MessagesBase() {

    /** The launcher screen on a later launch (agreement given, guide seen), until it has gone on. */
    private fun launchApp(intent: Intent? = null): SplashActivity {
        // Both store calls come before the launch, so SplashActivity reads this stored state when
        // it starts.
        UserInfoStore.setFirstAgree()
        UserInfoStore.isFirstStart()
        val splash = launch(SplashActivity::class.java, intent)
        // Lets the splash screen's delayed main-thread work run for 200 ms before polling for the
        // skip button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitFor { splash.findViewById<View>(R.id.btn_skip)!!.visibility == View.VISIBLE }
        // Tapping skip is what makes SplashActivity start the next screen.
        splash.findViewById<View>(R.id.btn_skip)!!.performClick()
        return splash
    }

    @Test
    fun j62_theAppRegistersForPushAtStart_andTappingAPushOpensTheAppOnItsMainScreen() {
        // App.onCreate (run for this test) made the push channel and registered with the push service
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel("${app.packageName}_AppApplication"))
        // Registration is checked through the log line the application writes under the
        // AppApplication tag.
        assertTrue(ShadowLog.getLogsForTag("AppApplication").any { it.msg == "init cloudchannel success" })

        // a push through the Xiaomi channel is handed to the push service, which shows it
        MiPushReceiver().onReceivePassThroughMessage(app,
            MiPushMessage().apply { content = """{"title":"面试提醒","content":"明天上午十点面试"}""" })
        // single() also checks that the message produced exactly one notification.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("面试提醒", shadowOf(notification).contentTitle.toString())
        assertEquals("明天上午十点面试", shadowOf(notification).contentText.toString())
        assertEquals("${app.packageName}_AppApplication", notification.channelId)

        // The notification's PendingIntent is unwrapped to the Intent it would send, so the tap
        // can be replayed through launchApp.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        launchApp(tap)
        assertEquals(1, started().of(MainActivity::class.java).size)
    }

    @Test
    fun j63_everyLaunchSetsUpOpenInstall_soALinkWakesTheMainScreen_andALoginIsReported() {
        // OpenInstall is reset first, because the end of this test expects registerReports to be
        // exactly 1.
        OpenInstall.reset()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/job?channel=campus"))
        launchApp(link)
        val controller = controller(MainActivity::class.java, started().of(MainActivity::class.java).single())
        val main = controller.get()

        val woken = mutableListOf<AppData>()
        // The adapter is put in place after launch, so only the two newIntent calls below can
        // reach it.
        main.wakeUpAdapter = object : AppWakeUpAdapter() {
            override fun onWakeUp(appData: AppData) {
                woken += appData
            }
        }
        controller.newIntent(link)
        // The link goes to MainActivity through newIntent, and its data string must come back
        // unchanged in the AppData.
        assertEquals("https://link.example/job?channel=campus", woken.single().data)

        // a plain start carries no link: no wake-up
        controller.newIntent(Intent(app, MainActivity::class.java))
        // Still one: an intent with no link data does not wake the adapter.
        assertEquals(1, woken.size)

        // a login is reported as a registration
        System.setProperty("stub.quicklogin.phone", "13800000002")
        System.setProperty("stub.oneKeyMobile", "13800000002")
        // Both properties are set only for this login and cleared in finally, so a failed
        // assertion does not leave them set for later tests.
        try {
            val login = launch(OneKeyLoginActivity::class.java)
            // The agreement box is ticked before the login button is pressed.
            login.findViewById<View>(R.id.tv_agree)!!.performClick()
            login.findViewById<View>(R.id.btnLogin)!!.performClick()
            waitFor { login.isFinishing }
            assertEquals(1, OpenInstall.registerReports)
        } finally {
            System.clearProperty("stub.quicklogin.phone")
            System.clearProperty("stub.oneKeyMobile")
        }
    }
}
