/*
 * Checks the collected-jobs screen reached from the Mine tab, which has a full-time tab
 * (FtimeFragment) and a part-time tab (PtimeFragment). `names` reads each row's job title, and the
 * second tab is reached by selecting it on the TabLayout. Un-favouriting a part-time job on its
 * detail screen must drop it from the part-time list while the full-time list stays as it was. The
 * second test seeds 12 extra collected items per list to check that a reload after such a change
 * pages through every item once.
 */
package com.jalnero.fasttopost.money

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.ui.activity.CollectActivity
import com.jalnero.fasttopost.ui.activity.ParttimeDetailActivity
import com.jalnero.fasttopost.ui.fragment.FtimeFragment
import com.jalnero.fasttopost.ui.fragment.MineFragment
import com.jalnero.fasttopost.ui.fragment.PtimeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Area E: my collected jobs (Mine → 我的收藏). */
@RunWith(RobolectricTestRunner::class)
class CollectionsTest : MoneyScreens() {

    /**
     * Rows without a zy view are skipped by mapNotNull rather than failing.
     */
    private fun names(list: RecyclerView): List<String> =
        (0 until list.adapter!!.itemCount).mapNotNull { row(list, it).findViewById<TextView>(R.id.zy)?.text?.toString() }

    /** J45: both lists of collected jobs; a job given up on its detail leaves the part-time list at once. */
    @Test
    fun collectedJobsListsReloadAfterAChange() {
        val main = mainOnTab(R.id.mine)
        val collect = tapOpens(fragment<MineFragment>(main).requireView().findViewById(R.id.collect)!!, CollectActivity::class.java)
        val full = fragment<FtimeFragment>(collect).requireView().findViewById<RecyclerView>(R.id.recyclerViewFc)!!
        // The second name, the hotel job, is off the shelf, so its row stays in the list but shows
        // the mask.
        eventually { assertEquals(listOf("仓库包装工", "酒店服务员"), names(full)) }
        // the hotel job is off the shelf: its row is masked
        assertEquals(View.VISIBLE, row(full, 1).findViewById<View>(R.id.mask)!!.visibility)

        // Tab 1 is the part-time list; pass lets its fragment attach before its view is looked up.
        collect.findViewById<TabLayout>(R.id.tabLayoutaAc)!!.getTabAt(1)!!.select()
        pass()
        val part = fragment<PtimeFragment>(collect).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        eventually { assertEquals(listOf("快递分拣（夜班）", "问卷调查员"), names(part)) }

        val detail = tapOpens(row(part, 0), ParttimeDetailActivity::class.java)
        // Opened from the collection, the favourite icon starts selected, and clicking it removes
        // the collection.
        eventually { assertTrue(detail.findViewById<View>(R.id.offer_ic_connection_unfav)!!.isSelected) }
        detail.findViewById<View>(R.id.offer_ic_connection_unfav)!!.performClick()
        eventually { assertEquals(listOf("问卷调查员"), names(part)) }
        eventually { assertEquals(listOf("仓库包装工", "酒店服务员"), names(full)) }
    }

    /** After a change both lists start again from page 1, and the pages after it come once. */
    @Test
    fun collectedJobsListsPageOnAfterAChange() {
        // Adds 12 copies each of posts and tasks, plus 24 collection records for user 10001: type
        // 1 for ids posts0 to posts11 and type 2 for tasks0 to tasks11.
        TestServer.seed { s ->
            TestServer.copies(s, "posts", "postId", 12)
            TestServer.copies(s, "tasks", "flexTaskId", 12)
            val collections = s.getAsJsonArray("collections")
            repeat(12) { i ->
                listOf(1 to "posts$i", 2 to "tasks$i").forEach { (type, id) ->
                    collections.add(JsonObject().apply {
                        addProperty("userId", "10001"); addProperty("type", type)
                        addProperty("postId", id); addProperty("createTime", "now-3d")
                    })
                }
            }
        }
        val main = mainOnTab(R.id.mine)
        val collect = tapOpens(fragment<MineFragment>(main).requireView().findViewById(R.id.collect)!!, CollectActivity::class.java)
        val full = fragment<FtimeFragment>(collect).requireView().findViewById<RecyclerView>(R.id.recyclerViewFc)!!
        // 14 is the 12 seeded items plus the 2 each list shows in the first test, and each must
        // appear exactly once.
        eventually { assertEachOnce(full, 14) }
        collect.findViewById<TabLayout>(R.id.tabLayoutaAc)!!.getTabAt(1)!!.select()
        pass()
        val part = fragment<PtimeFragment>(collect).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        eventually { assertEachOnce(part, 14) }

        val detail = tapOpens(row(part, 0), ParttimeDetailActivity::class.java)
        eventually { assertTrue(detail.findViewById<View>(R.id.offer_ic_connection_unfav)!!.isSelected) }
        detail.findViewById<View>(R.id.offer_ic_connection_unfav)!!.performClick()
        // After the un-favourite, the part-time list drops to 13, each still once, while the
        // full-time list stays at 14.
        eventually { assertEachOnce(part, 13) }
        eventually { assertEachOnce(full, 14) }
    }
}
