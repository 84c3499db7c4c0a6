/*
 * Keeps the primary color as a fully opaque ARGB int.
 */
package com.jalnero.fasttopost.util;

public class ColorUtil {
    public static final int COLOR_PRIMARY = 0xFFF56262;
}
