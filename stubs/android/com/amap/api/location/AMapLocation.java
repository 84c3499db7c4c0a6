// Stand-in for the AMap location SDK (not in the build, see AMapLocationClient): a fix (an
// android.location.Location) with its address parts, or an error code (0 = success).
package com.amap.api.location;

import android.location.Location;

/**
 * Fields are package-private with no setters; AMapLocationClient sets errorCode and errorInfo, or
 * city, adCode and address, and the rest keep these defaults.
 */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String address = "";
    String street = "";
    String streetNum = "";
    int locationType;
    String locationDetail = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getLocationDetail() {
        return locationDetail;
    }
}
