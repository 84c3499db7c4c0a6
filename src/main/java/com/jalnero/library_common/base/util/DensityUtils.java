/*
 * Forwards dip2px and sp2px to DensityUtil's dp2px and sp2px with the same arguments, so results
 * are rounded the same way.
 */
package com.jalnero.library_common.base.util;

import android.content.Context;

import com.jalnero.library_common.util.display.DensityUtil;

/**
 * The name LoginActivity uses for {@link DensityUtil}.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return DensityUtil.sp2px(context, sp);
    }
}
