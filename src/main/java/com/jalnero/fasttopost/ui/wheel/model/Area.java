/*
 * District entry parsed from province.json; its name is shown on the wheel, and
 * setSelectPositionByCode matches its code.
 */
package com.jalnero.fasttopost.ui.wheel.model;

/**
 * 区（province.json 里城市的 districts 一项）
 */
public class Area {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
