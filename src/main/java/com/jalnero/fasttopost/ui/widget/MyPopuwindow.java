package com.jalnero.fasttopost.ui.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose full-height forms (MATCH_PARENT, or -2001) fill the screen below the anchor:
 * from Android 7 showAsDropDown would otherwise cover the whole screen, anchor included.
 */
public class MyPopuwindow extends PopupWindow {
    public static final int HEIGHT_BELOW_ANCHOR = -2001;

    private final boolean fillBelowAnchor;

    public MyPopuwindow(View contentView, int width, int height) {
        super(contentView, width, height == HEIGHT_BELOW_ANCHOR ? ViewGroup.LayoutParams.MATCH_PARENT : height);
        fillBelowAnchor = height == HEIGHT_BELOW_ANCHOR || height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (fillBelowAnchor) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
