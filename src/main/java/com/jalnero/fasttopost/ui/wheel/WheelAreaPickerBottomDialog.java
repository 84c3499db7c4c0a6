/*
 * Province / city / district picker with three wheels. The constructor parses province.json once,
 * and each wheel's list depends on the selection in the wheel to its left. Changing the province
 * refills the cities and then the districts; changing the city refills the districts. Each refill
 * selects the first entry, and the getters use the wheel values as indexes into the lists.
 */
package com.jalnero.fasttopost.ui.wheel;

import android.app.Activity;
import android.widget.NumberPicker;

import com.jalnero.fasttopost.ui.wheel.model.Area;
import com.jalnero.fasttopost.ui.wheel.model.City;
import com.jalnero.fasttopost.ui.wheel.model.Province;
import com.jalnero.fasttopost.util.LocalJsonResolutionUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 底部省市区滚轮选择，数据来自 assets/province.json
 */
public class WheelAreaPickerBottomDialog extends WheelBottomDialog implements IWheelAreaPicker {

    public interface OnPickerAreaListener {
        void onPickerArea(IWheelAreaPicker picker);
    }

    private final List<Province> provinces;
    private final NumberPicker wheelProvince;
    private final NumberPicker wheelCity;
    private final NumberPicker wheelArea;
    private OnPickerAreaListener listener;

    public WheelAreaPickerBottomDialog(Activity activity) {
        super(activity);
        // Arrays.asList gives a fixed-size view of the parsed array; the list is only read after
        // this.
        provinces = Arrays.asList(LocalJsonResolutionUtils.INSTANCE.JsonToObject(
                LocalJsonResolutionUtils.INSTANCE.getJson(activity, "province.json"), Province[].class));
        // Wheels are added left to right, so this order is also their order on screen.
        wheelProvince = addWheel();
        wheelCity = addWheel();
        wheelArea = addWheel();
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        setWheelTexts(wheelProvince, names);
        fillCities();
        wheelProvince.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities());
        wheelCity.setOnValueChangedListener((picker, oldVal, newVal) -> fillAreas());
    }

    /**
     * Rebuilds the city wheel from the selected province and then the districts, so the district
     * wheel never keeps entries from a previous city.
     */
    private void fillCities() {
        List<City> cities = getProvince().getCitys();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        setWheelTexts(wheelCity, names);
        fillAreas();
    }

    private void fillAreas() {
        List<Area> areas = getCity().getDistricts();
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getName();
        }
        setWheelTexts(wheelArea, names);
    }

    public void setOnPickerAreaListener(OnPickerAreaListener listener) {
        this.listener = listener;
    }

    @Override
    public Province getProvince() {
        // The wheel value serves as the list index, because setWheelTexts sets the minimum to 0
        // with one text per index.
        return provinces.get(wheelProvince.getValue());
    }

    @Override
    public City getCity() {
        return getProvince().getCitys().get(wheelCity.getValue());
    }

    @Override
    public Area getArea() {
        return getCity().getDistricts().get(wheelArea.getValue());
    }

    /**
     * 选中区编码为 [areaCode] 的省市区；找不到时不变
     */
    @Override
    public void setSelectPositionByCode(String areaCode) {
        // Scans every district of every city of every province and stops at the first code that
        // matches, so the earliest entry in file order wins when codes repeat.
        for (int p = 0; p < provinces.size(); p++) {
            List<City> cities = provinces.get(p).getCitys();
            for (int c = 0; c < cities.size(); c++) {
                List<Area> areas = cities.get(c).getDistricts();
                for (int a = 0; a < areas.size(); a++) {
                    if (areas.get(a).getCode().equals(areaCode)) {
                        wheelProvince.setValue(p);
                        // NumberPicker.setValue fires no change listener, so the refills are
                        // called by hand. Each refill comes after its parent's value is set and
                        // before its own value is set; otherwise the new value would be clamped to
                        // the old list's range.
                        fillCities();
                        wheelCity.setValue(c);
                        fillAreas();
                        wheelArea.setValue(a);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public String getSSQ() {
        // Joins the names with no separator, e.g. "P" + "C" + "D" gives "PCD"; getSSQCode joins
        // the three codes with commas instead.
        return getProvince().getName() + getCity().getName() + getArea().getName();
    }

    @Override
    public String getSSQCode() {
        return getProvince().getCode() + "," + getCity().getCode() + "," + getArea().getCode();
    }

    /**
     * @param wheelType 0 省，1 市，2 区
     */
    @Override
    public void setItemTextSize(int wheelType, float textSize) {
        NumberPicker[] wheels = {wheelProvince, wheelCity, wheelArea};
        // wheelType indexes this array, so only 0 to 2 are valid.
        setWheelTextSize(wheels[wheelType], textSize);
    }

    @Override
    public void setItemTextSize(float textSize) {
        setWheelTextSize(wheelProvince, textSize);
        setWheelTextSize(wheelCity, textSize);
        setWheelTextSize(wheelArea, textSize);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onPickerArea(this);
        }
    }
}
