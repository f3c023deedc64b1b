// Stand-in for the Google Maps SDK's BitmapDescriptorFactory: makes marker images.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapDescriptorFactory {

    private static BitmapDescriptor defaultIcon;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    /** The image of a marker added without an icon: a small solid red bitmap. */
    static synchronized BitmapDescriptor defaultIcon() {
        if (defaultIcon == null) {
            Bitmap bitmap = Bitmap.createBitmap(24, 36, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            defaultIcon = new BitmapDescriptor(bitmap, 0);
        }
        return defaultIcon;
    }
}
