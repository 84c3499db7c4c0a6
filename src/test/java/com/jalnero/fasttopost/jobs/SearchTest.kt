/*
 * Robolectric tests for the job search screen, which shows a full-time list and a part-time list
 * side by side in two fragments. search types words and fires the keyboard's search action, then
 * lets the test server settle. The fullTime, partTime and history helpers read back what each list
 * and the history tags show. The tests cover typed and history searches, blank input, paging with
 * a failed page, the nearest-first sort, the district and post-type filters, and checks that
 * filters on the search screen leave the home lists unchanged.
 */
package com.jalnero.fasttopost.jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.PartTimeRecord
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.MainActivity
import com.jalnero.fasttopost.ui.activity.SearchActivity
import com.jalnero.fasttopost.ui.fragment.FullTimeFragment
import com.jalnero.fasttopost.ui.fragment.SearchFullTimeFragment
import com.jalnero.fasttopost.ui.fragment.SearchPartTimeFragment
import com.jalnero.fasttopost.ui.fragment.WorkFragment
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J29: searching jobs by words, history and filters. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : JobsBase() {

    /**
     * Maps the rows of the full-time search fragment to their post names, in display order, for
     * list comparisons.
     */
    private fun SearchActivity.fullTime() = fragment(this, SearchFullTimeFragment::class.java).requireView()
        .findViewById<RecyclerView>(R.id.recyclerView)!!.rows<Record>().map { it.postName }

    /**
     * Same as fullTime for the part-time fragment, reading each task's flexTaskName.
     */
    private fun SearchActivity.partTime() = fragment(this, SearchPartTimeFragment::class.java).requireView()
        .findViewById<RecyclerView>(R.id.recyclerView)!!.rows<PartTimeRecord>().map { it.flexTaskName }

    /**
     * Fills edtSearch and sends IME_ACTION_SEARCH to it, as the keyboard's search key would. The
     * search is handled through that action, not through text changes.
     */
    private fun SearchActivity.search(words: String) {
        val box = findViewById<EditText>(R.id.edtSearch)!!
        box.setText(words)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Lets pending server requests run, so the lists can be read right after the call.
        TestServer.idle()
    }

    /**
     * Reads the history words as the tag flow shows them.
     */
    private fun SearchActivity.history() = findViewById<TagFlowLayout>(R.id.tagFlowLayout)!!.tags()

    @Test
    fun j29_typedWordsAndHistoryTagsSearchBothListsAndTheHistoryCanBeDeleted() {
        inCity("苏州市")
        val search = launch(SearchActivity::class.java)
        search.search("操作")
        // The search answers asynchronously, so the test waits for the expected list before
        // checking the result area.
        waitFor { search.fullTime() == listOf("电子厂操作工") }
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.search_result)!!.visibility)
        assertEquals(listOf("电子厂操作工"), search.fullTime())
        assertTrue(search.partTime().isEmpty())

        search.search("分拣")
        waitFor { search.partTime().isNotEmpty() }
        // full-time in the user's city only; part-time in every city
        assertTrue(search.fullTime().isEmpty())
        assertEquals(listOf("快递分拣（夜班）"), search.partTime())
        // History lists the newest search first: "分拣" was searched after "操作".
        assertEquals(listOf("分拣", "操作"), search.history())
        // The history is also saved in UserInfoStore, in the same order as shown.
        assertEquals(listOf("分拣", "操作"), UserInfoStore.getUserHistory())

        // Tapping a history tag searches again and puts its word back in the box.
        search.findViewById<TagFlowLayout>(R.id.tagFlowLayout)!!.tapTag("操作")
        waitFor { search.fullTime() == listOf("电子厂操作工") }
        assertEquals("操作", search.text(R.id.edtSearch))

        // Deleting the history empties both the tags shown and the stored list.
        search.tap(R.id.delete_history)
        assertTrue(search.history().isEmpty())
        assertTrue(UserInfoStore.getUserHistory()!!.isEmpty())
    }

    @Test
    fun aPageThatFailedComesOnceWhenTheUserRetriesOnBothSearchLists() {
        // Adds 12 full-time posts and 12 part-time task copies, so each search spans more than one
        // page.
        seed { morePosts(it, 12); TestServer.copies(it, "tasks", "flexTaskId", 12) }
        inCity("苏州市")
        val search = launch(SearchActivity::class.java)
        // 12 full-time posts named 普工…, 13 part-time tasks named 商场促销员
        listOf(Triple("普工", SearchFullTimeFragment::class.java, 12), Triple("促销", SearchPartTimeFragment::class.java, 13))
            .forEach { (words, cls, all) ->
                search.search(words)
                val list = fragment(search, cls).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
                // The first page holds 10 rows. failThenRetry then makes the next page fail once
                // and retries it. showsEachOnce checks that all rows (12 or 13) appear once each,
                // with none repeated or dropped by the retry.
                waitFor { list.rows<Any>().size == 10 }
                list.failThenRetry()
                list.showsEachOnce(all)
            }
    }

    @Test
    fun theNearestFirstSortBeforeAnyLocationReloadsTheSearchList() {
        seed { morePosts(it, 12) }
        // a city chosen by hand, no location fix
        UserInfoStore.setUserCity("苏州市")
        val search = launch(SearchActivity::class.java)
        search.search("工")
        val list = fragment(search, SearchFullTimeFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // 14 posts match "工": 10 on page 1 and 4 more after scrolling to the end.
        waitFor { search.fullTime().size == 10 }
        list.scrollToEnd()
        waitFor { search.fullTime().size == 14 }

        // intelligent opens the sort popup; tvSortLately picks the nearest-first order.
        search.tap(R.id.intelligent)
        popup().findViewById<View>(R.id.tvSortLately)!!.tap()
        assertEquals("离我最近", search.text(R.id.tvSort))
        // the list starts again from page 1 in the new order
        waitFor { search.fullTime().size == 10 }
        // After the sort changes, only page 1 (10 rows) is shown, not the 14 loaded before.
        assertEquals(10, search.fullTime().size)
    }

    @Test
    fun blankWordsAreRefused() {
        val search = launch(SearchActivity::class.java)
        // Words made only of spaces count as blank.
        search.search("  ")
        assertEquals("请输入职位名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The result area stays INVISIBLE and nothing is added to history.
        assertEquals(View.INVISIBLE, search.findViewById<View>(R.id.search_result)!!.visibility)
        assertTrue(search.history().isEmpty())
    }

    @Test
    fun theSearchFiltersNarrowTheSearchListsButNotTheHomeListsBehind() {
        // the district's code on this post is not the one the app knows: only its name finds it
        seed { s -> s.getAsJsonArray("posts").objects().first { it["postId"].asString == "p1002" }.addProperty("districtCode", "999999") }
        inCity("苏州市")
        val main = launch(MainActivity::class.java)
        val home = fragment(main, FullTimeFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Before searching, the home list shows four posts. The final check compares against this
        // set.
        waitFor { home.rows<Record>().size == 4 }
        // The search is opened from the home's search bar, so MainActivity stays alive behind it.
        fragment(main, WorkFragment::class.java).requireView().findViewById<View>(R.id.llsearch)!!.tap()
        val search = opened(SearchActivity::class.java)
        search.search("工")
        // Two posts in the user's city match "工"; the order shown is checked next.
        waitFor { search.fullTime().size == 2 }
        assertEquals(listOf("电子厂操作工", "仓库包装工"), search.fullTime())

        search.tap(R.id.preparation)
        // The district filter works by the tag's name. Since p1002's districtCode was changed,
        // matching by code alone would give a different result.
        popup().findViewById<TagFlowLayout>(R.id.tagpFlowLayout)!!.tapTag("吴中区")
        popup().findViewById<View>(R.id.tvAreaconfim)!!.tap()
        // After tvAreaconfim, one post is left, so the filter was applied to the search list.
        waitFor { search.fullTime().size == 1 }
        assertEquals(listOf("仓库包装工"), search.fullTime())

        // the post-type panel: a chosen type taken off again takes its id with it
        search.tap(R.id.allposts)
        val groups = search.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { groups.adapter != null }
        // The post-type recycler is laid out so its rows exist and can be found by text.
        groups.layout()
        groups.viewWithText("操作工").tap()
        groups.viewWithText("包装工").tap()
        // Each type tapped appends its id to App.instance.dictId in tap order, so "操作工" then "包装工"
        // gives 101, 102.
        assertEquals(listOf("101", "102"), App.instance.dictId)
        // Removing a chosen type through its tag removes both its name from postList and its id
        // from dictId.
        search.findViewById<TagFlowLayout>(R.id.tagpopuFlowLayout)!!.tapTag("操作工")
        assertEquals(listOf("包装工"), App.instance.postList)
        assertEquals(listOf("102"), App.instance.dictId)
        assertEquals("已选岗位(1/5)", search.text(R.id.tvChooseNum))
        // Confirming applies the type filter; idle lets the new search finish before the list is
        // read.
        search.tap(R.id.tvConfimPost)
        TestServer.idle()
        assertEquals(listOf("仓库包装工"), search.fullTime())

        search.tap(R.id.intelligent)
        popup().findViewById<View>(R.id.tvSortLately)!!.tap()
        assertEquals("离我最近", search.text(R.id.tvSort))

        // the home lists behind kept what they showed
        assertEquals(listOf("客服专员", "电子厂操作工", "仓库包装工", "小区保安"), home.rows<Record>().map { it.postName })
        // The home's tvAllPost label is unchanged, so the search filters did not reach the home
        // screen.
        assertEquals("全部岗位", main.text(R.id.tvAllPost))
    }
}
