/*
 * Gets a single location fix through AMap for an Activity and reports the outcome through exactly
 * one LocationCallback method. startLocation runs its checks in order: the fine-location
 * permission, then whether GPS or network location is on, then whether the AMap client can be
 * built. The first check that fails answers the callback and ends the call. A new client is made
 * for each call and stops itself at its first result.
 */
package com.jalnero.fasttopost.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

/**
 * One location fix through AMap. Without the location permission, or with the phone's location service off,
 * the callback says so instead.
 */
public class LocationHelper {

    /**
     * Created eagerly; the class has no fields, so every caller shares the same stateless
     * instance.
     */
    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public interface LocationCallback {
        void onNoPermission();

        /**
         * startLocation always passes true for isFresh.
         */
        void onLocationChanged(AMapLocation location, boolean isFresh);

        void onError(String errorMsg);

        void onLocationServiceDisabled();
    }

    public void startLocation(Activity activity, final LocationCallback callback) {
        // Only ACCESS_FINE_LOCATION is checked, so a user who granted coarse location alone still
        // ends in onNoPermission.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onNoPermission();
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // One enabled provider is enough; only when both GPS and network are off does the callback
        // get onLocationServiceDisabled.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            callback.onLocationServiceDisabled();
            return;
        }
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(activity.getApplicationContext());
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null to onError.
            callback.onError(String.valueOf(e.getMessage()));
            return;
        }
        client.setLocationListener(location -> {
            // Stopping at the first result makes this a one-shot fix; without it the client would
            // keep calling the callback with new updates.
            client.stopLocation();
            // AMap reports success as error code 0; any other code sends the SDK's error text to
            // onError.
            if (location.getErrorCode() == 0) {
                callback.onLocationChanged(location, true);
            } else {
                callback.onError(location.getErrorInfo());
            }
        });
        client.startLocation();
    }
}
