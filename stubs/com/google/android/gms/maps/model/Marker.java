// Stand-in for the Google Maps SDK's Marker: a marker added to a GoogleMap. Equality is identity.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Marker {

    private final Runnable onChange;
    private final Runnable onRemove;
    private volatile LatLng position;
    private volatile String title;
    private volatile String snippet;
    private volatile BitmapDescriptor icon;
    private volatile boolean visible = true;
    private volatile boolean infoWindowShown;

    /**
     * Stand-in plumbing, used by GoogleMap.addMarker: onChange runs after every change that
     * affects how the marker is drawn, onRemove when the marker is removed.
     */
    public Marker(MarkerOptions options, Runnable onChange, Runnable onRemove) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        onChange.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** A null icon means the default image. */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public void remove() {
        infoWindowShown = false;
        onRemove.run();
    }

    /** Only sets a flag; no info window is drawn. */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Stand-in plumbing, used by GoogleMap to draw the marker: its icon or the default one. */
    public Drawable getIconDrawable(Context context) {
        BitmapDescriptor descriptor = icon;
        if (descriptor == null) {
            descriptor = BitmapDescriptorFactory.defaultIcon();
        }
        return descriptor.toDrawable(context);
    }
}
