/*
 * Drives the home tab's three lists under Robolectric. Each test stores a city with inCity,
 * launches MainActivity, switches the WorkFragment pager with showPage, and polls each
 * RecyclerView through waitFor until its rows arrive. The private extensions find a list by its
 * fragment class and map its adapter rows to the one field a test compares, so the assertions
 * check the data the adapter holds. Filters are opened as popups from WorkFragment's header. A row
 * tap is checked by the single Intent it starts.
 */
package com.jalnero.fasttopost.jobs

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.widget.TextView
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.JobFairDataRecord
import com.jalnero.fasttopost.model.bean.PartTimeRecord
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.ChooseCityActivity
import com.jalnero.fasttopost.ui.activity.FulltimeDetailActivity
import com.jalnero.fasttopost.ui.activity.JobFairDetailActivity
import com.jalnero.fasttopost.ui.activity.ParttimeDetailActivity
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.fragment.FullTimeFragment
import com.jalnero.fasttopost.ui.fragment.NewYearFragment
import com.jalnero.fasttopost.ui.fragment.PartTimeFragment
import com.jalnero.fasttopost.ui.fragment.VcountFragment
import com.jalnero.fasttopost.ui.fragment.WorkFragment
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import q.rorbin.verticaltablayout.VerticalTabLayout

/** J22–J25: the home tab's lists (full-time, part-time, job fairs) for the chosen city. */
@RunWith(RobolectricTestRunner::class)
class HomeListsTest : JobsBase() {

    /**
     * fragment searches nested child fragments too, so this finds any of the three pages' lists;
     * requireView and the !! throw if that fragment has no view or no R.id.recyclerView.
     */
    private fun MainActivity.list(cls: Class<out Fragment>): RecyclerView =
        fragment(this, cls).requireView().findViewById(R.id.recyclerView)!!

    private fun MainActivity.showPage(index: Int) {
        // currentItem is set directly, with no swipe; the idle that follows gives the new page's
        // requests a chance to be served before rows are read.
        fragment(this, WorkFragment::class.java).requireView().findViewById<ViewPager>(R.id.viewPager)!!.currentItem = index
        TestServer.idle()
    }

    /**
     * Post names in row order, so a test can compare the order as well as the content.
     */
    private fun MainActivity.fullTime() = list(FullTimeFragment::class.java).rows<Record>().map { it.postName }

    @Test
    fun j22_aChosenCityIsKeptAndTheHomeListsReloadForIt() {
        inCity("苏州市")
        val main = launch(MainActivity::class.java)
        // Visiting page 1 and returning to page 0 lets both the full-time and part-time fragments
        // exist before the wait reads both; fragment throws when no instance is found.
        main.showPage(1)
        main.showPage(0)
        waitFor { main.fullTime().isNotEmpty() && main.partTime().isNotEmpty() }
        assertTrue(main.fullTime().contains("电子厂操作工"))

        // opened throws unless exactly one ChooseCityActivity was started, and its message lists
        // what was started and the latest toast.
        fragment(main, WorkFragment::class.java).requireView().findViewById<View>(R.id.custom_main_location)!!.tap()
        val choose = opened(ChooseCityActivity::class.java)
        val provinces = choose.findViewById<VerticalTabLayout>(R.id.tablayout)!!
        // The title at index 2 is checked before that tab is selected, so a different province
        // order fails here instead of picking the wrong province.
        assertEquals("江苏省", provinces.getTabAt(2).titleView.text.toString())
        provinces.setTabSelected(2)
        TestServer.idle()
        // The chooser can hold several VcountFragment instances; the selected province's one is
        // found as the first whose tag row contains 南京市.
        val cities = choose.supportFragmentManager.fragments.filterIsInstance<VcountFragment>()
            .map { it.requireView().findViewById<TagFlowLayout>(R.id.tagFlowLayout)!! }
            .first { it.tags().contains("南京市") }
        assertEquals(listOf("南京市", "苏州市"), cities.tags())
        cities.tapTag("南京市")
        // One wait covers all three lists because choosing a city reloads each of them: one
        // full-time post, no part-time task and one fair for 南京市.
        waitFor { main.fullTime() == listOf("快递分拣员") && main.partTime().isEmpty() && main.fairs().size == 1 }

        assertTrue(choose.isFinishing)
        // The choice is kept in UserInfoStore as both the city name and the code of its dictionary
        // entry.
        assertEquals("南京市", UserInfoStore.userCity)
        assertEquals("320100", UserInfoStore.userDict!!.code)
        assertEquals(listOf("快递分拣员"), main.fullTime())
        // the part-time list asks by the city's code: 南京市 has no open task
        assertTrue(main.list(PartTimeFragment::class.java).rows<PartTimeRecord>().isEmpty())
        // the job fairs of 南京市
        assertEquals(listOf("南京制造业专场招聘会"),
            main.list(NewYearFragment::class.java).rows<JobFairDataRecord>().map { it.jobFairName })
    }

