// Stand-in for AMap's map SDK (a native map renderer that can't run here): nearest-point lookup on a track.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /** The index and point of the list nearest to point (null for an empty list). */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        // Longitude degrees shrink towards the poles; this is enough to compare nearby points.
        double k = Math.cos(Math.toRadians(point.latitude));
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            double dLat = p.latitude - point.latitude, dLon = (p.longitude - point.longitude) * k;
            double d = dLat * dLat + dLon * dLon;
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best < 0 ? null : new Pair<>(best, points.get(best));
    }
}
