// Stand-in for the Google Maps SDK's BitmapDescriptor: an opaque holder of a marker image,
// either a bitmap or a drawable resource resolved when the marker is shown.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** A bitmap is drawn at its pixel size; a resource is loaded with the given context. */
    Drawable toDrawable(Context context) {
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setTargetDensity(bitmap.getDensity());
            return drawable;
        }
        return context.getResources().getDrawable(resourceId, context.getTheme());
    }
}
