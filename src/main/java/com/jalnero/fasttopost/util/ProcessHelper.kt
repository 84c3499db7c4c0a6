/*
 * Tells whether the code runs in the app's main process by finding the current pid among
 * ActivityManager's running processes and comparing that process's name with the package name,
 * which the main process uses as its name by default.
 */
package com.jalnero.fasttopost.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

fun isMainProcess(context: Context): Boolean {
    val mainProcessName = context.packageName
    val currentProcessName = context.currentProcessName()
    return mainProcessName == currentProcessName
}

private fun Context.currentProcessName(): String {
    val pid = Process.myPid() //获取当前进程的ID
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    //通过ActivityManager 获得系统里正在运行的activities
    //包括进程(Process)等、应用程序/包、服务、任务(Task)信息。
    for (process in am.runningAppProcesses) {
        if (process.pid == pid) { //匹配当前进程的ID 返回进程的名字
            return process.processName
        }
    }
    return ""
}
