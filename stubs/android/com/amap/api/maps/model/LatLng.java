// Stand-in for the AMap SDK (com.amap.api:navi-3dmap is served but needs AMap's network here, so it is
// not in the build): a latitude / longitude pair.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
