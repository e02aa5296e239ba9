// Stand-in for AMap's search service (reverse geocoding on AMap's servers, not reachable here): answers a
// reverse-geocode query on the main thread with an address written from the query's coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;

import java.util.Locale;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int resultCode);

        void onGeocodeSearched(GeocodeResult result, int resultCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /** Throws until ServiceSettings has recorded the privacy notice as shown and agreed. */
    public GeocodeSearch(Context context) throws AMapException {
        if (!ServiceSettings.isPrivacyAgreed()) {
            throw new AMapException("隐私协议未同意");
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        final String address = String.format(Locale.CHINA, "纬度%.5f, 经度%.5f附近", p.getLatitude(), p.getLongitude());
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
