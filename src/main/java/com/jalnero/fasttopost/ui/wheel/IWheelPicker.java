package com.jalnero.fasttopost.ui.wheel;

import java.util.List;

/**
 * 单列滚轮选择的接口
 */
public interface IWheelPicker {

    /**
     * 设置可选的文字
     */
    void setData(List<String> data);

    /**
     * 选中与文字相同的一项
     */
    void setSelectPosition(String currentText);
}
