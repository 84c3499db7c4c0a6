/*
 * One-wheel picker over a list of strings. setData copies the list and fills the wheel,
 * setSelectPosition moves to a matching entry, and confirm reports the wheel value as a position
 * in that copy.
 */
package com.jalnero.fasttopost.ui.wheel;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部单列滚轮选择
 */
public class WheelPickerBottomDialog extends WheelBottomDialog implements IWheelPicker {

    public interface OnWheelPickerListener {
        void onWheelPicker(IWheelPicker picker, Object item, String selected, int position);
    }

    private final NumberPicker wheel;
    private List<String> data = new ArrayList<>();
    private OnWheelPickerListener listener;

    public WheelPickerBottomDialog(Activity activity) {
        super(activity);
        wheel = addWheel();
    }

    @Override
    public void setData(List<String> data) {
        // The list is copied, so later changes to the caller's list cannot make it disagree with
        // the wheel.
        this.data = new ArrayList<>(data);
        setWheelTexts(wheel, this.data.toArray(new String[0]));
    }

    @Override
    public void setSelectPosition(String currentText) {
        // The first match wins; text that is not in the list leaves the selection as it was.
        int position = data.indexOf(currentText);
        if (position >= 0) {
            wheel.setValue(position);
        }
    }

    public void setOnWheelPickerListener(OnWheelPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // With no data the wheel shows a single blank entry, so nothing is reported.
        if (listener != null && !data.isEmpty()) {
            int position = wheel.getValue();
            listener.onWheelPicker(this, data.get(position), data.get(position), position);
        }
    }
}
