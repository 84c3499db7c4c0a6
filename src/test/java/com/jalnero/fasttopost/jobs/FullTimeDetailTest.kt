/*
 * Checks the full-time job detail against the seeded test server. It covers what the detail shows,
 * applying with and without a profile name, and the recommendations shown after applying. It also
 * covers the collect, report, share, address and chat actions. Each test opens a detail through
 * detail, drives it with taps, and reads back the screen and, where it matters, the server through
 * the app's own API. seed changes the server's data before a test, so cases such as a blank name
 * or a second address are set up there.
 */
package com.jalnero.fasttopost.jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.hx.ChatActivity
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.ProAddressInfoVO
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.bean.SalaryBean
import com.jalnero.fasttopost.ui.activity.FulltimeDetailActivity
import com.jalnero.fasttopost.ui.activity.MoreAddressActivity
import com.jalnero.fasttopost.ui.activity.SignFullSuccessActivity
import com.jalnero.fasttopost.ui.login.OneKeyLoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J30, J31 and the actions of a full-time job's detail: J34 collect, J35 report, J36 share, J37 addresses, J38 chat. */
@RunWith(RobolectricTestRunner::class)
class FullTimeDetailTest : JobsBase() {

    /**
     * Opens the detail for one post id and waits until the job title is filled, which marks the
     * detail as loaded.
     */
    private fun detail(postId: String): FulltimeDetailActivity {
        val screen = launch(FulltimeDetailActivity::class.java,
            Intent(app, FulltimeDetailActivity::class.java).putExtra(FulltimeDetailActivity.PARAM_FULLTIME, postId))
        waitFor { screen.text(R.id.postname).isNotEmpty() }
        return screen
    }

    /**
     * Formats each row as desc:value so a whole list can be compared in one assert, e.g. 底薪:5000元.
     */
    private fun FulltimeDetailActivity.rows(id: Int) =
        findViewById<RecyclerView>(id)!!.rows<SalaryBean>().map { "${it.fieldDesc}:${it.fieldValue}" }

    /** The user's collected full-time jobs, as the collection list reads them. */
    private fun collected(): List<String> = runBlocking {
        // Reads page 1, of size 10, of the collected jobs from the server, so only the first ten
        // are seen.
        RetrofitClient.apiService.collectionFullList(FullTimeParams(1, 10)).apiData().records.map { it.postId }
    }

