// Stand-in for the Google Maps SDK's Projection: maps between the map view and the globe for
// one camera position, using Web Mercator (the world is 256 * 2^zoom dp wide). It is a snapshot
// taken when GoogleMap.getProjection() is called, so it can be read from any thread.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int widthPx;
    private final int heightPx;
    private final float density;
    private final VisibleRegion visibleRegion;

    Projection(LatLng target, float zoom, int widthPx, int heightPx, float density) {
        this.worldSize = 256 * Math.pow(2, zoom);
        this.centerX = toWorldX(target.longitude);
        this.centerY = toWorldY(target.latitude);
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.density = density;
        this.visibleRegion = new VisibleRegion(computeBounds());
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    /** Screen position of a point, in px from the view's top-left corner. */
    Point toScreenLocation(LatLng point) {
        double dx = toWorldX(point.longitude) - centerX;
        // Takes the nearest copy of the point when the world repeats sideways.
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = toWorldY(point.latitude) - centerY;
        return new Point((int) Math.round(widthPx / 2.0 + dx * density),
                (int) Math.round(heightPx / 2.0 + dy * density));
    }

    private LatLngBounds computeBounds() {
        double halfWidth = widthPx / density / 2.0;
        double halfHeight = heightPx / density / 2.0;
        double north = toLatitude(Math.max(0, centerY - halfHeight));
        double south = toLatitude(Math.min(worldSize, centerY + halfHeight));
        double west;
        double east;
        if (2 * halfWidth >= worldSize) {
            west = -180;
            east = 180;
        } else {
            // When west ends up greater than east the region crosses the 180th meridian.
            west = wrapLongitude(toLongitude(centerX - halfWidth));
            east = wrapLongitude(toLongitude(centerX + halfWidth));
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    private double toWorldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double toWorldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    private double toLongitude(double x) {
        return x / worldSize * 360 - 180;
    }

    private double toLatitude(double y) {
        double n = Math.PI * (1 - 2 * y / worldSize);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private static double wrapLongitude(double longitude) {
        return ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
