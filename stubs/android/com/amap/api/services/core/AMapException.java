// Stand-in for the AMap search SDK (com.amap.api:search is served but needs AMap's network, so it is not
// in the build): a search failure.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
