/*
 * Top-level entry parsed from province.json; its name fills the province wheel, and its citys list
 * fills the city wheel when it is selected.
 */
package com.jalnero.fasttopost.ui.wheel.model;

import java.util.List;

/**
 * 省（province.json 的一项）
 */
public class Province {
    private String name;
    private String code;
    private List<City> citys;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<City> getCitys() {
        return citys;
    }
}
