package com.jalnero.library_common.base.util;

import android.content.Context;

/**
 * dp and sp in pixels of the screen, rounded.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
