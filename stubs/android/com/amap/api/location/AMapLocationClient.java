// Stand-in for the AMap location SDK. com.amap.api:navi-3dmap (which holds it) is served, but its location
// needs AMap's network service, which cannot be reached here, so it is not in the build. The device's fix
// is the setting -Dstub.location=lat,lng,city,adcode: each startLocation() gives one fix, on the main
// thread, unless stopLocation() came first. Without the setting the fix is error 13 (no position).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) listener.onLocationChanged(fix());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static AMapLocation fix() {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty("stub.location");
        String[] f = setting == null ? new String[0] : setting.split(",", -1);
        if (f.length < 4) {
            location.errorCode = 13;
            location.errorInfo = "no position (stub.location=lat,lng,city,adcode not set)";
            return location;
        }
        location.setLatitude(Double.parseDouble(f[0].trim()));
        location.setLongitude(Double.parseDouble(f[1].trim()));
        location.setTime(System.currentTimeMillis());
        location.city = f[2].trim();
        location.adCode = f[3].trim();
        location.address = location.city;
        return location;
    }
}
