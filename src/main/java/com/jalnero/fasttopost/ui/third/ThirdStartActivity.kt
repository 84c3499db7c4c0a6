/*
 * Serves as an invisible entry point that shows an empty, fully transparent view, opens
 * StartActivity only when no other task of this package appears in the running-task list, and then
 * finishes itself. onCreate calls isAppRunning before deciding whether to launch.
 */
package com.jalnero.fasttopost.ui.third

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.jalnero.fasttopost.ui.start.StartActivity

/**
 * 透明的启动入口页面
 * 应用程序未运行时跳转至启动页面，然后结束本页面。
 */
class ThirdStartActivity:AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //页面不显示任何内容
        setContentView(View(this))
        //背景透明
        findViewById<View>(android.R.id.content).alpha = 0f
        //应用程序未运行时跳转至启动页面
        if (!isAppRunning()){
            startActivity(Intent(this@ThirdStartActivity,StartActivity::class.java))
        }
        // Runs in both branches, so this page never stays on the back stack.
        finish()
    }

    //检测本应用程序是否已有其他任务在运行
    private fun isAppRunning():Boolean{
        var className = this@ThirdStartActivity.javaClass.name
        var packageName = packageName
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only up to 15 running tasks are inspected, and an empty list counts as not running.
        val lists = activityManager.getRunningTasks(15)
        if (lists.isEmpty()){
            return false
        }
        for (l in lists){
            if (l.baseActivity != null){
                // A task whose base activity is this entry page is skipped, so this page's own
                // launch never counts as the app already running.
                if (className == l.baseActivity.className){
                    continue
                }
                if (packageName == l.baseActivity.packageName){
                    return true
                }
            }
        }
        return false
    }
}
