/*
 * City entry parsed from province.json; its name fills the city wheel, and its districts fill the
 * district wheel when this city is selected.
 */
package com.jalnero.fasttopost.ui.wheel.model;

import java.util.List;

/**
 * 市（province.json 里省的 citys 一项）
 */
public class City {
    private String name;
    private String code;
    private List<Area> districts;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<Area> getDistricts() {
        return districts;
    }
}
