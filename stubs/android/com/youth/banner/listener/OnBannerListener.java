// Stand-in for the youth5201314 Banner 1.4.x library (not served here): click on a banner image.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position indexes the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
