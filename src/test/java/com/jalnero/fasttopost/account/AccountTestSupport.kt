package com.jalnero.fasttopost.account

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.test.core.app.ApplicationProvider
import album.offer.gyh.com.offeralbum.AlbumFile
import album.offer.gyh.com.offeralbum.app.album.AlbumPresenter
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.BaseInfoVO
import com.jalnero.fasttopost.model.store.UserInfoStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * What the account tests share: a fresh server and a logged-out app for each test, the SMS codes the
 * server prints, and the screens a test opened (closed again afterwards).
 */
abstract class AccountTestSupport {
    private val controllers = mutableListOf<ActivityController<*>>()
    private val settings = listOf("stub.quicklogin.phone", "stub.oneKeyMobile", "stub.wechat.user")

    protected val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun freshState() {
        TestServer.reset()
        UserInfoStore.clearUserInfo()
    }

    @After
    fun closeScreens() {
        settings.forEach { System.clearProperty(it) }
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        UserInfoStore.clearUserInfo()
    }

    protected fun <T : Activity> open(clazz: Class<T>, intent: Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(clazz) else Robolectric.buildActivity(clazz, intent)
        controllers += controller
        return controller.setup().get().also { TestServer.idle() }
    }

    /** Runs the app (main looper and server calls) until [done], for up to 5 s. */
    protected fun until(done: () -> Boolean) = TestServer.idle(5000, done)

    /** Waits for the toast [expected] and checks it is the latest one. */
    protected fun assertToast(expected: String) {
        until { ShadowToast.getTextOfLatestToast() == expected }
        assertEquals(expected, ShadowToast.getTextOfLatestToast())
    }

    /** Runs [action], which ends in a profile save, and waits for the save to be confirmed. */
    protected fun saved(action: () -> Unit) {
        ShadowToast.reset()
        action()
        assertToast("保存成功")
    }

    /** Waits until [clazz] is started and returns its intent (other started screens are dropped). */
    protected fun awaitStarted(clazz: Class<out Activity>): Intent {
        var found: Intent? = null
        until {
            found = started().lastOrNull { it.component?.className == clazz.name } ?: found
            found != null
        }
        return found ?: throw AssertionError("${clazz.simpleName} was not started")
    }

    /** The last code the server sent to [mobile] for [type] (1 log in, 2 change phone). */
    protected fun smsCode(mobile: String, type: Int = 1): String {
        until { TestServer.smsCode(mobile, type) != null }
        return TestServer.smsCode(mobile, type) ?: throw AssertionError("no code sent to $mobile")
    }

    protected fun smsSent(mobile: String): Boolean = TestServer.smsCode(mobile) != null

    /** The intents of the screens started since the last call. */
    protected fun started(): List<Intent> {
        val app = shadowOf(app)
        return generateSequence { app.nextStartedActivity }.toList()
    }

    protected fun Activity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        TestServer.idle()
    }

    protected fun installWeChat() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
    }

    /** The account on the server, read through the app's own API. */
    protected fun serverProfile(): BaseInfoVO = runBlocking { RetrofitClient.apiService.getUserInfos()!!.apiData() }

    /** Answers the open photo picker with a small PNG file, as the album does after a pick. */
    protected fun pickPhoto(name: String) {
        val file = File(app.cacheDir, "$name.png").apply { writeBytes(png()) }
        val picked = AlbumFile().apply { path = file.path; bucketName = file.name; mimeType = "image/png" }
        AlbumPresenter.sResult!!.onAction(arrayListOf(picked))
    }

    /** A small white PNG. */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
}
