/*
 * Setters only record settings and return this, for chaining. build() applies them to a new Dialog
 * holding the inflated layout. getDialog, findView, show and dismiss all use the dialog and view
 * that build() made, so build() must come first. Changes made after build() take effect only once
 * build() is called again, which makes a fresh dialog.
 */
package com.jalnero.library_common.util.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog showing a layout: set it up, build() it once, then show() / dismiss() it as often as needed.
 * setWidthScale gives the dialog's width as a share of the screen's.
 */
public class CommonDialog {

    private final Activity activity;
    private int layoutId;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Zero by default, which keeps the window's own width. For example, 0.8 on a 1080-pixel-wide
     * screen gives 864 pixels.
     */
    private float widthScale;
    private Dialog dialog;
    private View contentView;

    public CommonDialog(Activity activity) {
        this.activity = activity;
    }

    public CommonDialog setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public CommonDialog setWidthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    public CommonDialog build() {
        dialog = new Dialog(activity);
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (widthScale > 0) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The cast cuts off the fraction, so 0.75 of 1079 pixels, which is 809.25, becomes
            // 809.
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * widthScale);
            dialog.getWindow().setAttributes(params);
        }
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public void show() {
        // Skips showing while the activity is finishing, so the call does nothing then.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Dismisses only while showing, so repeated calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
