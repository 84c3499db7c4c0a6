/*
 * Robolectric tests drive the part-time task detail screen and the screen shown after applying,
 * against the test server. Most tests open a task through detail. That helper waits for the title
 * to load, so every assertion reads data the server has already sent. Tests that apply or collect
 * call TestServer.login first, and the two logins in applyingNeedsTheRealNameFirstThenABankCard
 * choose which step blocks the application. Results are checked in two places: the views and the
 * intents started, and also the server itself, by reopening the task or querying the collection
 * list.
 */
package com.jalnero.fasttopost.jobs

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.model.bean.PartTimeRecord
import com.jalnero.fasttopost.ui.activity.AddCardActivity
import com.jalnero.fasttopost.ui.activity.CertificationActivity
import com.jalnero.fasttopost.ui.activity.ParttimeDetailActivity
import com.jalnero.fasttopost.ui.activity.SignPartSuccessActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J32, J33 and collecting a part-time job (J34). */
@RunWith(RobolectricTestRunner::class)
class PartTimeDetailTest : JobsBase() {

    /**
     * Opens the detail screen for taskId through the PARAM_FLEXTASKID extra. It returns only once
     * postname has text, so callers never assert on a screen whose detail request is still
     * pending.
     */
    private fun detail(taskId: String): ParttimeDetailActivity {
        val screen = launch(ParttimeDetailActivity::class.java,
            Intent(app, ParttimeDetailActivity::class.java).putExtra(ParttimeDetailActivity.PARAM_FLEXTASKID, taskId))
        waitFor { screen.text(R.id.postname).isNotEmpty() }
        return screen
    }

    @Test
    fun j32_aPartTimeJobShowsItsPayHeadcountConditionsAndPlace() {
        val screen = detail("t2003")
        assertEquals("数据录入员", screen.text(R.id.postname))
        assertEquals("0.5", screen.text(R.id.postmoney))
        assertEquals("元/条", screen.text(R.id.tv_part_unit))
        assertEquals("5人", screen.text(R.id.conditionNeed))
        assertEquals("年龄不限", screen.text(R.id.conditionAge))
        assertEquals("不限", screen.text(R.id.conditionSex))
        assertEquals("初中及以下", screen.text(R.id.conditionEducationName))
        assertEquals("苏州市相城区阳澄湖大道1号", screen.text(R.id.tvAddress))
        assertEquals("苏州云帆科技有限公司", screen.text(R.id.showCompanyName))
        assertEquals("报名", screen.text(R.id.tvRight))
        // With no user logged in, no sign time exists, so signtime stays GONE.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.signtime)!!.visibility)
    }

    @Test
    fun j33_applyingForAPartTimeJobAndCancellingIt() {
        TestServer.login()
        val screen = detail("t2004")
        // Tapping llRight while the label reads "报名" applies. opened then expects
        // SignPartSuccessActivity to be the screen started.
        screen.tap(R.id.llRight)
        val success = opened(SignPartSuccessActivity::class.java)
        // The detail screen updates after the apply response, so the test waits for signtime to
        // show before it reads the new label.
        waitFor { screen.findViewById<View>(R.id.signtime)!!.visibility == View.VISIBLE }
        assertEquals("取消报名", screen.text(R.id.tvRight))
        assertTrue(screen.text(R.id.signtime).startsWith("报名时间:"))
        // recommendations: other open tasks
        val more = success.findViewById<RecyclerView>(R.id.recyclerViewAss)!!
        waitFor { more.rows<PartTimeRecord>().isNotEmpty() }
        // The task just applied for (t2004) must not be offered back among the recommendations.
        assertFalse(more.rows<PartTimeRecord>().any { it.flexTaskId == "t2004" })

        // The same button, now labelled "取消报名", cancels the application.
        screen.tap(R.id.llRight)
        waitFor { ShadowToast.getTextOfLatestToast() == "已取消报名" }
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast())
        assertEquals("报名", screen.text(R.id.tvRight))
        // Reopening t2004 loads it from the server again, which proves the cancellation was stored
        // and not only redrawn on the open screen.
        assertFalse(detail("t2004").text(R.id.tvRight) == "取消报名")
    }

    @Test
    fun theRecommendationsAfterApplyingPageOnAlsoAfterARefresh() {
        // Ten more tasks are seeded, copied with new flexTaskId values, so the recommendations
        // need more than one page.
        seed { TestServer.copies(it, "tasks", "flexTaskId", 10) }
        // The success screen is launched directly with IntentBean("t2004") as PARAM_SIGN, with no
        // apply step, so t2004 is the task left out of the list.
        val success = launch(SignPartSuccessActivity::class.java, Intent(app, SignPartSuccessActivity::class.java)
            .putExtra(SignPartSuccessActivity.PARAM_SIGN, IntentBean("t2004")))
        val more = success.findViewById<RecyclerView>(R.id.recyclerViewAss)!!
        // the 13 other open tasks: page 2 comes on scrolling, and again after the list is refreshed
        more.pagesOnAlsoAfterARefresh(success.findViewById(R.id.swipeRefreshLayout)!!, 13)
        // Counting distinct ids shows that all 13 tasks are present once paging and the refresh
        // are done.
        assertEquals(13, more.rows<PartTimeRecord>().map { it.flexTaskId }.distinct().size)
    }

    @Test
    fun applyingNeedsTheRealNameFirstThenABankCard() {
        // This token logs in as an account that is sent to CertificationActivity instead of
        // applying.
        TestServer.login("seed-token-10002")
        detail("t2004").tap(R.id.llRight)
        // The only intent started is the certification screen, so no application or success screen
        // was started.
        assertEquals(listOf(CertificationActivity::class.java.name), started().map { it.component!!.className })

        // The seed's bankCards is emptied, so the default login passes certification but has no
        // card.
        seed { s -> s.add("bankCards", com.google.gson.JsonArray()) }
        TestServer.login()
        val screen = detail("t2004")
        screen.tap(R.id.llRight)
        assertEquals(listOf(AddCardActivity::class.java.name), started().map { it.component!!.className })
        // The label still reads "报名", so being sent to AddCardActivity did not apply.
        assertEquals("报名", screen.text(R.id.tvRight))
    }

    @Test
    fun j34_collectingAPartTimeJobFollowsTheCollectionList() {
        TestServer.login()
        val screen = detail("t2003")
        val icon = screen.findViewById<View>(R.id.offer_ic_connection_unfav)!!
        // A single tap collects the task; the icon is expected to become selected and a toast to
        // confirm.
        icon.tap()
        assertEquals("该职位收藏成功", ShadowToast.getTextOfLatestToast())
        assertTrue(icon.isSelected)
        // The collection list is read straight from the API (page 1, 10 rows); runBlocking is
        // needed because the service call suspends.
        val collected = runBlocking {
            RetrofitClient.apiService.collectionPartList(FullTimeParams(1, 10)).apiData().records.map { it.flexTaskId }
        }
        assertTrue(collected.contains("t2003"))
    }
}
