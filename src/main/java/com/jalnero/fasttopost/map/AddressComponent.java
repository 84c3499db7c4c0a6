/*
 * Holds one address split into twelve parts, each fixed at construction. The class has no getters,
 * so the values can only be reached by reading the fields themselves. Renaming a field therefore
 * changes the name the pages see.
 */
package com.jalnero.fasttopost.map;

/**
 * The parts of an address, named as the H5 pages read them (the names of the web map's geolocation result).
 */
public class AddressComponent {

    private final String province;
    private final String city;
    private final String citycode;
    private final String district;
    private final String adcode;
    private final String township;
    private final String street;
    private final String streetNumber;
    private final String neighborhood;
    private final String neighborhoodType;
    private final String building;
    private final String buildingType;

    /**
     * All twelve parameters are Strings in field order, so two swapped arguments still compile and
     * silently mislabel the parts; nulls are accepted as they are.
     */
    public AddressComponent(String province, String city, String citycode, String district, String adcode,
                            String township, String street, String streetNumber, String neighborhood,
                            String neighborhoodType, String building, String buildingType) {
        this.province = province;
        this.city = city;
        this.citycode = citycode;
        this.district = district;
        this.adcode = adcode;
        this.township = township;
        this.street = street;
        this.streetNumber = streetNumber;
        this.neighborhood = neighborhood;
        this.neighborhoodType = neighborhoodType;
        this.building = building;
        this.buildingType = buildingType;
    }
}