    @Test
    fun j30_aFullTimeJobShowsItsSalaryBenefitsConditionsAddressAndDistance() {
        // The location set here is the point the distance below is measured from.
        inCity("苏州市", lat = 31.3235, lng = 120.6271)
        val screen = detail("p1001")
        assertEquals("电子厂操作工", screen.text(R.id.postname))
        assertEquals("5000-7000", screen.text(R.id.postmoney))
        assertEquals("明达电子", screen.text(R.id.showCompanyName))
        assertEquals(listOf("综合薪资:5000-7000元/月", "底薪:5000元", "加班费:按国家标准"), screen.rows(R.id.recycler_salary))
        assertEquals("餐补:每天15元", screen.rows(R.id.recycler_benefits).first())
        assertEquals("工作内容:两班倒，每班8小时，月休4天。", screen.rows(R.id.recycler_job).first())
        assertEquals("不限", screen.text(R.id.conditionSex))
        assertEquals("18-40周岁", screen.text(R.id.ageMax))
        assertEquals("初中及以下", screen.text(R.id.conditionEducationName))
        assertEquals("工作经验不限", screen.text(R.id.conditionExperienceName))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.hwant)!!.visibility)
        assertEquals("苏州市姑苏区人民路100号", screen.text(R.id.tv_address))
        // about 950 m east of the work place
        assertTrue(screen.text(R.id.tv_distance), Regex("距离您9\\d\\d\\.\\d\\dm").matches(screen.text(R.id.tv_distance)))
        assertEquals(listOf("沟通", "报名"), listOf(screen.text(R.id.tvLeft), screen.text(R.id.tvRight)))
        // With a single work address the more-addresses entry is hidden; the address test adds a
        // second address to make it show.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.moreAddress)!!.visibility)
    }

    @Test
    fun aJobTakenOffShowsNoActions() {
        val screen = detail("p1003")
        // A job that has been taken off hides the whole bottom bar, so neither chat nor apply can
        // be tapped.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bottom_sign)!!.visibility)
    }

    @Test
    fun j31_applyingAsksNameAndSexWhenTheProfileLacksThemThenShowsTheSuccessScreen() {
        // Blanks the name of account 10002 in the seed, so applying has to ask for it.
        seed { s -> s.getAsJsonArray("users").objects().first { it["clientUserId"].asString == "10002" }.addProperty("accountName", "") }
        TestServer.login("seed-token-10002")
        val screen = detail("p1007")
        screen.tap(R.id.llRight)
        val sign = dialogView()
        sign.findViewById<View>(R.id.tvDialogConfirm)!!.tap()
        // Confirming with no name is refused, and the same dialog is used for the retry.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        sign.findViewById<EditText>(R.id.tv_name)!!.setText("赵六")
        sign.findViewById<View>(R.id.ll_woman)!!.tap()
        sign.findViewById<View>(R.id.tvDialogConfirm)!!.tap()

        val success = opened(SignFullSuccessActivity::class.java)
        // After success the detail updates itself: the signed-up status shows and the apply button
        // is hidden.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_mysign_status)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llRight)!!.visibility)
        // recommendations: other open jobs
        val more = success.findViewById<RecyclerView>(R.id.recyclerViewAss)!!
        waitFor { more.rows<Record>().isNotEmpty() }
        // The list leaves out the job just applied to and the one that was taken off.
        assertFalse(more.rows<Record>().any { it.postId == "p1007" || it.postId == "p1003" })
        more.tapRow(0)
        // A row tap starts exactly one detail screen, for that row's post id.
        assertEquals(more.rows<Record>()[0].postId, started().single().getStringExtra(FulltimeDetailActivity.PARAM_FULLTIME))

        // applying again is refused by the server
        detail("p1007").also { assertEquals(View.GONE, it.findViewById<View>(R.id.llRight)!!.visibility) }
    }

    @Test
    fun applyingWithANameInTheProfileAsksNothingAndLoggedOutAsksToLogInOnce() {
        val loggedOut = detail("p1007")
        loggedOut.tap(R.id.llRight)
        // Logged out, the tap starts exactly one screen, the login screen.
        assertEquals(listOf(OneKeyLoginActivity::class.java.name), started().map { it.component!!.className })

        TestServer.login("seed-token-10002")
        val screen = detail("p1007")
        screen.tap(R.id.llRight)
        val success = opened(SignFullSuccessActivity::class.java)
        // With a name already in the profile no dialog is shown, and the success screen receives
        // the applied post id.
        assertTrue(success.intent.getParcelableExtra<com.jalnero.fasttopost.model.bean.IntentBean>(SignFullSuccessActivity.PARAM_SIGN)!!.postId == "p1007")
    }

    @Test
    fun theRecommendationsAfterApplyingPageOnAlsoAfterARefresh() {
        // Adds 12 jobs to the seed so the recommendations run past one page.
        seed { s -> morePosts(s, 12) }
        TestServer.login("seed-token-10002")
        detail("p1007").tap(R.id.llRight)
        val success = opened(SignFullSuccessActivity::class.java)
        val more = success.findViewById<RecyclerView>(R.id.recyclerViewAss)!!
        // the 17 other open jobs: page 2 comes on scrolling, and again after the list is refreshed
        more.pagesOnAlsoAfterARefresh(success.findViewById(R.id.swipeRefreshLayout)!!, 17)
        // 17 distinct ids show that paging and refresh neither lost nor repeated a job.
        assertEquals(17, more.rows<Record>().map { it.postId }.distinct().size)
    }

    @Test
    fun j34_collectingAndUncollectingFollowTheCollectionList() {
        TestServer.login()
        val screen = detail("p1001")
        val icon = screen.findViewById<View>(R.id.offer_ic_connection_unfav)!!
        assertFalse(icon.isSelected)
        // Each tap flips the state, and both the icon and the server's collection list must follow
        // it.
        icon.tap()
        assertEquals("该职位收藏成功", ShadowToast.getTextOfLatestToast())
        assertTrue(icon.isSelected)
        assertTrue(collected().contains("p1001"))

        icon.tap()
        assertEquals("该职位取消收藏成功", ShadowToast.getTextOfLatestToast())
        assertFalse(icon.isSelected)
        assertFalse(collected().contains("p1001"))
    }

    @Test
    fun j35_reportingAJobWithOneOfTheReasons() {
        TestServer.login()
        val screen = detail("p1001")
        val icon = screen.findViewById<View>(R.id.offer_ic_connection_report)!!
        assertFalse(icon.isSelected)
        icon.tap()
        // report3 is one of the reasons; picking it sends the report and selects the icon.
        dialogView().findViewById<View>(R.id.report3)!!.tap()
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
        assertTrue(icon.isSelected)
        // the server keeps it: the job shows as reported next time
        assertTrue(detail("p1001").findViewById<View>(R.id.offer_ic_connection_report)!!.isSelected)
    }

    @Test
    fun reportingLoggedOutIsRefusedAndLeavesTheJobUnreported() {
        val screen = detail("p1001")
        screen.tap(R.id.offer_ic_connection_report)
        dialogView().findViewById<View>(R.id.report1)!!.tap()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.findViewById<View>(R.id.offer_ic_connection_report)!!.isSelected)
    }

    @Test
    fun j36_sharingAJobHandsItsLinkToTheShareStandIn() {
        val screen = detail("p1001")
        screen.tap(R.id.offer_ic_connection_share)
        dialogView().findViewById<View>(R.id.wechat_share)!!.tap()
        // Without the WeChat package the share is refused with a toast, and the share dialog is
        // tapped again after installing.
        assertEquals("您未安装微信,请下载后重试", ShadowToast.getTextOfLatestToast())

        install("com.tencent.mm")
        dialogView().findViewById<View>(R.id.wechat_share)!!.tap()
        assertEquals(Wechat.NAME, OnekeyShare.lastSharePlatform)
        // The shared link carries the job's id as positionId.
        assertEquals("https://share.example/positiondetail?positionId=p1001", OnekeyShare.lastShare!!.url)
    }

    @Test
    fun j37_allWorkAddressesAndAMapAppToGoThere() {
        seed { s ->
            val post = s.getAsJsonArray("posts").objects().first { it["postId"].asString == "p1001" }
            // Copies the first address with its coordinates and changes only its text, so the job
            // has two addresses at the same location.
            val second = post.getAsJsonArray("proAddressInfoVOList")[0].asJsonObject.deepCopy()
            second.addProperty("address", "苏州市姑苏区干将路1号")
            post.getAsJsonArray("proAddressInfoVOList").add(second)
        }
        val screen = detail("p1001")
        screen.tap(R.id.moreAddress)
        val all = opened(MoreAddressActivity::class.java)
        val list = all.findViewById<RecyclerView>(R.id.recycler_ama)!!
        waitFor { list.rows<ProAddressInfoVO>().size == 2 }
        assertEquals(listOf("苏州市姑苏区人民路100号", "苏州市姑苏区干将路1号"), list.rows<ProAddressInfoVO>().map { it.address })

        list.tapRow(1)
        dialogView().findViewById<View>(R.id.tvaMap)!!.tap()
        assertEquals("尚未安装高德地图", ShadowToast.getTextOfLatestToast())
        install("com.autonavi.minimap")
        dialogView().findViewById<View>(R.id.tvaMap)!!.tap()
        // Read straight from the shadow application as the next intent started after the map tap.
        val map = shadowOf(app).nextStartedActivity
        assertEquals("com.autonavi.minimap", map.`package`)
        val uri = Uri.parse(map.dataString)
        // dlat comes from the copied coordinates, 31.3235, while dname is the second row's own
        // address.
        assertEquals("31.3235", uri.getQueryParameter("dlat"))
        assertEquals("苏州市姑苏区干将路1号", uri.getQueryParameter("dname"))
    }

    @Test
    fun j38_chattingWithTheRecruiterSendsTheJobCardOrSaysNotOnline() {
        // Logs out of chat first, so the first tap has to sign in before any chat can start.
        ChatClient.getInstance().logout(true, null)
        TestServer.login()
        val screen = detail("p1001")
        // the first tap signs in to the chat service, as a login does
        screen.tap(R.id.llLeft)
        assertTrue(ChatClient.getInstance().isLoggedInBefore)
        screen.tap(R.id.llLeft)
        // The second tap starts exactly one chat screen.
        val chat = started().single { it.component!!.className == ChatActivity::class.java.name }
        assertEquals("kefu01", chat.getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER))
        assertEquals("明达电子", chat.getStringExtra(IntentBuilder.EXTRA_TITLE_NAME))
        // The message id extra points to the job card, which is already stored and addressed to
        // the recruiter's service number.
        val card = ChatClient.getInstance().chatManager().getMessage(chat.getStringExtra(IntentBuilder.EXTRA_MSG_ID))!!
        assertEquals("kefu01", card.to())
        // the chat screen shows the job card
        val chatScreen = open(chat)
        val messages = chatScreen.findViewById<ListView>(R.id.chatList)!!
        // The last row of the chat list is the job card, built here straight from the adapter.
        val row = messages.adapter.getView(messages.adapter.count - 1, null, messages)
        assertTrue(row.texts().containsAll(listOf("电子厂操作工", "5000-7000")))

        // a job without a recruiter on chat
        val offline = detail("p1002")
        offline.tap(R.id.llLeft)
        // p1002 has no recruiter online, so the tap shows this toast and starts no chat screen.
        assertEquals("当前招聘专员不在线", ShadowToast.getTextOfLatestToast())
        assertNull(started().firstOrNull { it.component!!.className == ChatActivity::class.java.name })
    }
}
