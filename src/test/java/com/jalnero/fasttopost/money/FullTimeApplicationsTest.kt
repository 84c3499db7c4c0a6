package com.jalnero.fasttopost.money

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.InterviewDetailActivity
import com.jalnero.fasttopost.ui.fragment.FEnrollFragment
import com.jalnero.fasttopost.ui.fragment.MyEnrolledFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullTimeApplicationsTest {

    @Before
    fun setUp() {
        TestServer.reset()
        TestServer.login()
    }

    @After
    fun tearDown() = UserInfoStore.clearUserInfo()

    /** J39: my full-time applications with the tab counts; a row opens the sign-up's detail. */
    @Test
    fun applicationsShowCountsAndARowOpensItsDetail() {
        val main = MoneyScreens.mainOnTab(R.id.discovery)
        val tabs = MoneyScreens.fragment<MyEnrolledFragment>(main).requireView()
        assertEquals("已报名(7)", tabs.findViewById<TextView>(R.id.tv_enrolled)!!.text.toString())
        assertEquals("面试日程(3)", tabs.findViewById<TextView>(R.id.tv_interview)!!.text.toString())

        val list = MoneyScreens.fragment<FEnrollFragment>(main).requireView()
            .findViewById<RecyclerView>(R.id.recyclerViewffe)!!
        val first = MoneyScreens.row(list, 0)
        assertEquals("已报名", first.findViewById<TextView>(R.id.tv_mysign_status)!!.text.toString())

        val detail = MoneyScreens.open(main, first, InterviewDetailActivity::class.java)
        assertEquals("电子厂操作工", detail.findViewById<TextView>(R.id.postname)!!.text.toString())
    }
}
