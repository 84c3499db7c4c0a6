package com.jalnero.fasttopost.legacy

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.view.ViewGroup
import com.jalnero.fasttopost.AdCache
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.advertise.AdvertiseActivirty
import com.jalnero.fasttopost.ui.advertise.AdvertiseDetailActivity
import com.jalnero.fasttopost.ui.login.LoginActivity
import com.jalnero.fasttopost.ui.start.GuideActivity
import com.jalnero.fasttopost.ui.start.StartActivity
import com.jalnero.fasttopost.ui.third.ThirdStartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J64: the transparent entry and the start screen it opens. */
@RunWith(RobolectricTestRunner::class)
class StartTest : LegacyBase() {

    @Test
    fun j64_theEntryStartsTheAppWhenItIsNotRunningAndTheFirstLaunchShowsTheGuide() {
        // the app already runs in a task of its own: the entry only closes
        val running = ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(app, LoginActivity::class.java) }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(running))
        assertTrue(launch(ThirdStartActivity::class.java).isFinishing)
        assertTrue(started().isEmpty())

        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(emptyList())
        assertTrue(launch(ThirdStartActivity::class.java).isFinishing)
        val start = launch(StartActivity::class.java, started().single())
        // about two seconds, then the server's start ads; on the first launch the guide comes first
        TestServer.idle(10000) { start.isFinishing }
        assertEquals(GuideActivity::class.java.name, started().single().component!!.className)
    }

    @Test
    fun laterLaunchesShowTheServersStartAdAndThenGoOnToLogin() {
        UserInfoStore.isFirstStart()
        val start = launch(StartActivity::class.java)
        TestServer.idle(10000) { start.isFinishing }
        val ad = started().single()
        assertEquals(AdvertiseActivirty::class.java.name, ad.component!!.className)
        // the ad picture was downloaded and kept for the next start, with its link
        assertEquals(AdCache.getCacheFile().path, ad.getStringExtra("image"))
        assertTrue(AdCache.getCacheFile().length() > 0)
        assertTrue(ad.getStringExtra("hyperlink")!!.endsWith("/h5/activity.html"))

        // a tap opens the ad's page over where the app goes on: login, nobody being signed in
        val screen = launch(AdvertiseActivirty::class.java, ad)
        screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        assertEquals(setOf(LoginActivity::class.java.name, AdvertiseDetailActivity::class.java.name),
            started().map { it.component!!.className }.toSet())
        assertTrue(screen.isFinishing)
    }
}
