package com.jalnero.fasttopost.map;

/**
 * A position for the H5 pages.
 */
public class LatLng {

    private final double lat;
    private final double lng;

    public LatLng(double latitude, double longitude) {
        lat = latitude;
        lng = longitude;
    }
}
