package com.jalnero.fasttopost.ui.wheel;

import java.util.Date;

/**
 * Date picker with year, month and day wheels. The single-argument setItemTextSize applies one
 * size to all three wheels.
 */
public interface IWheelDatePicker {

    /**
     * 设置日期的范围
     * @param startYear 年份开始的位置
     * @param endYear   年份结束为止
     */
    void setYearRange(int startYear, int endYear);

    /**
     * 根据date，设置年月日的位置
     *
     * @param date 设置选中的日期,默认今天
     */
    void setSelectPositionByDate(Date date);

    /**
     * 获取选中的年
     *
     * @return 选中的年份
     */
    int getYear();

    /**
     * 获取选中的月
     *
     * @return 选中的月
     */
    int getMonth();

    /**
     * 获取选中的日
     *
     * @return 选中的日
     */
    int getDay();

    /**
     * 获取选中的年月日日期
     *
     * @return 选中的年月日日期
     */
    Date getDate();

    /**
     * 获取选中的年月日日期
     *
     * @return 选中的年月日日期
     */
    String getStringDate(String pattern);

    /**
     * 设置字体大小
     *
     * @param wheelType 要设置字体大小的type
     * @param textSize  要设置的字体大小
     */
    void setItemTextSize(int wheelType, float textSize);

    /**
     * 设置年月日字体大小
     *
     * @param textSize 要设置的字体大小
     */
    void setItemTextSize(float textSize);
}
