// Stand-in for the AMap SDK (not in the build, see model.LatLng): the privacy consent the SDK asks for
// (nothing to record here).
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
