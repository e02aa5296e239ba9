// Stand-in for AMap's map SDK (a native map renderer that can't run here): a plain light view that
// draws its AMap's polylines and markers fitted to its size.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFF2EFE9);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * onCreate, onResume, onPause and onSaveInstanceState do nothing here, whereas AMap's MapView
     * needs these lifecycle calls to create and run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only stops the GPS updates that setMyLocationEnabled started.
     */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LatLng> all = new ArrayList<>();
        for (PolylineOptions line : map.getPolylines()) all.addAll(line.getPoints());
        for (Marker m : map.getMarkers()) if (m.getPosition() != null) all.add(m.getPosition());
        if (all.isEmpty()) return;
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        float pad = 40, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        double scale = Math.min(w / Math.max(maxLon - minLon, 1e-6), h / Math.max(maxLat - minLat, 1e-6));
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> pts = line.getPoints();
            for (int i = 1; i < pts.size(); i++) {
                LatLng a = pts.get(i - 1), b = pts.get(i);
                canvas.drawLine(x(a, minLon, scale, pad), y(a, maxLat, scale, pad),
                        x(b, minLon, scale, pad), y(b, maxLat, scale, pad), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
        for (Marker m : map.getMarkers()) {
            if (m.getPosition() != null) {
                canvas.drawCircle(x(m.getPosition(), minLon, scale, pad), y(m.getPosition(), maxLat, scale, pad), 12, paint);
            }
        }
    }

    private static float x(LatLng p, double minLon, double scale, float pad) {
        return (float) (pad + (p.longitude - minLon) * scale);
    }

    private static float y(LatLng p, double maxLat, double scale, float pad) {
        return (float) (pad + (maxLat - p.latitude) * scale);
    }
}