    /**
     * Task names of the part-time page, whose adapter rows are PartTimeRecord rather than Record.
     */
    private fun MainActivity.partTime() = list(PartTimeFragment::class.java).rows<PartTimeRecord>().map { it.flexTaskName }

    private fun MainActivity.fairs() = list(NewYearFragment::class.java).rows<JobFairDataRecord>().map { it.jobFairName }

    /** Opens one of the home filter drop-downs (it drops down once the header has folded away). */
    private fun MainActivity.filter(id: Int): View {
        fragment(this, WorkFragment::class.java).requireView().findViewById<View>(id)!!.tap()
        // pass(600) waits before the popup is read; popup throws if no popup window is on screen.
        pass(600)
        return popup()
    }

    /**
     * Runs against the popup content that filter returns: the district's tag is tapped first, then
     * the confirm button.
     */
    private fun View.chooseDistrict(name: String) {
        findViewById<TagFlowLayout>(R.id.tagpFlowLayout)!!.tapTag(name)
        findViewById<View>(R.id.tvAreaconfim)!!.tap()
    }

    @Test
    fun j23_theFullTimeListShowsTheCitysJobsAndADistrictNarrowsIt() {
        inCity("苏州市")
        val main = launch(MainActivity::class.java)
        waitFor { main.fullTime().isNotEmpty() }
        // urgent ones first, then the newest; not the one taken off, nor other cities'
        assertEquals(listOf("客服专员", "电子厂操作工", "仓库包装工", "小区保安"), main.fullTime())

        main.filter(R.id.preparation).chooseDistrict("吴中区")
        // Of the four 苏州市 posts, only one lies in 吴中区.
        waitFor { main.fullTime().size == 1 }
        assertEquals(listOf("仓库包装工"), main.fullTime())

        // tapRow lays the list out first so row 0 has a view holder; started() must then hold
        // exactly one intent, carrying the tapped post's id.
        main.list(FullTimeFragment::class.java).tapRow(0)
        assertEquals("p1002", started().single().getStringExtra(FulltimeDetailActivity.PARAM_FULLTIME))
    }

    @Test
    fun postTypesUpToFiveAndTheNearestFirstSortFilterTheFullTimeList() {
        // standing at the 相城区 post
        inCity("苏州市", lat = 31.3690, lng = 120.6424)
        // inCity put these coordinates into the stored LocationBean; the nearest-first order
        // checked at the end depends on them.
        val main = launch(MainActivity::class.java)
        waitFor { main.fullTime().isNotEmpty() }

        val types = main.filter(R.id.allposts)
        val groups = types.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The type groups' adapter is set later, so the test waits for it; layout then binds rows
        // so viewWithText can find them.
        waitFor { groups.adapter != null }
        groups.layout()
        groups.viewWithText("操作工").tap()
        // A type tap writes straight into App.instance's shared lists, which freshState clears
        // before every test; names and dictionary ids grow in step.
        assertEquals(listOf("操作工"), App.instance.postList)
        assertEquals(listOf("101"), App.instance.dictId)
        types.findViewById<View>(R.id.tvConfimPost)!!.tap()
        waitFor { main.fullTime().size == 1 }
        assertEquals(listOf("电子厂操作工"), main.fullTime())
        // The header label shows the first chosen type followed by 等.
        assertEquals("操作工等", main.text(R.id.tvAllPost))

        // at most five types
        val again = main.filter(R.id.allposts)
        val all = again.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { all.adapter != null }
        all.layout()
        // the type chosen before shows its check mark
        assertEquals(View.VISIBLE, (all.viewWithText("操作工").parent as View).findViewById<View>(R.id.imgSelect)!!.visibility)
        // With 操作工 already chosen, 包装工, 服务员, 快递员 and 文员 fill the five slots; 客服 is the sixth, so
        // it gets the toast and stays out of both lists.
        listOf("包装工", "服务员", "快递员", "文员", "客服").forEach { all.viewWithText(it).tap() }
        assertEquals("最多选择5个岗位", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("操作工", "包装工", "服务员", "快递员", "文员"), App.instance.postList)
        assertEquals(listOf("101", "102", "201", "202", "301"), App.instance.dictId)
        // "reset" clears them: every type again
        again.findViewById<View>(R.id.tvReset)!!.tap()
        // After reset the list returns to all four 苏州市 posts.
        waitFor { main.fullTime().size == 4 }
        assertTrue(App.instance.dictId.isEmpty())

        main.filter(R.id.intelligent).findViewById<View>(R.id.tvSortLately)!!.tap()
        waitFor { main.fullTime().first() == "客服专员" && main.text(R.id.tvSort) == "离我最近" }
        // Against the default order seen at the start, 仓库包装工 and 小区保安 swap places under the
        // nearest-first sort.
        assertEquals(listOf("客服专员", "电子厂操作工", "小区保安", "仓库包装工"), main.fullTime())
    }

