/*
 * Builds a Dialog anchored at the bottom of the screen from dialog_wheel_bottom, and lets
 * subclasses add NumberPicker columns to its wheel row. Cancel only dismisses the dialog; confirm
 * dismisses it and then calls the subclass's onConfirm.
 */
package com.jalnero.fasttopost.ui.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalnero.fasttopost.R;

/**
 * The bottom dialog the wheel pickers share: cancel / title / confirm over a row of NumberPicker
 * wheels.
 */
abstract class WheelBottomDialog {
    protected final Activity activity;
    private final Dialog dialog;
    private final TextView tvTitle;
    private final LinearLayout llWheels;

    WheelBottomDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wheel_bottom);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width at the foot of the screen and as tall as its content, over a transparent
            // window background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tvTitle = dialog.findViewById(R.id.tvWheelTitle);
        llWheels = dialog.findViewById(R.id.llWheels);
        dialog.findViewById(R.id.tvWheelCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvWheelConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm();
        });
    }

    /**
     * 确定：把选中的结果交给监听
     */
    protected abstract void onConfirm();

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        // Blocks focus on the picker's inner text field, so the wheel scrolls but no keyboard
        // opens to type a value.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Keeps the list from looping from its last item back to its first.
        wheel.setWrapSelectorWheel(false);
        // Width 0 with weight 1 splits the row equally, so three wheels each take a third.
        llWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * 用文字填满滚轮，选中第一项
     */
    protected static void setWheelTexts(NumberPicker wheel, String[] texts) {
        // The old texts go first: a shorter array would not cover the old maximum.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty array still gets a range of 0 to 0 and a single blank text, because the
        // displayed values must cover every value in the range.
        wheel.setMaxValue(Math.max(texts.length - 1, 0));
        wheel.setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
        wheel.setValue(0);
    }

    protected static void setWheelTextSize(NumberPicker wheel, float textSize) {
        // NumberPicker.setTextSize exists only from API 29 (Android 10); on older systems the size
        // stays as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Converts sp to pixels for the current display; e.g. 16 sp at a scaled density of 3
            // gives 48 px.
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    wheel.getResources().getDisplayMetrics()));
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void show() {
        dialog.show();
    }
}
