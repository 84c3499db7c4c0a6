package com.jalnero.fasttopost.ui.wheel;

import java.util.Date;

/**
 * Time picker with hour and minute wheels plus an optional second wheel. setShowSecond changes the
 * format that getStringTime returns.
 */
public interface IWheelTimePicker {

    /**
     * 设置是否显示秒：hh:mm 或 hh:mm:ss
     *
     * @param isShow
     */
    void setShowSecond(boolean isShow);

    /**
     * 根据date，设置时分秒的位置
     *
     * @param date 设置选中的时间,默认当前时间
     */
    void setSelectPositionByDate(Date date);

    /**
     * 是否显示秒
     *
     * @return true为显示秒，格式为hh:mm:ss;false为不显示秒，格式为hh:mm
     */
    boolean isShowSecond();

    /**
     * 获取选中的小时
     *
     * @return 选中的小时
     */
    int getHour();

    /**
     * 获取选中的分钟
     *
     * @return 选中的分钟
     */
    int getMinute();


    /**
     * 获取选中的秒
     *
     * @return 选中的秒
     */
    int getSecond();


    /**
     * 获取选中的日期
     *
     * @return 选中的日期 格式为hh:mm:ss(showSecond为true)或hh:mm(showSecond为false)
     */
    String getStringTime();


    /**
     * 设置字体大小
     *
     * @param wheelType 要设置字体大小的type
     * @param textSize  要设置的字体大小
     */
    void setItemTextSize(int wheelType, float textSize);

    /**
     * 设置时间字体大小
     *
     * @param textSize 要设置的字体大小
     */
    void setItemTextSize(float textSize);
}
