package com.jalnero.fasttopost.messages

import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.jalnero.fasttopost.ScreenTest
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import org.junit.After
import org.junit.Before

/** What the messages tests share: the server replacement, permissions allowed, screens and chat closed afterwards. */
abstract class MessagesBase : ScreenTest() {

    @Before
    fun startServer() {
        TestServer.start()
        allowPermissions()
    }

    @After
    fun cleanUp() {
        closeScreens()
        ChatClient.getInstance().logout(false, null)
        UserInfoStore.clearUserInfo()
    }

    /** Logs in as a seed user, and into the chat as that user, as the login screens do. */
    protected fun login(token: String = "seed-token-10001") {
        TestServer.login(token)
        val id = UserInfoStore.baseInfo!!.clientUserId
        ChatClient.getInstance().login(id, id, object : Callback {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String) {}
            override fun onProgress(progress: Int, status: String) {}
        })
    }
}
