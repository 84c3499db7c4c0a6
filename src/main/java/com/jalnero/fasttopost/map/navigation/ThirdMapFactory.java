/*
 * Turns a map-app type string into a ThirdMap. Its navigate call passes both points to the
 * matching MapUtil method, using the Activity captured at creation.
 */
package com.jalnero.fasttopost.map.navigation;

import android.app.Activity;

import com.jalnero.fasttopost.util.MapUtil;

/**
 * Route planning in an installed map app (THIRD_MAP_AMAP, THIRD_MAP_BAIDUMAP, THIRD_MAP_QQMAP), through
 * MapUtil.
 */
public class ThirdMapFactory {

    public interface ThirdMap {
        void navigate(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude);
    }

    public static ThirdMap create(final Activity activity, String type) {
        // A null type throws NullPointerException from the String switch, and any other unknown
        // text throws IllegalArgumentException. Callers must pass one of the three constants
        // exactly.
        switch (type) {
            case "THIRD_MAP_AMAP":
                // For every app the start name is null and the destination name is empty, so only
                // the coordinates identify the route.
                return (fromLat, fromLng, toLat, toLng) -> MapUtil.INSTANCE.openGaoDeNavi(activity, fromLat, fromLng, null, toLat, toLng, "");
            case "THIRD_MAP_BAIDUMAP":
                return (fromLat, fromLng, toLat, toLng) -> MapUtil.INSTANCE.openBaiDuNavi(activity, fromLat, fromLng, null, toLat, toLng, "");
            case "THIRD_MAP_QQMAP":
                return (fromLat, fromLng, toLat, toLng) -> MapUtil.INSTANCE.openTencentMap(activity, fromLat, fromLng, null, toLat, toLng, "");
            default:
                throw new IllegalArgumentException("unknown map app: " + type);
        }
    }
}
