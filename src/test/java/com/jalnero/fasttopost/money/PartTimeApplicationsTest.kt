/*
 * Tests the part-time half of "my applications", reached through the discovery tab, then the
 * second tab of the page, then one of four status tabs in EnrolledPartFragment. Each status tab
 * shows its own fragment, and each fragment holds a list under the same id. The tests check the
 * server's tab counts, cancelling a sign-up, the signing and contract links, a job's settlements,
 * a finished job's detail, and paging. Links are checked from the Article in the intent of the
 * newest DetailActivity, without showing that screen. One test changes server state with a direct
 * HTTP post, and another seeds extra enrollments before the app starts.
 */
package com.jalnero.fasttopost.money

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.activity.OngoingDetailActivity
import com.jalnero.fasttopost.ui.activity.TBCDetailActivity
import com.jalnero.fasttopost.ui.activity.TBSDetailActivity
import com.jalnero.fasttopost.ui.fragment.CompleteEnrollFragment
import com.jalnero.fasttopost.ui.fragment.EnrolledPartFragment
import com.jalnero.fasttopost.ui.fragment.OnGoingFragment
import com.jalnero.fasttopost.ui.fragment.TBCFragment
import com.jalnero.fasttopost.ui.fragment.TBSFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Area D, part time (tab "discovery" → 兼职): to confirm, to sign, in progress, done. */
@RunWith(RobolectricTestRunner::class)
class PartTimeApplicationsTest : MoneyScreens() {

    /**
     * The `!!` fails the test when the view is missing under root.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    /** The part-time page of "my applications", on the status tab [tab] (null: the first). */
    private fun partTime(tab: Int? = null): MainActivity {
        val main = mainOnTab(R.id.discovery)
        // Tab index 1 is the part-time page; the pass after it lets that page build before its
        // status tabs are looked up.
        main.findViewById<TabLayout>(R.id.tabLayoutaFn)!!.getTabAt(1)!!.select()
        pass()
        // With null, the page stays on its first status tab, which the tests read as the "to
        // confirm" page (TBCFragment).
        if (tab != null) {
            fragment<EnrolledPartFragment>(main).requireView().findViewById<View>(tab)!!.performClick()
            pass()
        }
        return main
    }

    /**
     * Every status page uses the same list id, so the list is looked up under the given page's own
     * view rather than the activity's.
     */
    private fun list(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.recyclerViewffe)!!

    /**
     * started drops the intents started before the newest DetailActivity, so the Article comes
     * from the latest tap.
     */
    private fun articleOf(cls: Class<*>): Article = started(cls).getParcelableExtra(DetailActivity.PARAM_ARTICLE)!!

    /** J41: the tab counts come from the server; a "to confirm" row opens its detail, which cancels it. */
    @Test
    fun aSignUpToConfirmIsCancelledFromItsDetail() {
        val main = partTime()
        val tabs = fragment<EnrolledPartFragment>(main).requireView()
        // The counts come with the server's answer, so the check is retried until all four labels
        // have them.
        eventually {
            assertEquals(
                listOf("待确认(1)", "待签约(1)", "进行中(1)", "已完成(1)"),
                listOf(R.id.tv_enrolled, R.id.tv_sign, R.id.tv_ongoing, R.id.tv_interview).map { text(tabs, it) }
            )
        }
        val page = fragment<TBCFragment>(main)
        // Row 0 is the one "to confirm" sign-up, as its tab said 待确认(1).
        val detail = tapOpens(row(list(page), 0), TBCDetailActivity::class.java)
        eventually { assertEquals("商场促销员", text(detail.window.decorView, R.id.postnameAtbc)) }

        // After cancelling, the detail finishes, the list empties and the tab label drops its
        // count: "待确认(1)" becomes plain "待确认".
        detail.findViewById<View>(R.id.llCancel)!!.performClick()
        eventually {
            assertEquals("已取消报名", ShadowToast.getTextOfLatestToast())
            assertTrue(detail.isFinishing)
            assertEquals(0, list(page).adapter!!.itemCount)
            assertEquals("待确认", text(tabs, R.id.tv_enrolled))
        }
    }

    /** J42: "sign now" on a row opens the one unsigned contract's signing page; the detail views and signs. */
    @Test
    fun aSignUpToSignOpensItsContracts() {
        val main = partTime(R.id.tv_sign)
        // The row is kept, because it is tapped again further down to open the detail.
        val row = row(list(fragment<TBSFragment>(main)), 0)
        val sign = row.findViewById<TextView>(R.id.goSign)!!
        assertEquals("立即签约", sign.text.toString())
        // goSign starts the web screen on the signing page of contract c1, titled with the
        // company's name.
        sign.performClick()
        val signing = articleOf(DetailActivity::class.java)
        assertTrue(signing.link!!.endsWith("/h5/sign?contractId=c1"))
        assertEquals("苏州优选物流有限公司", signing.title)

        // Tapping the row itself, not its button, opens the to-sign detail.
        val detail = tapOpens(row, TBSDetailActivity::class.java)
        assertEquals("待签约", text(detail.window.decorView, R.id.status))
        val contracts = detail.findViewById<RecyclerView>(R.id.recycler_salary)!!
        // Waiting for row 1 makes sure both contract rows are bound: row 0 is unsigned ("立即签约")
        // and row 1 is signed ("立即查看").
        row(contracts, 1)
        assertEquals("立即签约", text(row(contracts, 0), R.id.tvSeeContract))
        val signed = row(contracts, 1).findViewById<TextView>(R.id.tvSeeContract)!!
        assertEquals("立即查看", signed.text.toString())
        signed.performClick()
        // A signed contract opens its PDF, here c2, through the web screen.
        assertTrue(articleOf(DetailActivity::class.java).link!!.endsWith("/h5/contract/c2.pdf"))
    }

