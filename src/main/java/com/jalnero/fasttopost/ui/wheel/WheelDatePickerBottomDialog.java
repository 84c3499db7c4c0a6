/*
 * Year / month / day picker whose wheel values are the date numbers themselves. Whenever the year
 * or the month changes, updateDays sets the day wheel's maximum to the length of the selected
 * month. The picker opens on today, within a range that runs from a hundred years back to the
 * current year.
 */
package com.jalnero.fasttopost.ui.wheel;

import android.app.Activity;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 底部年月日滚轮选择
 */
public class WheelDatePickerBottomDialog extends WheelBottomDialog implements IWheelDatePicker {

    public interface OnPickerDateListener {
        void onPickerDate(IWheelDatePicker picker);
    }

    private final NumberPicker wheelYear;
    private final NumberPicker wheelMonth;
    private final NumberPicker wheelDay;
    private OnPickerDateListener listener;

    public WheelDatePickerBottomDialog(Activity activity) {
        super(activity);
        wheelYear = addWheel();
        wheelMonth = addWheel();
        wheelDay = addWheel();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setYearRange(year - 100, year);
        wheelMonth.setMinValue(1);
        wheelMonth.setMaxValue(12);
        wheelDay.setMinValue(1);
        wheelYear.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        wheelMonth.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        setSelectPositionByDate(new Date());
    }

    /**
     * 月份变化后，日的范围跟着变
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 is set so that setting the month cannot roll over, as the 31st would in February;
        // getActualMaximum then gives 28 or 29 for February depending on the leap year.
        calendar.set(getYear(), getMonth() - 1, 1);
        wheelDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setOnPickerDateListener(OnPickerDateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setYearRange(int startYear, int endYear) {
        wheelYear.setMinValue(startYear);
        wheelYear.setMaxValue(endYear);
        updateDays();
    }

    /**
     * 年份超出范围时停在最近的一端
     */
    @Override
    public void setSelectPositionByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wheelYear.setValue(calendar.get(Calendar.YEAR));
        // The month wheel holds 1 to 12 while Calendar counts months from 0, hence +1 here and -1
        // wherever a calendar is built.
        wheelMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // setValue fires no change listener, so the day range is updated by hand before the day is
        // set; this way the 31st is not clamped to the previous month's 30.
        updateDays();
        wheelDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public int getYear() {
        return wheelYear.getValue();
    }

    @Override
    public int getMonth() {
        return wheelMonth.getValue();
    }

    @Override
    public int getDay() {
        return wheelDay.getValue();
    }

    @Override
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, so the result is midnight of the chosen day in the
        // default time zone.
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, getDay());
        return calendar.getTime();
    }

    @Override
    public String getStringDate(String pattern) {
        // A fixed locale keeps month and day names in the output independent of the device
        // language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(getDate());
    }

    /**
     * @param wheelType 0 年，1 月，2 日
     */
    @Override
    public void setItemTextSize(int wheelType, float textSize) {
        NumberPicker[] wheels = {wheelYear, wheelMonth, wheelDay};
        // wheelType indexes this array, so only 0 to 2 are valid.
        setWheelTextSize(wheels[wheelType], textSize);
    }

    @Override
    public void setItemTextSize(float textSize) {
        setWheelTextSize(wheelYear, textSize);
        setWheelTextSize(wheelMonth, textSize);
        setWheelTextSize(wheelDay, textSize);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onPickerDate(this);
        }
    }
}
