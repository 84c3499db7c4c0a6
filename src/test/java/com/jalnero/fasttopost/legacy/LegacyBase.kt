package com.jalnero.fasttopost.legacy

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.jalnero.fasttopost.ScreenTest
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.library_base.account.UserInfo
import com.jalnero.library_base.account.manager.AccountManager
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.io.File

/** What the tests of the H5 generation share: a fresh server, the permissions allowed, screens closed afterwards. */
abstract class LegacyBase : ScreenTest() {

    @Before
    fun freshState() {
        TestServer.reset()
        allowPermissions()
    }

    @After
    fun cleanUp() {
        closeScreens()
        UserInfoStore.clearUserInfo()
    }

    /** The screens started since the last call, other apps' too (map apps). */
    override fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** Seed user 13800000001 is signed in, as after a login on these screens. */
    protected fun loginAs(): UserInfo {
        TestServer.login()
        return UserInfo(UserInfoStore.getBaseInfo()!!.clientUserId).also { AccountManager.saveUserInfo(it) }
    }

    protected fun View.webView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).webView() }.firstOrNull()
        else -> null
    }

    protected fun png(name: String): File = File(app.cacheDir, "$name.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
