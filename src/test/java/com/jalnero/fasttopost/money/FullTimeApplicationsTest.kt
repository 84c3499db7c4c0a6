package com.jalnero.fasttopost.money

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.InterViewRecord
import com.jalnero.fasttopost.ui.activity.InterviewDetailActivity
import com.jalnero.fasttopost.ui.fragment.FEnrollFragment
import com.jalnero.fasttopost.ui.fragment.InterViewFragment
import com.jalnero.fasttopost.ui.fragment.MyEnrolledFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Area D, full time (tab "discovery" → 全职): my applications and the interview schedule. */
@RunWith(RobolectricTestRunner::class)
class FullTimeApplicationsTest : MoneyScreens() {

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    /** J39: my full-time applications with the tab counts; a row opens the sign-up's detail. */
    @Test
    fun applicationsShowTheCountsAndARowOpensItsDetail() {
        val main = mainOnTab(R.id.discovery)
        val tabs = fragment<MyEnrolledFragment>(main).requireView()
        eventually {
            assertEquals("已报名(7)", text(tabs, R.id.tv_enrolled))
            assertEquals("面试日程(3)", text(tabs, R.id.tv_interview))
        }

        val list = fragment<FEnrollFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewffe)!!
        val newest = row(list, 0)
        assertEquals("电子厂操作工", text(newest, R.id.zy))
        assertEquals("已报名", text(newest, R.id.tv_mysign_status))

        val detail = tapOpens(newest, InterviewDetailActivity::class.java)
        eventually { assertEquals("电子厂操作工", text(detail.window.decorView, R.id.postname)) }
        // a sign-up without an interview: no invitation to answer
        assertEquals("已报名", text(detail.window.decorView, R.id.tv_status))
        assertEquals("沟通", text(detail.window.decorView, R.id.tvRight))
        assertFalse(detail.findViewById<View>(R.id.llLeft)!!.isShown)
    }

    /** J40: the interview detail (time, address, remark, job) and refusing the invitation there. */
    @Test
    fun anInvitationIsReadAndRefusedOnItsDetail() {
        val main = mainOnTab(R.id.discovery)
        fragment<MyEnrolledFragment>(main).requireView().findViewById<View>(R.id.tv_interview)!!.performClick()
        pass()
        val list = fragment<InterViewFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewffe)!!
        // the schedule is in interview order: the invitation (仓库包装工, in two days) is the third row
        val invitation = row(list, 2)
        assertEquals("面试邀请", text(invitation, R.id.tv_mysign_status))

        val detail = tapOpens(invitation, InterviewDetailActivity::class.java).window.decorView
        eventually { assertEquals("仓库包装工", text(detail, R.id.postname)) }
        assertEquals("苏州市吴中区东吴北路88号优选物流二楼人事部", text(detail, R.id.interview_address))
        assertEquals("请携带身份证原件", text(detail, R.id.interview_remark))
        assertEquals("女", text(detail, R.id.conditionSex))
        assertEquals(16, text(detail, R.id.posttime).length)

        detail.findViewById<View>(R.id.llLeft)!!.performClick()
        pass()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogConfirm)!!.performClick()
        eventually {
            assertEquals("拒绝面试", text(detail, R.id.tv_status))
            assertEquals("已拒绝邀请", text(detail, R.id.tvLeft))
        }
    }

    /** Accepting from the list: the server's answer shows and the row turns into a pending interview. */
    @Test
    fun anInvitationAcceptedInTheListBecomesAPendingInterview() {
        val main = mainOnTab(R.id.discovery)
        fragment<MyEnrolledFragment>(main).requireView().findViewById<View>(R.id.tv_interview)!!.performClick()
        pass()
        val list = fragment<InterViewFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewffe)!!
        row(list, 2).findViewById<View>(R.id.acceptInterview)!!.performClick()
        eventually {
            assertEquals("已接受面试邀请", ShadowToast.getTextOfLatestToast())
            assertEquals("待面试", text(row(list, 2), R.id.tv_mysign_status))
        }
        assertEquals(View.GONE, row(list, 2).findViewById<View>(R.id.interview_visible)!!.visibility)
    }

    /** The badge of a sign-up follows its status and, for an interview, the answer to the invitation. */
    @Test
    fun applicationBadgesFollowTheStatus() {
        val main = mainOnTab(R.id.discovery)
        val list = fragment<FEnrollFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewffe)!!
        row(list, 6)
        val badges = (0 until 7).map { text(row(list, it), R.id.zy) to text(row(list, it), R.id.tv_mysign_status) }
        assertEquals(
            listOf(
                "电子厂操作工" to "已报名", "快递分拣员" to "已接受", "仓库包装工" to "待面试", "行政文员" to "已拒绝",
                "客服专员" to "待录用", "小区保安" to "未录用", "酒店服务员" to "已录用"
            ),
            badges
        )
    }

    /** Both lists page on from page 1, the schedule also after an invitation answered in it: every row once. */
    @Test
    fun bothListsPageOnFromPageOne() {
        // 12 more sign-ups with an interview to come: 19 sign-ups, 16 on the schedule
        TestServer.seed { s ->
            val all = s.getAsJsonArray("signups")
            val interview = all[2].asJsonObject
            repeat(12) { i -> all.add(interview.deepCopy().apply { addProperty("custSignId", "cs-more$i"); addProperty("signTime", "now-30d") }) }
        }
        val main = mainOnTab(R.id.discovery)
        val enrolled = fragment<FEnrollFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewffe)!!
        eventually { assertEachOnce(enrolled, 19) }

        fragment<MyEnrolledFragment>(main).requireView().findViewById<View>(R.id.tv_interview)!!.performClick()
        pass()
        val schedule = fragment<InterViewFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewffe)!!
        eventually { assertEachOnce(schedule, 16) }
        val invitation = (schedule.adapter as BaseQuickAdapter<InterViewRecord, *>).data.indexOfFirst { it.interviewStatus == 1 }
        row(schedule, invitation).findViewById<View>(R.id.acceptInterview)!!.performClick()
        eventually { assertEquals("待面试", text(row(schedule, invitation), R.id.tv_mysign_status)) }
        eventually { assertEachOnce(schedule, 16) }
    }
}
