// Stand-in for AMap's map SDK (a native map renderer that can't run here): keeps the camera changes,
// polylines and markers it is given; with my-location on, passes LocationManager's GPS fixes to the listener.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView mapView;
    private final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;
    private final LocationListener locationListener = location -> {
        if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdates.add(update);
        invalidate();
    }

    /**
     * Records the change at once, just like moveCamera; AMap's animateCamera instead moves the
     * camera in an animation over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Every camera change given to moveCamera/animateCamera, oldest first. */
    public List<CameraUpdate> getCameraUpdates() {
        return cameraUpdates;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        LocationManager lm = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            if (enabled) {
                long interval = myLocationStyle != null ? myLocationStyle.getInterval() : 1000;
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0f, locationListener, Looper.getMainLooper());
            } else {
                lm.removeUpdates(locationListener);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no GPS provider: the map shows no position.
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** Removes the polylines and markers; the camera stays. */
    public void clear() {
        polylines.clear();
        markers.clear();
        invalidate();
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        invalidate();
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** Redraws the map view. */
    public void invalidate() {
        mapView.postInvalidate();
    }
}
