// Stand-in for AMap's map SDK (a native map renderer that can't run here): one camera change; unset parts are null.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng latLng;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng latLng, Float zoom, LatLngBounds bounds, int padding) {
        this.latLng = latLng;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Float getZoom() {
        return zoom;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }
}
