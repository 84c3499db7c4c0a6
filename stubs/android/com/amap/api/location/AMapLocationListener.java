// Stand-in for the AMap location SDK (not in the build, see AMapLocationClient): told of each fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
