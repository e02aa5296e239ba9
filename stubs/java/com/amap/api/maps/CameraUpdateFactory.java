// Stand-in for AMap's map SDK (a native map renderer that can't run here): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, null, 0);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, null, bounds, padding);
    }
}
