/*
 * Exercises a job fair's screens: the fair detail with its company and post tabs, a company's page
 * with its open posts, and a post's detail with registration. It also covers the map link, paging
 * recovery, logo recycling and sharing. The fair and post helpers build launch intents with the
 * ids the activities read; the company page is launched the same way each time, with fair f1 and
 * entity e1. Lists are read through adapter rows. Taps are checked by the Intents that started()
 * reports, and later screens and dialogs are reached through opened and dialogView.
 */
package com.jalnero.fasttopost.jobs

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.moments.WechatMoments
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonNull
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.PostDataRecord
import com.jalnero.fasttopost.model.bean.ProAddressInfoVO
import com.jalnero.fasttopost.model.bean.QyDataRecord
import com.jalnero.fasttopost.model.bean.QyPostListDataRecord
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.ui.activity.DetailActivity
import com.jalnero.fasttopost.ui.activity.JobFairDetailActivity
import com.jalnero.fasttopost.ui.activity.JobFairSuccessActivity
import com.jalnero.fasttopost.ui.activity.MoreAddressActivity
import com.jalnero.fasttopost.ui.activity.PostDetailActivity
import com.jalnero.fasttopost.ui.activity.ZpJobDetailActivity
import com.jalnero.fasttopost.ui.fragment.AboutUsFragment
import com.jalnero.fasttopost.ui.fragment.PostJobFragment
import com.jalnero.fasttopost.ui.fragment.ZpJobFragment
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J26–J28: a job fair, its companies and posts, and registering for a post. */
@RunWith(RobolectricTestRunner::class)
class JobFairTest : JobsBase() {

    /**
     * Opens the detail of fair id as a row tap would, with the id as its only extra.
     */
    private fun fair(id: String) = launch(JobFairDetailActivity::class.java,
        Intent(app, JobFairDetailActivity::class.java).putExtra(JobFairDetailActivity.PARAM_JOBFAIRID, id))

    /**
     * where names the list the post came from; the tests pass postjob and aboutus, the values that
     * the fair's posts tab and the company's posts tab put in.
     */
    private fun post(fairId: String, postId: String, where: String) = launch(PostDetailActivity::class.java,
        Intent(app, PostDetailActivity::class.java).putExtra(PostDetailActivity.PARAM_JOBFAIRID, fairId)
            .putExtra(PostDetailActivity.PARAM_POSTID, postId).putExtra(PostDetailActivity.PARAM_WHERE, where))

    /**
     * getTabAt returns null only outside 0 until tabCount, so the !! holds for every index here.
     */
    private fun TabLayout.titles() = (0 until tabCount).map { getTabAt(it)!!.text.toString() }

