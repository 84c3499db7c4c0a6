package com.jalnero.fasttopost.ui.advertise;

import android.app.Activity;

/**
 * Where to go once the start ad is over; finishes the given screen.
 */
public interface AdvertiseRouter {
    void route(Activity activity);
}
