package com.jalnero.fasttopost.shell

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import com.jalnero.fasttopost.ScreenTest
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.DetailActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric

/** What the shell's tests share: the server replacement, the user allowing permissions, screens closed afterwards. */
abstract class ShellBase : ScreenTest() {

    @Before
    fun startServer() {
        TestServer.start()
        val info = allowPermissions(PackageManager.GET_PROVIDERS)
        // As on a device, the manifest's content providers exist before the first screen (Robolectric makes them on first use).
        @Suppress("UNCHECKED_CAST")
        info.providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
    }

    @After
    fun cleanUp() {
        closeScreens()
        System.clearProperty("stub.location")
        if (System.clearProperty("stub.seed") != null) TestServer.reset()
    }

    protected val Intent.article: Article get() = getParcelableExtra(DetailActivity.PARAM_ARTICLE)!!

    /** The first start is over (agreement given, guide seen), as on every later launch. */
    protected fun laterLaunch() {
        UserInfoStore.setFirstAgree()
        UserInfoStore.isFirstStart()
    }
}