    @Test
    fun theFullTimeListPagesByTenFromPageOneAsTheUserScrolls() {
        // The seed holds 4 posts in 苏州市, and 12 copies make 16: page 1 shows 10 and page 2 the
        // other 6.
        seed { morePosts(it, 12) }
        inCity("苏州市")
        val main = launch(MainActivity::class.java)
        val list = main.list(FullTimeFragment::class.java)
        waitFor { main.fullTime().size == 10 }

        // scrollToEnd lays the list out 300000 pixels tall, so the load-more footer binds and asks
        // for page 2.
        list.scrollToEnd()
        waitFor { main.fullTime().size == 16 }
        // page 2 follows page 1: every post once
        assertEquals(16, list.rows<Record>().map { it.postId }.distinct().size)
        // the last page reached, scrolling asks for no more
        list.scrollToEnd()
        // With all 16 shown, another scroll must neither append nor repeat rows.
        assertEquals(16, main.fullTime().size)
    }

    @Test
    fun aPageThatFailedComesOnceWhenTheUserRetriesOnEachHomeList() {
        // Each list gets 12 extra rows, which gives every page more than the 10 rows of page 1.
        seed { morePosts(it, 12); TestServer.copies(it, "tasks", "flexTaskId", 12); TestServer.copies(it, "fairs", "jobFairId", 12) }
        inCity("苏州市")
        val main = launch(MainActivity::class.java)
        // in 苏州市: 16 full-time posts, 15 part-time tasks, 14 job fairs
        listOf(Triple(0, FullTimeFragment::class.java, 16), Triple(1, PartTimeFragment::class.java, 15),
            Triple(2, NewYearFragment::class.java, 14)).forEach { (page, cls, all) ->
            main.showPage(page)
            // Each list waits for its first page of 10. Page 2 then fails while the server is away
            // and is retried from the failure footer. Last, showsEachOnce checks that the list
            // reaches its full count with no row doubled.
            val list = main.list(cls)
            waitFor { list.rows<Any>().size == 10 }
            list.failThenRetry()
            list.showsEachOnce(all)
        }
    }

    @Test
    fun j24_thePartTimeListShowsTheCitysTasksAndADistrictNarrowsIt() {
        inCity("苏州市")
        val main = launch(MainActivity::class.java)
        main.showPage(1)
        // The wait ends on the first non-empty load; the set comparison that follows fixes which
        // tasks appear, not their order.
        waitFor { main.partTime().isNotEmpty() }
        // the open tasks of 苏州市 (asked by its code)
        assertEquals(setOf("商场促销员", "快递分拣（夜班）", "数据录入员"), main.partTime().toSet())

        main.filter(R.id.preparation).chooseDistrict("相城区")
        waitFor { main.partTime().size == 1 }
        assertEquals(listOf("数据录入员"), main.partTime())
        // Switching to newest-first keeps the district filter, so the single 相城区 task stays.
        main.filter(R.id.intelligent).findViewById<View>(R.id.tvSortNewest)!!.tap()
        assertEquals("最新发布", main.text(R.id.tvSort))
        assertEquals(listOf("数据录入员"), main.partTime())

        main.list(PartTimeFragment::class.java).tapRow(0)
        // Row 0 of the narrowed list is t2003, passed under PARAM_FLEXTASKID.
        assertEquals("t2003", started().single().getStringExtra(ParttimeDetailActivity.PARAM_FLEXTASKID))
    }

    @Test
    fun j25_theCitysJobFairsThatHaveNotEndedOpenTheirDetail() {
        inCity("苏州市")
        val main = launch(MainActivity::class.java)
        main.showPage(2)
        waitFor { main.fairs().isNotEmpty() }
        // soonest first; the ended one left out
        assertEquals(listOf("苏州春季综合招聘会", "吴中区夏季专场招聘会"), main.fairs())

        main.list(NewYearFragment::class.java).tapRow(0)
        assertEquals("f1", started().single().getStringExtra(JobFairDetailActivity.PARAM_JOBFAIRID))
    }

    @Test
    fun withoutACityOrWhereThereAreNoFairsTheJobFairPageSaysSo() {
        // freshState cleared UserInfoStore, so with no city stored the fairs page shows the
        // location-failure toast.
        val main = launch(MainActivity::class.java)
        main.showPage(2)
        assertEquals("定位失败，请检查定位权限", ShadowToast.getTextOfLatestToast())

        inCity("上海市")
        // A second MainActivity is launched after the city is set, so its fairs page reads 上海市
        // from the start.
        val shanghai = launch(MainActivity::class.java)
        shanghai.showPage(2)
        val page = fragment(shanghai, NewYearFragment::class.java).requireView()
        // For a city with no fairs, the reload view shows, and its button carries the not-opened
        // message.
        waitFor { page.findViewById<View>(R.id.reloadView)!!.visibility == View.VISIBLE }
        assertTrue(shanghai.fairs().isEmpty())
        assertEquals("你所在的城市尚未开通，敬请关注", (page.findViewById<View>(R.id.btnReload) as TextView).text.toString())
    }
}
