package com.jalnero.fasttopost.ui.wheel;

import com.jalnero.fasttopost.ui.wheel.model.Area;
import com.jalnero.fasttopost.ui.wheel.model.City;
import com.jalnero.fasttopost.ui.wheel.model.Province;

/**
 * 地址PickerView的接口
 *
 */
public interface IWheelAreaPicker {
    /**
     * 获取选中的省
     *
     * @return 选中的省
     */
    Province getProvince();

    /**
     * 获取选中的市
     *
     * @return 选中的市
     */
    City getCity();

    /**
     * 获取选中的区
     *
     * @return
     */
    Area getArea();

    /**
     * 根据编码，匹配省市区
     *
     * @param areaCode
     */
    void setSelectPositionByCode(String areaCode);

    /**
     * 获取选择的省市区
     *
     * @return
     */
    String getSSQ();

    /**
     * 获取选择的省市区编号：code1,code2,code3
     *
     * @return
     */
    String getSSQCode();

    /**
     * 设置字体大小
     *
     * @param wheelType 要设置字体大小的type
     * @param textSize  要设置的字体大小
     */
    void setItemTextSize(int wheelType, float textSize);

    /**
     * 设置省市区字体大小
     *
     * @param textSize 要设置的字体大小
     */
    void setItemTextSize(float textSize);
}
