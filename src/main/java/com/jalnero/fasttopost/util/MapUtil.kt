/*
 * Builds a route-planning deep link for one of three map apps and starts it restricted to that
 * app's package. Each open method appends the start only when hasStart allows it, then the
 * destination, and hands the string to open. Opening an app that is not installed throws
 * ActivityNotFoundException, so the matching install check comes first.
 */
package com.jalnero.fasttopost.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Route planning in the map apps installed on the phone (Amap, Baidu, Tencent). Coordinates are
 * GCJ-02, as Amap gives them. A start of 0.0, 0.0 means "from where I am": the map app then
 * starts from its own location fix.
 */
object MapUtil {
    private const val PACKAGE_GAODE = "com.autonavi.minimap"
    private const val PACKAGE_BAIDU = "com.baidu.BaiduMap"
    private const val PACKAGE_TENCENT = "com.tencent.map"

    fun isGdMapInstalled() = isInstalled(PACKAGE_GAODE)

    fun isBaiduMapInstalled() = isInstalled(PACKAGE_BAIDU)

    fun isTencentMapInstalled() = isInstalled(PACKAGE_TENCENT)

    fun openGaoDeNavi(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        // Amap gets the app's label as its source, URL-encoded like every name in these links.
        val uri = StringBuilder("amapuri://route/plan/?sourceApplication=").append(Uri.encode(appName(context)))
        if (hasStart(slat, slon)) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon)
            if (sname != null) uri.append("&sname=").append(Uri.encode(sname))
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
            .append("&dname=").append(Uri.encode(dname)).append("&dev=0&t=0")
        open(context, PACKAGE_GAODE, uri.toString())
    }

    fun openBaiDuNavi(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        val uri = StringBuilder("baidumap://map/direction?")
        if (hasStart(slat, slon)) {
            // Baidu takes each point as one value, latlng:lat,lon|name:text, encoded as a whole; a
            // null start name becomes empty.
            uri.append("origin=").append(Uri.encode("latlng:$slat,$slon|name:${sname ?: ""}")).append("&")
        }
        // coord_type tells Baidu the coordinates are GCJ-02.
        uri.append("destination=").append(Uri.encode("latlng:$dlat,$dlon|name:$dname"))
            .append("&coord_type=gcj02&mode=driving&src=").append(Uri.encode(context.packageName))
        open(context, PACKAGE_BAIDU, uri.toString())
    }

    fun openTencentMap(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        val uri = StringBuilder("qqmap://map/routeplan?type=drive")
        if (hasStart(slat, slon)) {
            // Tencent takes the name and the lat,lon coordinate as separate parameters.
            uri.append("&from=").append(Uri.encode(sname ?: "")).append("&fromcoord=").append(slat).append(",").append(slon)
        }
        uri.append("&to=").append(Uri.encode(dname)).append("&tocoord=").append(dlat).append(",").append(dlon)
            .append("&referer=").append(Uri.encode(appName(context)))
        open(context, PACKAGE_TENCENT, uri.toString())
    }

    /**
     * Only exactly 0.0, 0.0 means no start: (0.0, 116.4) still counts as one.
     */
    private fun hasStart(lat: Double, lon: Double) = lat != 0.0 || lon != 0.0

    private fun open(context: Context, packageName: String, uri: String) {
        // setPackage keeps the link from opening in any other app that handles the same scheme.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
        // A non-activity context has no task to start into, so the new-task flag is needed.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun appName(context: Context) = context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    private fun isInstalled(packageName: String): Boolean = try {
        Utils.context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
