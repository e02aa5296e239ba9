// Stand-in for AMap's map SDK (a native map renderer that can't run here): an icon, as a bitmap or a resource id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Null for an icon made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** 0 for an icon made from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
