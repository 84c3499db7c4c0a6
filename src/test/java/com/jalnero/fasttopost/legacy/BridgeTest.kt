/*
 * Robolectric tests call the native methods an H5 page reaches through the JsBridge interface of a
 * WebView, here on the feedback page. call invokes the bridge as page script would, with a fresh
 * callback name. answer then waits until the WebView has evaluated that callback and parses the
 * JSON it was given, with code 1 as success and 0 as refusal. Platform accounts and location are
 * stubbed through system properties, which clearSettings removes after each test.
 * NativeMethod.SCREENSHORT_URI is a static field that tests set and then reset by hand.
 */
package com.jalnero.fasttopost.legacy

import album.offer.gyh.com.offeralbum.AlbumFile
import album.offer.gyh.com.offeralbum.app.album.AlbumActivity
import album.offer.gyh.com.offeralbum.app.album.AlbumPresenter
import album.offer.gyh.com.offeralbum.app.gallery.GalleryActivity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.ui.advertise.AdvertiseDetailActivity
import com.jalnero.fasttopost.ui.home.FeedBackActivity
import com.jalnero.fasttopost.util.NativeMethod
import com.jalnero.library_base.account.manager.AccountManager
import com.jalnero.library_base.ui.webview.webjs.JsBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** J69-J77: what an H5 page asks of the app through its JS bridge (NativeMethod), here on the feedback page. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest : LegacyBase() {
    /**
     * Set by openPage before each test; every bridge call and answer goes through this WebView's
     * shadow.
     */
    private lateinit var web: WebView
    /**
     * Incremented on each call so every call gets its own callback name (cb1, cb2, and so on).
     */
    private var calls = 0

    @Before
    fun openPage() {
        // The feedback page is loaded from the test server's /h5/activity.html.
        val page = launch(FeedBackActivity::class.java, Intent(app, FeedBackActivity::class.java).putExtra("url", TestServer.url + "/h5/activity.html"))
        web = page.findViewById<View>(android.R.id.content)!!.webView()!!
    }

    /**
     * System properties outlive a test. Removing the stubbed QQ and WeChat users and the location
     * means the next test starts without them.
     */
    @After
    fun clearSettings() = listOf("stub.qq.user", "stub.wechat.user", "stub.location").forEach { System.clearProperty(it) }

    /** The page calls [method] with [args], as its script does; the name of the callback that gets the answer. */
    private fun call(method: String, args: String = "{}"): String {
        // A unique name lets answer tell this call's result from an earlier one's.
        val callback = "cb${++calls}"
        (shadowOf(web).getJavascriptInterface(JsBridge.NAME) as JsBridge).call(method, args, callback)
        // A short idle lets answers that the bridge sends right away be evaluated before the
        // caller continues.
        TestServer.idle(100)
        return callback
    }

    /** The answer [callback] got (null if none came within [millis]). */
    private fun answer(callback: String, millis: Long = 1000): JsonObject? {
        // Only the most recently evaluated script counts, and only if it calls this callback. A
        // later script replaces it, so answers must be read in order.
        val js = { shadowOf(web).lastEvaluatedJavascript?.takeIf { it.startsWith("$callback(") } }
        TestServer.idle(millis) { js() != null }
        // For "cb3({\"code\":1})" the substring starts after "cb3(" (index 4) and drops the final
        // ")", leaving the JSON object.
        return js()?.let { JsonParser.parseString(it.substring(callback.length + 1, it.length - 1)).asJsonObject }
    }

    /**
     * Suited to methods that answer by themselves; methods that wait on a dialog need call and
     * answer apart.
     */
    private fun ask(method: String, args: String = "{}") = answer(call(method, args))

    private val JsonObject.code get() = get("code").asInt
    private val JsonObject.data get() = getAsJsonObject("data")

    @Test
    fun j69_thePageSetsTheRoleAndMarksItsBaseInfoDone() {
        // Before any login, changeLastLoginType is refused and its message says so.
        assertEquals("未登录", ask("changeLastLoginType", """{"lastLoginType":1}""")!!.get("message").asString)
        loginAs()
        assertEquals(1, ask("changeLastLoginType", """{"lastLoginType":1}""")!!.code)
        assertEquals(1, AccountManager.getUserInfo()!!.lastLoginType)
        assertEquals(1, ask("completeBaseInfo", """{"role":2}""")!!.code)
        assertTrue(AccountManager.getUserInfo()!!.isCompleteCustomerBaseInfo)
        // Role 3 is refused with code 0, while role 2 was accepted.
        assertEquals(0, ask("completeBaseInfo", """{"role":3}""")!!.code)
        // a call without its parameter, or to no such method, is answered with code 0
        assertEquals(0, ask("completeBaseInfo")!!.code)
        assertEquals(0, ask("noSuchMethod")!!.code)
    }

    @Test
    fun j70_copyPutsTheTextOnTheClipboard() {
        // The clipboard is set while the call runs, so no answer is awaited.
        call("copyToClipboard", """{"content":"邀请码 A1B2"}""")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("邀请码 A1B2", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun j71_paymentsEndUnpaidAsNoPaymentProviderIsConnected() {
        for (method in listOf("alipay", "weixinpay")) {
            val paid = ask(method, """{"money":9.9,"useBalance":0,"payType":1}""")!!
            assertEquals(0, paid.code)
            assertTrue(paid.get("message").asString.contains("未完成支付"))
            // Both payment methods end unpaid with code 0, and no dialog is left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    @Test
    fun j72_sharesGoToTheAskedPlatformOrTheOneTheUserPicks() {
        // shareToWeixinChat shares straight to Wechat, with no platform picker, and answers code
        // 1.
        val shared = ask("shareToWeixinChat", """{"url":"http://localhost/job/7","title":"急招店员","content":"日结","imgUrl":"http://localhost/a.png"}""")!!
        assertEquals(1, shared.code)
        assertEquals(Wechat.NAME, OnekeyShare.lastSharePlatform)
        assertEquals("http://localhost/a.png", OnekeyShare.lastShare.imageUrl)

        // startShare answers only after the user picks, so call is sent first, the qq_share row is
        // tapped, then the answer is read.
        val picked = call("startShare", """{"url":"http://localhost/job/8","title":"招聘会","hasQr":1}""")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qq_share)!!.performClick()
        assertEquals(1, answer(picked)!!.code)
        assertEquals(QQ.NAME, OnekeyShare.lastSharePlatform)
        assertEquals("招聘会", OnekeyShare.lastShare.title)
    }

    @Test
    fun j73_authorizeAnswersThePlatformsAccount() {
        // With no stubbed QQ user, authorization fails with code 0.
        assertEquals(0, ask("qqAuthorize")!!.code)
        // The stub holds comma-separated fields. For QQ, userId comes from the second field and
        // userName from the third.
        System.setProperty("stub.qq.user", "union-qq,open-qq,小明,http://localhost/i.png")
        val qq = ask("qqAuthorize")!!
        assertEquals(1, qq.code)
        assertEquals("open-qq", qq.data.get("userId").asString)
        assertEquals("小明", qq.data.get("userName").asString)

        // without the overlay permission its settings open and the page is told the authorization failed
        System.setProperty("stub.wechat.user", "union-wx,open-wx,小红,")
        // Without the overlay permission, authorization answers 0 even though a WeChat user is
        // stubbed.
        assertEquals(0, ask("wxAuthorize")!!.code)
        ShadowSettings.setCanDrawOverlays(true)
        // With the permission granted, WeChat's userId comes from the first field, unlike QQ.
        assertEquals("union-wx", ask("wxAuthorize")!!.data.get("userId").asString)
    }

    @Test
    fun j74_theScreenshotIsSentCompressed() {
        // With no screenshot set, the call answers 0.
        assertEquals(0, ask("getFeedBackImage")!!.code)
        NativeMethod.SCREENSHORT_URI = png("Screenshot_2").path
        val image = ask("getFeedBackImage")!!
        // SCREENSHORT_URI is static, so it is reset before the asserts; a failure must not leak it
        // into other tests.
        NativeMethod.SCREENSHORT_URI = ""
        assertEquals(1, image.code)
        val jpeg = Base64.decode(image.get("data").asString, Base64.DEFAULT)
        // A JPEG starts with the bytes FF D8, which shows the PNG was re-encoded as JPEG before
        // being sent.
        assertEquals(0xFF.toByte(), jpeg[0])
        assertEquals(0xD8.toByte(), jpeg[1])
    }

    @Test
    fun j75_mapAppsAreOfferedForTheRouteAndTheLocationIsSent() {
        val route = """{"latitude":31.29,"longitude":120.58,"tarLatitude":31.31,"tarLongitude":120.62}"""
        // With no map app installed, there is nothing to offer and the call answers 0.
        assertEquals(0, ask("toLocalMap", route)!!.code)
        val amap = ApplicationInfo().apply { packageName = "com.autonavi.minimap"; nonLocalizedLabel = "高德地图" }
        // Registering the package with a label is enough for it to be listed as a map choice.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = amap.packageName; applicationInfo = amap })
        assertEquals(1, ask("toLocalMap", route)!!.code)
        val row = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.map_list_container)!!.getChildAt(0) as TextView
        assertEquals("高德地图", row.text.toString())
        row.performClick()
        val navigation = started().single()
        assertEquals("com.autonavi.minimap", navigation.`package`)
        // The navigation intent targets that package and carries the destination latitude
        // (tarLatitude 31.31) as dlat.
        assertTrue(navigation.dataString!!.contains("dlat=31.31"))

        // no fix: the page is told so
        assertEquals(0, ask("getGeoLocation")!!.code)
        // The stubbed fix holds latitude, longitude, city and city code, in that order.
        System.setProperty("stub.location", "31.2989,120.5853,苏州市,320500")
        val fix = ask("getGeoLocation")!!
        assertEquals(1, fix.code)
        assertEquals(31.2989, fix.data.getAsJsonObject("position").get("lat").asDouble, 1e-6)
        assertEquals("苏州市", fix.data.getAsJsonObject("addressComponent").get("city").asString)
    }

    @Test
    fun j76_aBannerOpensItsLink() {
        // An empty adHyperlink shows a toast and starts nothing.
        call("openBanner", """{"adHyperlink":""}""")
        assertEquals("广告链接为空", ShadowToast.getTextOfLatestToast())
        assertTrue(started().isEmpty())
        call("openBanner", """{"adHyperlink":"http://localhost/h5/activity.html"}""")
        val page = started().single()
        assertEquals(AdvertiseDetailActivity::class.java.name, page.component!!.className)
        assertEquals("http://localhost/h5/activity.html", page.getStringExtra("url"))
    }

    @Test
    fun j77_pickedPicturesAreUploadedAndPhotosBrowsed() {
        loginAs()
        // pickImage first opens AlbumActivity. Its result is then delivered through
        // AlbumPresenter.sResult, as if the user had picked the file.
        val picked = call("pickImage", """{"number":1,"allCrop":0,"isCert":0}""")
        assertEquals(AlbumActivity::class.java.name, started().single().component!!.className)
        AlbumPresenter.sResult!!.onAction(arrayListOf(AlbumFile().apply { path = png("pick").path }))
        // The upload goes through the test server, so the answer gets up to 5 seconds.
        val uploaded = answer(picked, 5000)!!
        assertEquals(1, uploaded.code)
        assertTrue(uploaded.data.getAsJsonArray("urls")[0].asString.contains("/files/"))

        // an ID card: the server reads it from the uploaded picture
        val card = call("pickImage", """{"number":1,"allCrop":0,"isCert":1}""")
        // The album launch from this call is read off here, which the single() check on the
        // gallery launch relies on.
        started()
        AlbumPresenter.sResult!!.onAction(arrayListOf(AlbumFile().apply { path = png("card").path }))
        val read = answer(card, 5000)!!
        assertEquals(1, read.code)
        assertTrue(read.data.has("cert"))

        // photoBrowser sends no answer back; it only opens GalleryActivity.
        assertNull(answer(call("photoBrowser", """{"list":["http://localhost/1.png","http://localhost/2.png"],"index":1}"""), 100))
        assertEquals(GalleryActivity::class.java.name, started().single().component!!.className)
    }
}