    /** A row waits for review only once every one of its contracts is signed (on the signing page). */
    @Test
    fun aSignUpWaitsForReviewOnlyWhenEveryContractIsSigned() {
        val main = partTime(R.id.tv_sign)
        val page = fragment<TBSFragment>(main)
        // The badge still asks to sign before the signing page's post is made.
        assertEquals("立即签约", text(row(list(page), 0), R.id.goSign))
        // the signing page's button
        OkHttpClient().newCall(
            Request.Builder().url(TestServer.url + "/h5/sign").post(FormBody.Builder().add("contractId", "c1").build()).build()
        ).execute().close()
        // The tab is tapped again so the list shows the server's new state; the badge then reads
        // 等待审核.
        fragment<EnrolledPartFragment>(main).requireView().findViewById<View>(R.id.tv_sign)!!.performClick()
        eventually { assertEquals("等待审核", text(row(list(page), 0), R.id.goSign)) }
    }

    /** J43: a job in progress shows its total and the daily settlements; its contract opens. */
    @Test
    fun aJobInProgressShowsItsSettlements() {
        val main = partTime(R.id.tv_ongoing)
        val row = row(list(fragment<OnGoingFragment>(main)), 0)
        // "(共3笔)" matches the three daily rows checked below.
        assertEquals("(共3笔)", text(row, R.id.tvMoneyNum))
        val detail = tapOpens(row, OngoingDetailActivity::class.java)
        // The total comes with the detail's server answer, so it is retried.
        eventually { assertEquals("370.0", text(detail.window.decorView, R.id.totalmoney)) }
        val days = detail.findViewById<RecyclerView>(R.id.recyclerViewAongo)!!
        assertEquals(
            listOf("未支付", "支付中", "已支付"),
            (0 until 3).map { text(row(days, it), R.id.paymentStatus) }
        )
        // Row 0's settlement line gives a count and a unit price, as in "200条*0.5元".
        assertEquals("结算明细: 200条*0.5元", text(row(days, 0), R.id.ongoDetail))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.llAll)!!.visibility)

        // In this detail, recycler_salary lists the job's contracts; row 0's button opens contract
        // c3's PDF.
        row(detail.findViewById(R.id.recycler_salary)!!, 0).findViewById<View>(R.id.tvSeeContract)!!.performClick()
        assertTrue(articleOf(DetailActivity::class.java).link!!.endsWith("/h5/contract/c3.pdf"))
    }

    /** J44: a finished job opens the detail marked done. */
    @Test
    fun aFinishedJobOpensItsDetail() {
        val main = partTime(R.id.tv_interview)
        // A finished job opens the same detail screen as one to sign; only its status, 已完成, tells
        // them apart.
        val detail = tapOpens(row(list(fragment<CompleteEnrollFragment>(main)), 0), TBSDetailActivity::class.java)
        assertEquals("已完成", text(detail.window.decorView, R.id.status))
        eventually { assertEquals("包装临时工", text(detail.window.decorView, R.id.postnameAtbc)) }
    }

    /** Each status tab, opened by its tab, pages on from page 1: every row once. */
    @Test
    fun eachStatusTabPagesOnFromPageOne() {
        // Seeds 12 copies of each enrollment, each with a suffixed acceptEmpId (an id "x" gives
        // "x-0" to "x-11") and an older acceptTime. With one enrollment per status, each tab then
        // has 13 rows.
        TestServer.seed { s ->
            val all = s.getAsJsonArray("enrollments")
            // all.map first copies the elements into a new list, so the loop walks only the
            // original enrollments and not the copies being added.
            all.map { it.asJsonObject }.forEach { e ->
                repeat(12) { i ->
                    all.add(e.deepCopy().apply {
                        addProperty("acceptEmpId", e["acceptEmpId"].asString + "-$i"); addProperty("acceptTime", "now-30d")
                    })
                }
            }
        }
        val main = partTime()
        val tabs = fragment<EnrolledPartFragment>(main).requireView()
        listOf<Pair<Int, Class<out Fragment>>>(R.id.tv_enrolled to TBCFragment::class.java, R.id.tv_sign to TBSFragment::class.java,
            R.id.tv_ongoing to OnGoingFragment::class.java, R.id.tv_interview to CompleteEnrollFragment::class.java).forEach { (tab, cls) ->
            tabs.findViewById<View>(tab)!!.performClick()
            pass()
            // find is called directly because cls is a runtime Class here, and the reified
            // fragment helper cannot take it.
            val page = find(main.supportFragmentManager.fragments, cls)!!
            // 13 is the 1 seeded row plus 12 copies; assertEachOnce lays the list out so it asks
            // for its next page, then checks every row shows once.
            eventually { assertEachOnce(list(page), 13) }
        }
    }
}