    @Test
    fun j26_aJobFairShowsItsCompaniesAndPosts() {
        val fair = fair("f1")
        assertEquals("苏州春季综合招聘会", fair.text(R.id.jobFairName))
        assertEquals("苏州国际博览中心A馆", fair.text(R.id.detailAddr))
        // The counts in the titles come from f1's data: 2 companies and 3 posts.
        assertEquals(listOf("招聘企业(2)", "职位(3)"), fair.findViewById<TabLayout>(R.id.tabLayout)!!.titles())

        val companies = fragment(fair, ZpJobFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { companies.rows<QyDataRecord>().isNotEmpty() }
        assertEquals(listOf("苏州明达电子有限公司", "苏州优选物流有限公司"), companies.rows<QyDataRecord>().map { it.corpName })
        // the posts tab loads when it is shown
        fair.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        // The posts fragment is looked up only after the pager has been moved to its page.
        val posts = fragment(fair, PostJobFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { posts.rows<PostDataRecord>().isNotEmpty() }
        assertEquals(listOf("SMT操作员", "质检员", "仓管员"), posts.rows<PostDataRecord>().map { it.postName })

        // Each tap's intent is read with single, so started() must hold just that one intent since
        // its previous read.
        companies.tapRow(1)
        val company = started().single()
        assertEquals("f1", company.getStringExtra(ZpJobDetailActivity.PARAM_JOBFAIRID))
        // Row 1 is the second company, so entity e2 goes out together with fair f1.
        assertEquals("e2", company.getStringExtra(ZpJobDetailActivity.PARAM_ENTITYID))
        posts.tapRow(0)
        val detail = started().single()
        assertEquals("fp1", detail.getStringExtra(PostDetailActivity.PARAM_POSTID))
        assertEquals("postjob", detail.getStringExtra(PostDetailActivity.PARAM_WHERE))
    }

    @Test
    fun theMapLinkOfAFairWaitsForItsDetail() {
        // a fair the server no longer has: its detail never comes
        fair("f9").tap(R.id.tvSealine)
        // f9's detail never arrives, so tapping the map link shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())

        fair("f1").tap(R.id.tvSealine)
        // For f1, whose detail loads, the tap brings up a dialog containing tvaMap.
        assertNotNull(dialogView().findViewById<View>(R.id.tvaMap))
    }

    @Test
    fun aPageThatFailedComesOnceWhenTheUserRetriesOnTheFairsLists() {
        // Twelve copies in each array give f1 more than one page of companies and posts; the
        // counts below come from these copies.
        seed { TestServer.copies(it, "fairCorps", "entityId", 12); TestServer.copies(it, "fairPosts", "postId", 12) }
        // fair f1: 14 companies, 15 posts; its company e1: 14 posts
        val fair = fair("f1")
        val companies = fragment(fair, ZpJobFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The posts tab is shown and idled before its fragment is looked up, so its first page has
        // been asked for.
        fair.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        TestServer.idle()
        val posts = fragment(fair, PostJobFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val company = launch(ZpJobDetailActivity::class.java, Intent(app, ZpJobDetailActivity::class.java)
            .putExtra(ZpJobDetailActivity.PARAM_JOBFAIRID, "f1").putExtra(ZpJobDetailActivity.PARAM_ENTITYID, "e1"))
        val itsPosts = fragment(company, AboutUsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val lists = listOf(companies to 14, posts to 15, itsPosts to 14)
        // All three first pages must be in before any retry, because failThenRetry takes the
        // server away during its scroll.
        waitFor { lists.all { it.first.rows<Any>().size == 10 } }
        lists.forEach { (list, all) ->
            list.failThenRetry()
            list.showsEachOnce(all)
        }
    }

    @Test
    fun aCompanyWithoutALogoShowsNoneInARowThatShowedOneBefore() {
        // fair f1: 8 companies, the last without a logo
        seed { s ->
            TestServer.copies(s, "fairCorps", "entityId", 6)
            // The last element of the array, the newest copy, gets a JSON null logoUrl.
            s.getAsJsonArray("fairCorps").last().asJsonObject.add("logoUrl", JsonNull.INSTANCE)
        }
        val companies = fragment(fair("f1"), ZpJobFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { companies.rows<QyDataRecord>().size == 8 }
        fun logo(row: Int) = companies.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<ImageView>(R.id.img_qylogo)?.drawable
        // a short screen, scrolled a row at a time once the shown logos are in: rows come back in other rows
        companies.layout(300)
        waitFor { logo(0) != null }
        assertNotNull(logo(0))
        // The scroll step is one row's height, taken from the first laid-out child.
        val row = companies.getChildAt(0).height
        // Seven steps of one row each reach row 7. After each step, every still-bound row from 0
        // to 6 must have its logo. That way a reused view already holds a drawable when the
        // logo-less row 7 is bound to it.
        repeat(7) {
            companies.scrollBy(0, row)
            waitFor { (0 until 7).all { i -> companies.findViewHolderForAdapterPosition(i) == null || logo(i) != null } }
        }
        assertNull(logo(7))
    }

    @Test
    fun j27_aCompanyOfTheFairShowsItselfAndItsOpenPosts() {
        val company = launch(ZpJobDetailActivity::class.java, Intent(app, ZpJobDetailActivity::class.java)
            .putExtra(ZpJobDetailActivity.PARAM_JOBFAIRID, "f1").putExtra(ZpJobDetailActivity.PARAM_ENTITYID, "e1"))
        waitFor { company.text(R.id.tvcorpName).isNotEmpty() }
        assertEquals("苏州明达电子有限公司", company.text(R.id.tvcorpName))
        // Tab 1's title counts e1's open posts: 2.
        assertEquals("在招职位(2)", company.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.text.toString())

        val page = fragment(company, AboutUsFragment::class.java).requireView()
        val posts = page.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { posts.rows<QyPostListDataRecord>().isNotEmpty() }
        assertEquals(listOf("SMT操作员", "质检员"), posts.rows<QyPostListDataRecord>().map { it.postName })
        // Row 1 is fp2, and from the company page the where extra is aboutus.
        posts.tapRow(1)
        val detail = started().single()
        assertEquals("fp2", detail.getStringExtra(PostDetailActivity.PARAM_POSTID))
        assertEquals("aboutus", detail.getStringExtra(PostDetailActivity.PARAM_WHERE))
    }

    @Test
    fun j28_registeringForAFairPostShowsTheSuccessScreenAndThePostAsRegistered() {
        // Logged in first, so the register tap below opens the success screen instead of the login
        // screen.
        TestServer.login()
        // The company page stays open beneath the post, so the last check can read which tab it
        // has selected.
        val company = launch(ZpJobDetailActivity::class.java, Intent(app, ZpJobDetailActivity::class.java)
            .putExtra(ZpJobDetailActivity.PARAM_JOBFAIRID, "f1").putExtra(ZpJobDetailActivity.PARAM_ENTITYID, "e1"))
        val detail = post("f1", "fp1", "aboutus")
        waitFor { detail.text(R.id.postname).isNotEmpty() }
        assertEquals("SMT操作员", detail.text(R.id.postname))
        assertEquals("报名", detail.text(R.id.tvRight))
        // J37 from a fair's post: its work addresses come by the full-time detail call
        detail.tap(R.id.moreAddress)
        // opened throws unless exactly one MoreAddressActivity was started by the tap.
        val all = opened(MoreAddressActivity::class.java).findViewById<RecyclerView>(R.id.recycler_ama)!!
        waitFor { all.rows<ProAddressInfoVO>().isNotEmpty() }
        assertEquals(listOf("苏州工业园区星海街9号"), all.rows<ProAddressInfoVO>().map { it.address })

        detail.tap(R.id.llRight)
        val success = opened(JobFairSuccessActivity::class.java)
        // The post's own button switches to 已报名 after registering, while the success screen is
        // open.
        waitFor { detail.text(R.id.tvRight) == "已报名" }
        assertEquals("已报名", detail.text(R.id.tvRight))

        // "continue" closes the success screen and the post, back on the company's posts tab
        success.tap(R.id.ll_Retail)
        assertTrue(success.isFinishing)
        assertTrue(detail.isFinishing)
        // Tab 1 is the company's open-posts tab.
        assertEquals(1, company.findViewById<TabLayout>(R.id.tabLayout)!!.selectedTabPosition)
    }

    @Test
    fun registeringAsksToLogInOnceAndAFairNotStartedShowsItsStartInstead() {
        // freshState left the user logged out, so the first register tap only starts the login
        // screen.
        val detail = post("f1", "fp1", "postjob")
        waitFor { detail.text(R.id.tvRight) == "报名" }
        detail.tap(R.id.llRight)
        assertEquals(listOf(OneKeyLoginActivity::class.java.name), started().map { it.component!!.className })

        // the fair of this post begins in ten days: no registering before
        TestServer.login()
        val later = post("f2", "fp4", "postjob")
        // For a fair that has not begun, the button text ends with 开始; a tap then starts nothing
        // and leaves that text as it was.
        waitFor { later.text(R.id.tvRight).endsWith("开始") }
        later.tap(R.id.llRight)
        assertTrue(started().isEmpty())
        assertTrue(later.text(R.id.tvRight).endsWith("开始"))
    }

    @Test
    fun sharingAFairHandsItsLinkToTheShareStandInAndTheCompanyPageSharesTheInvitePage() {
        // The share steps below run with this package reported as installed on the phone.
        install("com.tencent.mm")
        val fair = fair("f1")
        fair.tap(R.id.job_share_text)
        dialogView().findViewById<View>(R.id.wechatcom_share)!!.tap()
        // OnekeyShare's lastSharePlatform and lastShare record what the dialog tap handed over.
        assertEquals(WechatMoments.NAME, OnekeyShare.lastSharePlatform)
        // The shared link carries the fair id f1 as its jobFairId parameter.
        assertEquals("https://jobs.example/jobfairdetail?jobFairId=f1", OnekeyShare.lastShare!!.url)
        assertEquals("限时人才招聘会，海量职位等你来", OnekeyShare.lastShare!!.title)

        val company = launch(ZpJobDetailActivity::class.java, Intent(app, ZpJobDetailActivity::class.java)
            .putExtra(ZpJobDetailActivity.PARAM_JOBFAIRID, "f1").putExtra(ZpJobDetailActivity.PARAM_ENTITYID, "e1"))
        // The company's share needs a login: logged out, the tap only starts the login screen.
        company.tap(R.id.img_share)
        assertEquals(listOf(OneKeyLoginActivity::class.java.name), started().map { it.component!!.className })
        TestServer.login()
        company.tap(R.id.img_share)
        // Logged in, the same tap opens DetailActivity with an Article whose link is the invite
        // page for account 10001.
        val page = started().single().getParcelableExtra<Article>(DetailActivity.PARAM_ARTICLE)!!
        assertEquals("分享有礼", page.title)
        assertTrue(page.link!!.endsWith("/h5/invite.html?accountId=10001"))
    }
}
