package com.jalnero.fasttopost.money

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Ways into the area's screens the way a user gets there: from the app's main screen. */
object MoneyScreens {

    /** The main screen with one of its bottom tabs shown, after the tab's first data came back. */
    fun mainOnTab(tab: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = tab
        TestServer.idle(800)
        return main
    }

    /** Taps [view] on [from] and opens the screen it started, returning it once its data came back. */
    fun <T : Activity> open(from: Activity, view: View, cls: Class<T>): T {
        view.performClick()
        TestServer.idle(200)
        return started(from, cls)
    }

    /** Opens the screen [from] asked for last (checking it is a [cls]) and waits for its data. */
    fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        check(intent.component!!.className == cls.name) { "started ${intent.component!!.className}, not ${cls.name}" }
        val next = Robolectric.buildActivity(cls, intent).setup().get()
        TestServer.idle(800)
        return next
    }

    /** The first fragment of type [T] under [host], searching nested fragments too. */
    inline fun <reified T : Fragment> fragment(host: FragmentActivity): T =
        find(host.supportFragmentManager.fragments, T::class.java)
            ?: throw AssertionError("no ${T::class.java.simpleName} shown")

    fun <T : Fragment> find(list: List<Fragment>, cls: Class<T>): T? {
        for (f in list) {
            if (cls.isInstance(f)) return cls.cast(f)
            find(f.childFragmentManager.fragments, cls)?.let { return it }
        }
        return null
    }

    /** Lays [list] out on a tall screen so all of its rows are bound, as scrolling them into view would. */
    fun rows(list: RecyclerView): RecyclerView {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 6000)
        return list
    }

    /** The view of row [i] of [list] after laying it out. */
    fun row(list: RecyclerView, i: Int): View =
        rows(list).findViewHolderForAdapterPosition(i)?.itemView
            ?: throw AssertionError("no row $i of ${list.adapter?.itemCount}")
}
