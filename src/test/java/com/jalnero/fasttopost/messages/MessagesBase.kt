package com.jalnero.fasttopost.messages

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the messages tests share: the server replacement, permissions allowed, screens and chat closed afterwards. */
abstract class MessagesBase {
    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        TestServer.start()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
    }

    @After
    fun closeScreens() {
        // The app's ActivityHelper outlives a test: leave no screen of this one in it.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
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

    protected fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = controller(cls, intent).get()

    /** Creates and shows the screen; it is closed after the test. */
    protected fun <T : Activity> controller(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        TestServer.idle()
        return controller
    }

    /** Opens the screen [intent] starts, as the system would. */
    @Suppress("UNCHECKED_CAST")
    protected fun open(intent: Intent): Activity =
        launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /** Runs the app until [done], at most 3 s. */
    protected fun waitFor(done: () -> Boolean) = TestServer.idle(3000, done)

    /** The app's screens started since the last call. */
    protected fun started(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component?.packageName == app.packageName }.toList()

    protected fun List<Intent>.of(cls: Class<*>): List<Intent> = filter { it.component?.className == cls.name }
}
