package com.jalnero.fasttopost.jobs

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.ScreenTest
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.assertEachOnce
import com.jalnero.fasttopost.pullToRefresh
import com.jalnero.fasttopost.model.bean.LocationBean
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.util.LocalJsonResolutionUtils
import com.jalnero.fasttopost.model.bean.ProvinceItem
import com.zhy.view.flowlayout.TagFlowLayout
import org.json.JSONArray
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * What the job tests share: a server in its seed state and a logged-out app for each test, the screens a
 * test opened (closed afterwards), and small helpers to read lists and tap rows as the user does.
 */
abstract class JobsBase : ScreenTest() {

    @Before
    fun freshState() {
        System.clearProperty("stub.seed")
        TestServer.reset()
        UserInfoStore.clearUserInfo()
        App.instance.postList.clear()
        App.instance.dictId.clear()
        allowPermissions()
    }

    @After
    fun cleanUp() {
        closeScreens()
        if (System.clearProperty("stub.seed") != null) TestServer.reset()
        UserInfoStore.clearUserInfo()
    }

    /** The one screen of [cls] started since the last call, opened. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> opened(cls: Class<T>): T {
        val all = started()
        val intent = all.singleOrNull { it.component?.className == cls.name } ?: throw AssertionError(
            "${cls.simpleName} not started; started: ${all.map { it.component?.shortClassName }}, last toast: ${ShadowToast.getTextOfLatestToast()}")
        return open(intent) as T
    }

    protected fun View.tap() {
        performClick()
        TestServer.idle()
    }

    protected fun Activity.tap(id: Int) = findViewById<View>(id)!!.tap()

    protected fun Activity.text(id: Int): String = findViewById<android.widget.TextView>(id)!!.text.toString()

    /** The shown fragment of [cls] anywhere under [activity]. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Fragment> fragment(activity: FragmentActivity, cls: Class<T>): T {
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments).first { cls.isInstance(it) } as T
    }

    /** The rows of a quick adapter list. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> RecyclerView.rows(): List<T> = (adapter as BaseQuickAdapter<T, *>).data

    /** Taps row [position] of a quick adapter list, as the user does. */
    protected fun RecyclerView.tapRow(position: Int) {
        layout()
        findViewHolderForAdapterPosition(position)!!.itemView.tap()
    }

    /** Lays the list out on a phone-sized screen, so its rows (and its load-more footer) are bound. */
    protected fun RecyclerView.layout(height: Int = 1920) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
    }

    /** Scrolls to the end of the list, which asks for the next page, and waits for it. */
    protected fun RecyclerView.scrollToEnd() {
        layout(300000)
        TestServer.idle()
        layout(300000)
    }

    /** The list shows page 1, pages on to its [n] rows on scrolling, and again after [layout] refreshes it to page 1. */
    protected fun RecyclerView.pagesOnAlsoAfterARefresh(layout: SwipeRefreshLayout, n: Int) {
        waitFor { rows<Any>().size == 10 }
        scrollToEnd()
        waitFor { rows<Any>().size == n }
        pullToRefresh(layout)
        TestServer.idle()
        waitFor { rows<Any>().size == 10 }
        scrollToEnd()
        waitFor { rows<Any>().size == n }
    }

    /** Scrolls to the end while the server is away, so the next page fails, then taps the failure footer with it back. */
    protected fun RecyclerView.failThenRetry() {
        TestServer.away { scrollToEnd() }
        findViewHolderForAdapterPosition(adapter!!.itemCount - 1)!!.itemView.tap()
        scrollToEnd()
    }

    /** The list comes to show [n] rows, each once. */
    protected fun RecyclerView.showsEachOnce(n: Int) {
        waitFor { rows<Any>().size >= n }
        assertEachOnce(rows<Any>(), n)
    }

    /** Taps the tag with [text] in a tag row (the row takes the touch, as on a phone). */
    protected fun TagFlowLayout.tapTag(text: String) {
        if (width == 0) {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            layout(0, 0, 1080, measuredHeight)
        }
        val tag = (0 until childCount).map { getChildAt(it) }.first { it.texts().contains(text) }
        val x = (tag.left + tag.right) / 2f
        val y = (tag.top + tag.bottom) / 2f
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        TestServer.idle()
    }

    protected fun TagFlowLayout.tags(): List<String> = (0 until adapter.count).map { adapter.getItem(it).toString() }

    /** The text view showing [text] under this view. */
    protected fun View.viewWithText(text: String): View = when {
        this is android.widget.TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { runCatching { getChildAt(it).viewWithText(text) }.getOrNull() }.firstOrNull()
        else -> null
    } ?: throw AssertionError("no view shows \"$text\"")

    /** Every text shown under this view. */
    protected fun View.texts(): List<String> = when (this) {
        is android.widget.TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The content of the popup on screen (filter drop-downs). */
    protected fun popup(): View = shadowOf(app).latestPopupWindow!!.contentView

    /** The view of the dialog on screen (a NiceDialog is a DialogFragment's dialog). */
    protected fun dialogView(): View = ShadowDialog.getLatestDialog()!!.window!!.decorView

    /** A phone where these apps are installed. */
    protected fun install(vararg packages: String) = packages.forEach {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    /** The user's city as the app keeps it after a location fix or a choice: 苏州市 unless told. */
    protected fun inCity(name: String = "苏州市", lat: Double = 31.2989, lng: Double = 120.5853) {
        val provinces = JSONArray(LocalJsonResolutionUtils.getJson(app, "province.json"))
        val city = (0 until provinces.length())
            .map { LocalJsonResolutionUtils.JsonToObject(provinces.getJSONObject(it).toString(), ProvinceItem::class.java) }
            .flatMap { it.citys }.first { it.name == name }
        UserInfoStore.setUserCity(name)
        UserInfoStore.setUserDict(city)
        UserInfoStore.setUserLocation(LocationBean(name, city.code, lng, lat))
    }

    /** Adds [n] more full-time posts in 苏州市 to the seed, copies of the first one. */
    protected fun morePosts(seed: JsonObject, n: Int) {
        val posts = seed.getAsJsonArray("posts")
        val first = posts[0].asJsonObject
        repeat(n) { i ->
            posts.add(first.deepCopy().apply {
                addProperty("postId", "px$i")
                addProperty("postName", "普工$i")
                addProperty("isUrgent", 0)
            })
        }
    }

    protected fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
}
