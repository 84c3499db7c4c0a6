package com.jalnero.fasttopost.hx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Chronometer whose ticking does not depend on the window's real visibility.
 */
public class MyChronometer extends Chronometer {
    public MyChronometer(Context context)
    {
        super(context);
    }

    public MyChronometer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // Always report the window as visible so the chronometer keeps ticking
    protected void onWindowVisibilityChanged(int visibility)
    {
        // The real visibility argument is discarded.
        super.onWindowVisibilityChanged(VISIBLE);
    }
}
