// Stand-in for AMap's search service (reverse geocoding on AMap's servers, not reachable here): a geocode answer (never produced here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
