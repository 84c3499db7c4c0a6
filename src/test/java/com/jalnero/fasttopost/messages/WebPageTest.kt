/*
 * Exercises DetailActivity, the in-app web page, against pages served by TestServer. `page`
 * launches it with an Article extra, and `web` finds its WebView by searching the view tree under
 * webContainer. `callFromPage` imitates the page's script by pushing a bridge message through the
 * WebViewClient. The tests cover loading and title, the share and save-picture handlers, and back
 * navigation in history. They also cover PDF links handed to PDFActivity, account links that need
 * a login, pages that return to MainActivity, and the invite centre's confirm-before-leaving
 * dialog. Gallery stands in for MediaStore so a saved picture can be read back.
 */
package com.jalnero.fasttopost.messages

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.common.Contants
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.activity.PDFActivity
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.net.URLEncoder

/** J60: the in-app web page. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest : MessagesBase() {

    /**
     * Each call starts a new DetailActivity with the Article under PARAM_ARTICLE; title and type
     * may be null.
     */
    private fun page(link: String, title: String? = null, type: String? = null): DetailActivity =
        launch(DetailActivity::class.java, Intent(app, DetailActivity::class.java)
            .putExtra(DetailActivity.PARAM_ARTICLE, Article(link = link, title = title, type = type)))

    /**
     * Depth-first: a WebView returns itself, a ViewGroup yields the first WebView found among its
     * children in child order, and any other view gives null.
     */
    private fun View.webView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).webView() }.firstOrNull()
        else -> null
    }

    /**
     * Throws a NullPointerException at once when the container holds no WebView.
     */
    private fun DetailActivity.web() = findViewById<View>(R.id.webContainer)!!.webView()!!

    /** The page calls a native handler through the bridge, as its script does. */
    private fun DetailActivity.callFromPage(handler: String, data: String) {
        val message = JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_1").toString()
        shadowOf(web()).webViewClient.shouldOverrideUrlLoading(web(), "yy://call/" + URLEncoder.encode(message, "UTF-8"))
        // TestServer.idle lets the handler's follow-up work run before the caller asserts.
        TestServer.idle()
    }

    @Test
    fun j60_theArticlesPageLoads_itsScriptReachesShareAndSavePicture_andBackGoesOnePageBack() {
        // the page the agreement link names, served from this machine
        assertTrue(Contants.AGREEPROTOL.endsWith("/h5/agreement.html"))
        val link = "${TestServer.url}/h5/agreement.html"
        // The page is fetched directly first, so a missing file fails here rather than inside the
        // WebView.
        assertTrue(URL(link).readText().contains("</html>"))
        val agreement = page(link, "用户协议")
        assertEquals("用户协议", agreement.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals(link, shadowOf(agreement.web()).lastLoadedUrl)
        // Universal access from file URLs must be off on this WebView.
        assertFalse(agreement.web().settings.allowUniversalAccessFromFileURLs)

        agreement.callFromPage("startShare", "")
        // The share handler shows a BaseNiceDialog on the activity's fragment manager.
        assertTrue(agreement.supportFragmentManager.fragments.any { it is BaseNiceDialog })

        // Registered under MediaStore's "media" authority, so the picture the page asks to save
        // lands in Gallery.saved.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        agreement.callFromPage("savePicture", """{"url":"${TestServer.url}/files/banner-1"}""")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast())
        // The saved file must match the served image byte for byte.
        assertArrayEquals(URL("${TestServer.url}/files/banner-1").readBytes(), Gallery.saved!!.readBytes())

        // three pages deep, the back key goes back one page
        for (name in listOf("agreement", "flexprotocol", "callcenter")) {
            // Three entries are pushed into the shadow's history so there is a page to go back to;
            // one back key press must lead to exactly one goBack call.
            shadowOf(agreement.web()).pushEntryToHistory("${TestServer.url}/h5/$name.html")
        }
        agreement.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(agreement.web()).goBackInvocations)
    }

    @Test
    fun j60_aPdfLinkOpensThePdfScreenWithTheDownloadedFile() {
        val link = "${TestServer.url}/h5/contract/c1.pdf"
        val page = page(link, "劳动合同")
        // A .pdf link is not shown in the WebView: the page finishes at once and hands title and
        // link to PDFActivity.
        assertTrue(page.isFinishing)
        val pdf = started().of(PDFActivity::class.java).single()
        assertEquals(IntentBean("劳动合同", link), pdf.getParcelableExtra<IntentBean>(PDFActivity.PARAM_PDF))

        val screen = open(pdf)
        assertEquals("劳动合同", screen.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // PDFActivity downloads into filesDir/offer/temp.pdf; the test waits for that file, then
        // compares it with the served bytes.
        val file = File(screen.filesDir, "offer/temp.pdf")
        waitFor { file.exists() }
        assertArrayEquals(URL(link).readBytes(), file.readBytes())
    }

    @Test
    fun j60_anAccountLinkAsksToLogIn_orCarriesTheUser_andAMainPageGoesBackToTheMainScreen() {
        val invite = Contants.SHARE_REDTAIL
        val loggedOutScreen = controller(DetailActivity::class.java, Intent(app, DetailActivity::class.java)
            .putExtra(DetailActivity.PARAM_ARTICLE, Article(link = invite)))
        val loggedOut = loggedOutScreen.get()
        // Logged out, the account link starts the one-key login screen while the WebView still
        // loads the link unchanged.
        started().of(OneKeyLoginActivity::class.java).single()
        assertEquals(invite, shadowOf(loggedOut.web()).lastLoadedUrl)

        login()
        // back from the login screen, the page loads again with the user
        loggedOutScreen.pause().resume()
        assertEquals(invite + UserInfoStore.baseInfo!!.clientUserId, shadowOf(loggedOut.web()).lastLoadedUrl)
        val loggedIn = page(invite)
        assertTrue(started().of(OneKeyLoginActivity::class.java).isEmpty())
        assertEquals(invite + UserInfoStore.baseInfo!!.clientUserId, shadowOf(loggedIn.web()).lastLoadedUrl)

        // With type gotomain, leaving the page starts MainActivity.
        val advert = page("${TestServer.url}/h5/activity.html", type = "gotomain")
        advert.onBackPressed()
        started().of(MainActivity::class.java).single()
        assertTrue(advert.isFinishing)

        // only the back key leaves, and the main screen starts once
        val another = page("${TestServer.url}/h5/activity.html", type = "gotomain")
        // Volume-down goes first and must not finish the page; the back key must finish it. Its up
        // event, sent after finishing, must not start MainActivity a second time.
        for (key in listOf(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_BACK)) {
            another.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            assertEquals(key == KeyEvent.KEYCODE_BACK, another.isFinishing)
            another.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
        assertEquals(1, started().of(MainActivity::class.java).size)
    }

    @Test
    fun aPageWithoutALinkSharesNothingAndCloses() {
        UserInfoStore.setFirstAgree()
        val blank = launch(DetailActivity::class.java, Intent(app, DetailActivity::class.java)
            .putExtra(DetailActivity.PARAM_ARTICLE, Article(title = "公告")))
        blank.findViewById<View>(R.id.ivMore)!!.performClick()
        // Without a link, the more button opens no share dialog.
        assertTrue(blank.supportFragmentManager.fragments.none { it is BaseNiceDialog })
        blank.onBackPressed()
        assertTrue(blank.isFinishing)
    }

    @Test
    fun leavingAPage_aPlainPageJustCloses_theInviteCentreAsksFirst() {
        val plain = page("${TestServer.url}/h5/callcenter.html")
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
        // A plain page starts nothing when left.
        assertTrue(started().isEmpty())

        login()
        val centre = page("${TestServer.url}/h5/distributionCenter.html")
        centre.onBackPressed()
        TestServer.idle()
        // The invite centre stays open on back until its dialog is answered; pressing cancel then
        // closes it.
        assertFalse(centre.isFinishing)
        val ask = centre.supportFragmentManager.fragments.filterIsInstance<BaseNiceDialog>().single().requireView()
        ask.findViewById<View>(R.id.cancel)!!.performClick()
        assertTrue(centre.isFinishing)
    }

    /** The phone's gallery (MediaStore), as far as saving a picture needs it. */
    class Gallery : ContentProvider() {
        companion object {
            var saved: File? = null
        }

        override fun onCreate() = true
        /**
         * Each insert replaces saved with a new temp file, deleted when the JVM exits, and returns
         * the inserted row's URI with id 1.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            saved = File.createTempFile("gallery", ".jpg").apply { deleteOnExit() }
            return Uri.withAppendedPath(uri, "1")
        }

        /**
         * Opens whatever insert last created, so an insert must come before any openFile; the
         * caller's mode string is parsed into ParcelFileDescriptor flags.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved!!, ParcelFileDescriptor.parseMode(mode))

        /**
         * Queries return null; saving a picture only goes through insert and openFile.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
