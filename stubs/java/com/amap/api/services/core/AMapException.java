// Stand-in for AMap's search service (reverse geocoding on AMap's servers, not reachable here): its error type.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
