// Stand-in for the youth5201314 Banner 1.4.x library (not served here): banner styles.
package com.youth.banner;

public class BannerConfig {
    /** A row of dots under the images, the current one highlighted. */
    public static final int CIRCLE_INDICATOR = 1;
}
