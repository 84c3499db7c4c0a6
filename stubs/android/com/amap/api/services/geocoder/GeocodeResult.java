// Stand-in for the AMap search SDK (not in the build, see core.AMapException): a geocode answer (this
// stand-in only reverse-geocodes, so none is made).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
