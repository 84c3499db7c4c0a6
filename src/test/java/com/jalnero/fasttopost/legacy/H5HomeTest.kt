/*
 * Robolectric tests for the H5 home: it loads a test-server page, exposes NativeMethod as the JS
 * bridge and a host object for sharing, and opens the feedback page when a new screenshot appears.
 * Screenshots stands in for the media store. Registered under the "media" authority, it answers
 * queries with the path set in its companion, and a change notification on the external images URI
 * makes the home look for the newest picture. backOnTheRolePageAsksAndLogsOut confirms the back
 * dialog and checks that the account is cleared.
 */
package com.jalnero.fasttopost.legacy

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.ui.home.FeedBackActivity
import com.jalnero.fasttopost.ui.home.HomeActivity
import com.jalnero.fasttopost.util.NativeMethod
import com.jalnero.library_base.account.manager.AccountManager
import com.jalnero.library_base.ui.BaseWebActivity
import com.jalnero.library_base.ui.webview.webjs.JsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J68: the H5 home. */
@RunWith(RobolectricTestRunner::class)
class H5HomeTest : LegacyBase() {

    /**
     * The path is relative; the home prefixes it with the test server's URL, as the check on
     * lastLoadedUrl shows.
     */
    private fun home(path: String) =
        launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("url", path))

    @Test
    fun j68_theHomePageSharesAndAScreenshotOpensTheFeedbackPage() {
        loginAs()
        val home = home("/custom?from=app")
        val web = home.findViewById<View>(R.id.continer)!!.webView()!!
        assertEquals(TestServer.url + "/custom?from=app", shadowOf(web).lastLoadedUrl)
        // The bridge object on the home page is a NativeMethod.
        assertTrue(shadowOf(web).getJavascriptInterface(JsBridge.NAME) is NativeMethod)

        // the page asks its host to share; the user picks WeChat
        (shadowOf(web).getJavascriptInterface(BaseWebActivity.HOST) as BaseWebActivity<*>)
            .share("""{"url":"http://localhost/job/7","title":"急招店员","content":"日结"}""")
        // The share call shows a platform picker; tapping wechat_share completes the share.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wechat_share)!!.performClick()
        assertEquals(Wechat.NAME, OnekeyShare.lastSharePlatform)
        assertEquals("急招店员", OnekeyShare.lastShare.title)
        assertEquals("http://localhost/job/7", OnekeyShare.lastShare.url)

        // a screenshot while the home shows: the feedback page, which can read it
        Robolectric.setupContentProvider(Screenshots::class.java, "media")
        Screenshots.newest = png("Screenshot_1").path
        // Notifying the external images URI signals a new picture; idle then lets the home react.
        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        TestServer.idle()
        val feedback = started().single()
        assertEquals(FeedBackActivity::class.java.name, feedback.component!!.className)
        assertEquals(TestServer.url + "/public/businessfeedback", feedback.getStringExtra("url"))
        // The home stores the screenshot path in the static SCREENSHORT_URI for the feedback page
        // to read. It is reset below so other tests start without it.
        assertEquals(Screenshots.newest, NativeMethod.SCREENSHORT_URI)
        NativeMethod.SCREENSHORT_URI = ""
    }

    @Test
    fun backOnTheRolePageAsksAndLogsOut() {
        loginAs()
        val home = home("/business/roleChoose")
        // Back on the role page shows a confirm dialog; dialog_btn_right confirms, which finishes
        // the home and clears the stored user.
        home.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_right)!!.performClick()
        assertTrue(home.isFinishing)
        assertNull(AccountManager.getUserInfo())
    }
}

/** A media store whose newest picture is [newest]. */
class Screenshots : ContentProvider() {
    override fun onCreate() = true
    /**
     * Returns a cursor with the caller's projection and a single row holding newest, or no rows
     * while newest is null. MatrixCursor.addRow needs one value per column, so callers must ask
     * for exactly one column.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply { newest?.let { addRow(arrayOf<Any>(it)) } }
    /**
     * Inserts, deletes and updates change nothing; only query is used.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Shared by every instance the resolver creates, so a test sets it before notifying the
         * change.
         */
        var newest: String? = null
    }
}
