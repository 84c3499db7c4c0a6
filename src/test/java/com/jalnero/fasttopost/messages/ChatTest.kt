/*
 * Drives the help-desk chat screen against TestServer and the chat SDK's ChatClient. openChat
 * builds the intent with IntentBuilder, send types a text and taps send, and messages/row read the
 * chat's ListView through its adapter, skipping header views. Screens the chat starts for a
 * result, the map and the message menu, are launched from the recorded request, and their result
 * is handed back with receiveResult. The system properties stub.location and
 * stub.kefu.robotwelcome set the device fix and the robot's greeting; they are cleared after every
 * test.
 */
package com.jalnero.fasttopost.messages

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.EvaluationInfo
import com.hyphenate.helpdesk.model.VisitorTrack
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.hx.ChatActivity
import com.jalnero.fasttopost.hx.ContextMenuActivity
import com.jalnero.fasttopost.hx.CustomMessage
import com.jalnero.fasttopost.hx.DemoMessageHelper
import com.jalnero.fasttopost.hx.FeedbackActivity
import com.jalnero.fasttopost.hx.LocationAmapActivity
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.ui.activity.FulltimeDetailActivity
import com.jalnero.fasttopost.util.sendCustomMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J57–J59 and the chat rows: the chat screen with one agent, and the screens it starts. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : MessagesBase() {

    /**
     * System properties are process-wide, so a value set by one test would otherwise reach every
     * later test in the run.
     */
    @After
    fun clearSettings() {
        System.clearProperty("stub.location")
        System.clearProperty("stub.kefu.robotwelcome")
    }

    /** Opens the chat with [agent] the way the app does (IntentBuilder, as in FormatUtil). */
    private fun openChat(agent: String): ChatActivity = launch(ChatActivity::class.java,
        IntentBuilder(app).setTargetClass(ChatActivity::class.java)
            .setVisitorInfo(DemoMessageHelper.createVisitorInfo())
            .setServiceIMNumber(agent).setTitleName("苏州优聘").setShowUserNick(true).build())

    /**
     * The !! fails at once if the layout lacks the chat list.
     */
    private fun ChatActivity.list() = findViewById<ListView>(R.id.chatList)!!

    /**
     * Adapter positions start with the header views, so counting from headerViewsCount makes index
     * 0 the first message; any other item fails the cast to Message.
     */
    private fun ChatActivity.messages(): List<Message> =
        list().let { l -> (l.headerViewsCount until l.adapter.count).map { l.adapter.getItem(it) as Message } }

    /** The row the chat shows for its [i]th message (a fresh one, bound as the list binds it). */
    private fun ChatActivity.row(i: Int): View = list().let { it.adapter.getView(i + it.headerViewsCount, null, it) }

    /**
     * The idle after the tap lets the send finish, so the message's status has settled before the
     * test reads it.
     */
    private fun ChatActivity.send(text: String) {
        findViewById<EditText>(R.id.edtChatInput)!!.setText(text)
        findViewById<View>(R.id.tvChatSend)!!.performClick()
        TestServer.idle()
    }

    /**
     * Searches depth-first and returns the first TextView whose text matches exactly; the menu
     * entries are found by their labels this way.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun j57_aPointPickedOnTheMapIsSent_andAReceivedPointOpensOnTheMap() {
        // Comma-separated: latitude, longitude, a city name, then a further field.
        System.setProperty("stub.location", "31.2989,120.5853,苏州市,320500")
        login()
        val chat = openChat("kefu-j57")

        // The location button starts the map for a result; pick records that request so its result
        // can be handed back later.
        chat.findViewById<View>(R.id.tvChatLocation)!!.performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult
        val map = launch(LocationAmapActivity::class.java, pick.intent)
        // the device's fix centres the map; its address comes from the geocoder
        val address = map.findViewById<TextView>(R.id.marker_address)!!
        // The panel shows the city, then the coordinates to six decimals: 31.2989 shows as
        // 31.298900.
        assertEquals("苏州市 (31.298900,120.585300)", address.text.toString())
        // Confirming with a fix closes the map with a result.
        map.findViewById<View>(R.id.action_bar_right_clickable_textview)!!.performClick()
        assertTrue(map.isFinishing)
        // Hands the map's result back to the chat, standing in for the system, which turns it into
        // a sent location message.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)

        // The picked point is the only message in the chat.
        val sent = chat.messages().single()
        assertEquals(Message.Type.LOCATION, sent.type)
        assertEquals(Message.Status.SUCCESS, sent.status())
        val point = sent.body() as EMLocationMessageBody
        // A tolerance of 1e-9 allows for the round trip through doubles.
        assertEquals(31.2989, point.latitude, 1e-9)
        assertEquals(120.5853, point.longitude, 1e-9)
        // The location row shows the same text as the map panel did.
        assertEquals("苏州市 (31.298900,120.585300)", (chat.row(0) as TextView).text.toString())

        // the agent sends a point: a tap on it shows that point (no sending there)
        System.clearProperty("stub.location")
        // A point received from the agent, at 32.05, 118.79.
        ChatClient.getInstance().chatManager().receiveMessage("kefu-j57", EMLocationMessageBody("南京市玄武区", 32.05, 118.79))
        TestServer.idle()
        assertEquals(2, chat.messages().size)
        // The returned list is dropped; the call is made before the tap so that the next started()
        // check sees only what the tap starts.
        started()
        val list = chat.list()
        // The second message is at adapter position headerViewsCount + 1.
        list.performItemClick(chat.row(1), list.headerViewsCount + 1, 0)
        val show = started().of(LocationAmapActivity::class.java).single()
        // The map opened for the received point carries issend set to true.
        assertTrue(show.getBooleanExtra("issend", false))
        val shown = launch(LocationAmapActivity::class.java, show)
        // In this mode the send button is hidden but keeps its space, and the info panel stays
        // shown.
        assertEquals(View.INVISIBLE, shown.findViewById<View>(R.id.action_bar_right_clickable_textview)!!.visibility)
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.location_info)!!.visibility)
        // the map moved to the received point, whose address the panel shows
        assertEquals("(32.050000,118.790000)", shown.findViewById<TextView>(R.id.marker_address)!!.text.toString())
    }

    @Test
    fun j57_withoutAFixThePickedPointIsNotSent() {
        login()
        val chat = openChat("kefu-j57")
        chat.findViewById<View>(R.id.tvChatLocation)!!.performClick()
        // no stub.location: the device gives no fix
        val map = launch(LocationAmapActivity::class.java, shadowOf(chat).nextStartedActivityForResult.intent)
        map.findViewById<View>(R.id.action_bar_right_clickable_textview)!!.performClick()
        assertFalse(map.isFinishing)
        assertTrue(chat.messages().isEmpty())
    }

    @Test
    fun j58_aMessagesMenuCopiesItsText_andDeletesIt() {
        login()
        val chat = openChat("kefu-j58")
        chat.send("请问还招人吗")
        assertEquals("请问还招人吗", (chat.row(0) as TextView).text.toString())

        // Long-clicks message i through the list's listener, at its adapter position after the
        // headers, and launches ContextMenuActivity from the request that this starts. It returns
        // the request together with the menu screen, so the menu's result can be handed back.
        fun menuFor(i: Int): Pair<android.content.Intent, ContextMenuActivity> {
            val list = chat.list()
            list.onItemLongClickListener.onItemLongClick(list, chat.row(i), list.headerViewsCount + i, 0)
            val request = shadowOf(chat).nextStartedActivityForResult
            return request.intent to launch(ContextMenuActivity::class.java, request.intent)
        }

        val (copyRequest, copyMenu) = menuFor(0)
        // The menu entries are found by their labels, not by id.
        copyMenu.window.decorView.withText("复制")!!.performClick()
        assertTrue(copyMenu.isFinishing)
        // The menu's result carries no data intent, only the code.
        shadowOf(chat).receiveResult(copyRequest, shadowOf(copyMenu).resultCode, null)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("请问还招人吗", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying leaves the message in place.
        assertEquals(1, chat.messages().size)

        val (deleteRequest, deleteMenu) = menuFor(0)
        deleteMenu.window.decorView.withText("删除")!!.performClick()
        shadowOf(chat).receiveResult(deleteRequest, shadowOf(deleteMenu).resultCode, null)
        assertTrue(chat.messages().isEmpty())
        // Deleting removes the message from the list and also from the SDK's stored conversation.
        assertTrue(ChatClient.getInstance().chatManager().getConversation("kefu-j58").allMessages.isEmpty())

        // a touch beside the menu closes it and changes nothing
        chat.send("第二条")
        val (request, menu) = menuFor(0)
        // A touch-down at 0,0 counts as a touch beside the menu.
        menu.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        shadowOf(chat).receiveResult(request, shadowOf(menu).resultCode, null)
        // The touch ends the menu with RESULT_CANCELED, so only the new message remains.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).resultCode)
        assertEquals(listOf("第二条"), chat.messages().map { (it.body() as EMTextMessageBody).message })
    }

    @Test
    fun j59_aConversationIsReportedFromTheChat_anEmptyReportIsRefused() {
        login()
        val chat = openChat("kefu-j59")
        // The title's right button opens the report screen.
        chat.findViewById<View>(R.id.tvTitleRight)!!.performClick()
        val report = open(started().of(FeedbackActivity::class.java).single()) as FeedbackActivity
        assertEquals("举报", report.findViewById<TextView>(R.id.tvTitleText)!!.text.toString())

        // Three spaces count as empty, so the report is refused with a toast and the screen stays
        // open.
        report.findViewById<EditText>(R.id.edt_feedback)!!.setText("   ")
        report.findViewById<View>(R.id.tv_feedback)!!.performClick()
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast())
        assertFalse(report.isFinishing)

        // A report with text is accepted: the screen shows a toast and finishes.
        report.findViewById<EditText>(R.id.edt_feedback)!!.setText("虚假招聘信息")
        report.findViewById<View>(R.id.tv_feedback)!!.performClick()
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
        assertTrue(report.isFinishing)
    }

    @Test
    fun chatRows_aJobCardIsSentThenOpensItsPost_theRobotMenuSends_anEvaluationIsSent() {
        // The greeting's JSON carries two choice items; the second, "转人工", is the one tapped
        // later.
        System.setProperty("stub.kefu.robotwelcome",
            """{"ext":{"msgtype":{"choice":{"items":[{"name":"薪资怎么算"},{"name":"转人工"}]}}}}""")
        login()
        // a job's "沟通": the card is prepared, then the chat opens on it
        val host = launch(Activity::class.java)
        val job = CustomMessage().apply {
            // The salaries are doubles; the card shows them without decimals, so 5000.0 and 7000.0
            // appear as "5000-7000".
            postId = "post-2001"; postName = "普工"; salaryMin = 5000.0; salaryMax = 7000.0
            // hxServiceId names the agent the chat opens with.
            showCompanyName = "苏州优聘"; createTime = "1700000000000"; hxServiceId = "kefu-rows"
        }
        sendCustomMessage(host, job, "我想咨询这个职位")
        val chat = open(started().of(ChatActivity::class.java).single()) as ChatActivity

        val card = chat.row(0)
        assertEquals("普工", card.findViewById<TextView>(R.id.position_name)!!.text.toString())
        assertEquals("5000-7000", card.findViewById<TextView>(R.id.job_price)!!.text.toString())
        // Before the card is sent, its send button is visible; once the send succeeds, the button
        // becomes INVISIBLE.
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.send_position)!!.visibility)
        card.findViewById<View>(R.id.send_position)!!.performClick()
        TestServer.idle()
        assertEquals(Message.Status.SUCCESS, chat.messages()[0].status())
        val sentCard = chat.row(0)
        assertEquals(View.INVISIBLE, sentCard.findViewById<View>(R.id.send_position)!!.visibility)
        // A tap on the sent card opens the post, passing its postId as PARAM_FULLTIME.
        sentCard.performClick()
        assertEquals("post-2001", started().of(FulltimeDetailActivity::class.java).single()
            .getStringExtra(FulltimeDetailActivity.PARAM_FULLTIME))

        // the robot's menu above the messages: a tap sends the item
        val menu = chat.list().adapter.getView(0, null, chat.list())
        val items = menu.findViewById<RecyclerView>(R.id.recycler_track)!!
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.layout_sent_order)!!.visibility)
        assertEquals(2, items.adapter!!.itemCount)
        // Measuring and laying out the RecyclerView makes it create its view holders; without
        // this, findViewHolderForAdapterPosition would find none.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        items.layout(0, 0, 1080, items.measuredHeight)
        // Position 1 is "转人工", and the idle lets its send complete.
        items.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestServer.idle()
        assertEquals("转人工", (chat.messages().last().body() as EMTextMessageBody).message)

        // the agent asks for an evaluation: the row's button opens the rating, which is sent
        ChatClient.getInstance().chatManager().receiveMessage("kefu-rows", EMTextMessageBody("请评价"), EvaluationInfo())
        TestServer.idle()
        // The evaluation request is the newest message, in the list's last row.
        val evaluation = chat.row(chat.messages().size - 1)
        val button = evaluation.findViewById<TextView>(R.id.btn_eval)!!
        assertEquals("评价", button.text.toString())
        button.performClick()
        TestServer.idle()
        // The rating dialog is taken to be the last fragment added.
        val dialog = chat.supportFragmentManager.fragments.last().requireView()
        dialog.findViewById<View>(R.id.rb_bad)!!.performClick()
        dialog.findViewById<View>(R.id.btndialog)!!.performClick()
        TestServer.idle()
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        // After the rating is sent, no fragment is left visible.
        assertTrue(chat.supportFragmentManager.fragments.none { it.isVisible })
    }

    @Test
    fun chatRows_aGreetingWithoutAMenuShowsNone_aReceivedJobCardOpensItsPost() {
        login()
        // Both a plain-text greeting and JSON with an empty msgtype give no menu, so
        // layout_sent_order is GONE.
        for (greeting in listOf("您好，请问有什么可以帮您？", """{"ext":{"msgtype":{}}}""")) {
            System.setProperty("stub.kefu.robotwelcome", greeting)
            // Each pass opens a new chat, so the greeting set just before applies to it.
            val chat = openChat("kefu-greeting")
            val menu = chat.list().adapter.getView(0, null, chat.list())
            assertEquals(View.GONE, menu.findViewById<View>(R.id.layout_sent_order)!!.visibility)
        }

        System.clearProperty("stub.kefu.robotwelcome")
        val chat = openChat("kefu-card")
        // A VisitorTrack carrying a postId makes the received message a job card.
        ChatClient.getInstance().chatManager().receiveMessage("kefu-card", EMTextMessageBody("普工"),
            VisitorTrack().apply { content.put("postId", "post-2001") })
        TestServer.idle()
        // Drops the earlier starts, so the check below sees only what the tap opens.
        started()
        chat.row(0).performClick()
        assertEquals("post-2001", started().of(FulltimeDetailActivity::class.java).single()
            .getStringExtra(FulltimeDetailActivity.PARAM_FULLTIME))
    }
}
