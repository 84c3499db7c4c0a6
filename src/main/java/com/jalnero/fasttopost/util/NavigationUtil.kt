/*
 * Helpers for location features: a bottom dialog offering three external map apps for navigating
 * to one destination, a formatter for the straight-line distance from the stored user location to
 * a point, a search for the list entry nearest that location, and a builder for an AMap static map
 * image URL. The distance and nearest-address functions both read UserInfoStore.userLocation and
 * measure with AMapUtils.calculateLineDistance, so they need that location set beforehand; without
 * it they fall back to fixed results.
 */
package com.jalnero.fasttopost.util

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.model.bean.ProAddressInfoVO
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.dialog.BaseNiceDialog
import com.jalnero.fasttopost.ui.dialog.NiceDialog
import com.jalnero.fasttopost.ui.dialog.ViewConvertListener
import com.jalnero.fasttopost.ui.dialog.ViewHolder

/**
 * Shows the dialog through the given FragmentManager; latx and laty go to whichever MapUtil opener
 * the user picks as the destination's first and second coordinates, with mAddress as its name.
 */
fun showMapListDialog(context: Context, latx: Double, laty: Double, mAddress: String, supportFragmentManager: FragmentManager) {
    NiceDialog.init()
        .setLayoutId(R.layout.dialog_maplist)
        .setConvertListener(object : ViewConvertListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                val gaodeMap = holder.convertView.findViewById<View>(R.id.tvaMap) as TextView
                val bddMap = holder.convertView.findViewById<View>(R.id.tvBMap) as TextView
                val txMap = holder.convertView.findViewById<View>(R.id.tvTmap) as TextView
                val cancle = holder.convertView.findViewById<View>(R.id.tvCancle) as TextView
                // Each map button follows the same pattern: if MapUtil reports the app installed,
                // it opens navigation with an origin of 0.0, 0.0 and a null origin name, then
                // dismisses; otherwise it shows a short toast and leaves the dialog open so
                // another app can be chosen.
                gaodeMap.setOnClickListener(View.OnClickListener {
                    if (MapUtil.isGdMapInstalled()) {
                        MapUtil.openGaoDeNavi(context, 0.0, 0.0, null, latx, laty, mAddress);
                        dialog.dismiss()
                    } else {
                        Toast.makeText(context, "尚未安装高德地图", Toast.LENGTH_SHORT).show()
                    }
                })
                bddMap.setOnClickListener(View.OnClickListener {
                    if (MapUtil.isBaiduMapInstalled()) {
                        MapUtil.openBaiDuNavi(context, 0.0, 0.0, null, latx, laty, mAddress);
                        dialog.dismiss()
                    } else {
                        Toast.makeText(context, "尚未安装百度地图", Toast.LENGTH_SHORT).show()
                    }
                })
                txMap.setOnClickListener(View.OnClickListener {
                    if (MapUtil.isTencentMapInstalled()) {
                        MapUtil.openTencentMap(context, 0.0, 0.0, null, latx, laty, mAddress);
                        dialog.dismiss()
                    } else {
                        Toast.makeText(context, "尚未安装腾讯地图", Toast.LENGTH_SHORT).show()
                    }
                })
                cancle.setOnClickListener(View.OnClickListener { dialog.dismiss() })
            }
        })
        .setShowBottom(true)
        .setDimAmount(0.5f)
        .show(supportFragmentManager)

}

/**
 * Returns a display string for the distance in meters from the stored user location to (lat, lng);
 * a missing location or a stored latitude of zero or below yields "0.0km".
 */
fun setDistanceFormat(lat: Double, lng: Double): String {
    return if (UserInfoStore.userLocation?.lat == null || UserInfoStore.userLocation?.lng == null || UserInfoStore.userLocation?.lat!! <= 0) {
        "0.0km"
    } else {
        val userLocation = LatLng(
            UserInfoStore.userLocation!!.lat!!, UserInfoStore.userLocation?.lng!!
        )
        val place = LatLng(
            lat, lng
        )
        val distance = AMapUtils.calculateLineDistance(userLocation, place)
        // Buckets the meter value: 45.0 gives "<100m", 250.5 gives "250.50m", and 2500.0 is
        // divided by 1000 to give "2.50km".
        if (distance < 100 && distance >= 0) {
            "<100m"
        } else if (distance < 1000 && distance >= 100) {
            String.format("%.2f", distance) + "m"
        } else if (distance > 1000) {
            String.format("%.2f", distance / 1000) + "km"
        }
        else {
            "0.0km"
        }
    }
}

/**
 * Picks the entry with the smallest straight-line distance to the user; an empty list gives null,
 * and a single entry is returned without checking its coordinates or the user location.
 */
fun findNearestAddress(list: List<ProAddressInfoVO>): ProAddressInfoVO? {
    // 检查 list 是否为空
    if (list.isEmpty()) {
        return null
    }

    // 获取 list 的长度
    val n = list.size

    // 如果 list 的长度为 1，直接返回唯一的地点
    if (n == 1) {
        return list[0]
    }

    // 定义一个最小距离的常量
    var minDistance = Float.MAX_VALUE

    // 定义一个最近的地点的索引
    var nearestIndex = 0

    // Without a user location there is nothing to measure against, so the first entry is returned.
    if(UserInfoStore.userLocation?.lat!=null&& UserInfoStore.userLocation?.lng!=null) {
        // 遍历 list 的每个元素
        for (i in 0 until n) {
            // 获取当前地点的经纬度
            if (list[i].lat != null && list[i].lng != null) {
                val latitude = list[i].lat!!.toDouble()
                val longitude = list[i].lng!!.toDouble()
                val current = LatLng(latitude, longitude)

                // 计算当前地点到用户位置的直线距离，单位是米
                val distance = AMapUtils.calculateLineDistance(current,LatLng(UserInfoStore.userLocation?.lat!!,UserInfoStore.userLocation?.lng!!))

                // 如果当前距离小于最小距离，更新最小距离和最近的地点的索引
                if (distance < minDistance) {
                    minDistance = distance
                    nearestIndex = i
                }
            }
        }
    } else {
        return  list[0]
    }

    // 返回最近的地点
    return list[nearestIndex]
}


/**
 * Builds an AMap static map URL centered on the point, with longitude written before latitude,
 * zoom 18 and a 616 by 400 image size.
 */
fun  getMapToImage(lng: String,lat: String): String {
    val url = "https://restapi.amap.com/v3/staticmap?location=$lng,$lat" +
            "&zoom=18&size=616*400&key=YOUR_AMAP_KEY"
    return  url;
}
