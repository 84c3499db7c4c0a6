/*
 * Checks the conversation list of MainActivity's messages tab. Two agents are given display names
 * through UserInfoStore.setNameAndImage and one message each; then the tab is selected and its
 * rows are read as name/last-message pairs in adapter order. A message arriving while the tab is
 * shown moves its chat to the top and posts a notification. Tapping the top row starts
 * ChatActivity with that agent's number and name.
 */
package com.jalnero.fasttopost.messages

import android.app.NotificationManager
import android.content.Context
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.hx.ChatActivity
import com.jalnero.fasttopost.model.bean.CompanyName
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J56: the messages tab lists the chats; a new message shows in it. */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest : MessagesBase() {

    /**
     * Each row is a fresh view from the adapter; the layout width 1080 and height 1920 are a
     * screen size chosen for the test.
     */
    private fun ListView.rows(): List<Pair<String, String>> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until adapter.count).map { i ->
            val row = adapter.getView(i, null, this)
            row.findViewById<TextView>(R.id.tvConversationName)!!.text.toString() to
                row.findViewById<TextView>(R.id.tvConversationMessage)!!.text.toString()
        }
    }

    @Test
    fun j56_theMessagesTabListsTheChatsNewestFirst_aNewMessageShowsInIt_andATapOpensTheChat() {
        login()
        val chat = ChatClient.getInstance().chatManager()
        UserInfoStore.setNameAndImage("kefu-j56a", CompanyName("", "苏州优聘"))
        UserInfoStore.setNameAndImage("kefu-j56b", CompanyName("", "南京人才"))
        chat.receiveMessage("kefu-j56a", EMTextMessageBody("您好，简历已收到"))
        // The short sleep keeps the two messages from sharing a time stamp, so newest-first order
        // is well defined.
        Thread.sleep(5)
        chat.receiveMessage("kefu-j56b", EMTextMessageBody("明天来面试吗"))

        val main = launch(MainActivity::class.java)
        // Selecting the system item shows the messages tab, and the idle lets its list load.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.system
        TestServer.idle()
        val list = main.findViewById<ListView>(R.id.conversationListView)!!
        // Only the two chats made here are compared, whatever else the list holds.
        val mine = list.rows().filter { it.first in listOf("苏州优聘", "南京人才") }
        // Newest first: 南京人才's message arrived last.
        assertEquals(listOf("南京人才" to "明天来面试吗", "苏州优聘" to "您好，简历已收到"), mine)

        // a new message while the tab is shown: it moves to the top, and a notification tells of it
        Thread.sleep(5)
        chat.receiveMessage("kefu-j56a", EMTextMessageBody("面试改到周三"))
        TestServer.idle()
        // The new message moves 苏州优聘 back to the top, with its text as the last message.
        assertEquals("苏州优聘" to "面试改到周三", list.rows().first())
        val manager = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.isNotEmpty())

        // Position 0 is now the 苏州优聘 chat.
        list.performItemClick(list.getChildAt(0), 0, 0)
        val open = started().of(ChatActivity::class.java).single()
        assertEquals("kefu-j56a", open.getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER))
        // The chat title is the name set through setNameAndImage.
        assertEquals("苏州优聘", open.getStringExtra(IntentBuilder.EXTRA_TITLE_NAME))
    }
}
