// Stand-in for the AMap search SDK (com.amap.api:search is served but its geocoding needs AMap's network
// service, which cannot be reached here, so it is not in the build). A reverse geocode answers, on the
// main thread with code 1000 (success), the address "<city> (<lat>,<lng>)": the city of the setting
// -Dstub.location=lat,lng,city,adcode and the queried point (only the point when the setting is absent).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        String point = String.format(Locale.US, "(%.6f,%.6f)", p.getLatitude(), p.getLongitude());
        String setting = System.getProperty("stub.location");
        String[] f = setting == null ? new String[0] : setting.split(",", -1);
        final String address = f.length >= 3 ? f[2].trim() + " " + point : point;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 1000);
                }
            }
        });
    }
}
