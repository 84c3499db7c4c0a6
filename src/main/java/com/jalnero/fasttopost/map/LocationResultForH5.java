/*
 * Bundles one location fix and its address for the H5 pages as an immutable value with no getters.
 * The pages therefore see the field names. location_type keeps its underscore for that reason,
 * even though the constructor parameter is camel-cased.
 */
package com.jalnero.fasttopost.map;

/**
 * A location fix for the H5 pages, named as the web map's geolocation result.
 */
public class LocationResultForH5 {

    private final LatLng position;
    private final float accuracy;
    private final String location_type;
    private final String message;
    /**
     * isConverted is a boxed Boolean and may be null, unlike accuracy, which is a primitive float.
     */
    private final Boolean isConverted;
    private final String info;
    private final String formattedAddress;
    private final AddressComponent addressComponent;

    public LocationResultForH5(LatLng position, float accuracy, String locationType, String message,
                               Boolean isConverted, String info, String formattedAddress,
                               AddressComponent addressComponent) {
        this.position = position;
        this.accuracy = accuracy;
        this.location_type = locationType;
        this.message = message;
        this.isConverted = isConverted;
        this.info = info;
        this.formattedAddress = formattedAddress;
        this.addressComponent = addressComponent;
    }
}
