// Stand-in for the Google Maps SDK's GoogleMap: keeps the camera and the markers in memory and
// shows each visible marker as a clickable ImageView in the map's view. No map tiles are drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Side of a marker view whose icon has no size of its own, in dp. */
    private static final int FALLBACK_ICON_DP = 24;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** An animateCamera call whose move has not been applied yet. */
    private static final class PendingMove {
        final CameraUpdate update;
        final CancelableCallback callback;

        PendingMove(CameraUpdate update, CancelableCallback callback) {
            this.update = update;
            this.callback = callback;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** Markers on the map, in the order they were added; later ones are drawn on top. */
    private final Set<Marker> markers = new LinkedHashSet<>();
    private Map<Marker, ImageView> markerViews = new IdentityHashMap<>();
    private final Runnable refreshRequest = new Runnable() {
        @Override
        public void run() {
            requestRefresh();
        }
    };
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            synchronized (markers) {
                refreshPosted = false;
            }
            refreshMarkerViews();
        }
    };
    private boolean refreshPosted;

    private FrameLayout view;
    /** Holds the marker views, below anything else added to the map's view. */
    private FrameLayout markerLayer;

    private volatile LatLng cameraTarget = new LatLng(0, 0);
    private volatile float cameraZoom = MIN_ZOOM;
    private PendingMove pendingMove;

    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;

    GoogleMap(FrameLayout view) {
        attachView(view);
    }

    /** Draws the map into a new view, e.g. when the fragment's view is created again. */
    void attachView(FrameLayout view) {
        this.view = view;
        markerLayer = new FrameLayout(view.getContext());
        view.addView(markerLayer, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        markerViews = new IdentityHashMap<>();
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    requestRefresh();
                }
            }
        });
        requestRefresh();
    }

    // ---- Camera ----

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, cameraZoom);
    }

    /** Moves at once, cancelling a pending animateCamera; the idle listener runs on a later post. */
    public void moveCamera(CameraUpdate update) {
        cancelPendingMove();
        applyCamera(update);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A move started meanwhile reports idle itself once it finishes.
                if (pendingMove == null) {
                    notifyCameraIdle();
                }
            }
        });
    }

    /**
     * The move is applied on a later main-looper post (the duration is not waited for), then
     * callback.onFinish() and the idle listener run. A move started before then drops this one
     * and calls its callback's onCancel().
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelPendingMove();
        final PendingMove move = new PendingMove(update, callback);
        pendingMove = move;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingMove != move) {
                    return;
                }
                pendingMove = null;
                applyCamera(move.update);
                if (move.callback != null) {
                    move.callback.onFinish();
                }
                // If onFinish started another move, the camera is not idle yet.
                if (pendingMove == null) {
                    notifyCameraIdle();
                }
            }
        });
    }

    public Projection getProjection() {
        int width = view.getWidth();
        int height = view.getHeight();
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        if (width == 0 || height == 0) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return new Projection(cameraTarget, cameraZoom, width, height, metrics.density);
    }

    private void cancelPendingMove() {
        PendingMove move = pendingMove;
        if (move != null) {
            pendingMove = null;
            if (move.callback != null) {
                move.callback.onCancel();
            }
        }
    }

    private void applyCamera(CameraUpdate update) {
        float zoom = update.zoom != null ? update.zoom : cameraZoom;
        cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        cameraTarget = update.target;
        requestRefresh();
    }

    private void notifyCameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    // ---- Markers ----

    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, refreshRequest, new Runnable() {
            @Override
            public void run() {
                removeMarker(added[0]);
            }
        });
        synchronized (markers) {
            markers.add(added[0]);
        }
        requestRefresh();
        return added[0];
    }

    private void removeMarker(Marker marker) {
        synchronized (markers) {
            markers.remove(marker);
        }
        requestRefresh();
    }

    /** Redraws the marker views on the main looper, once for any number of requests. */
    private void requestRefresh() {
        synchronized (markers) {
            if (refreshPosted) {
                return;
            }
            refreshPosted = true;
        }
        mainHandler.post(refresh);
    }

    private void refreshMarkerViews() {
        Context context = view.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
        List<Marker> snapshot;
        synchronized (markers) {
            snapshot = new ArrayList<>(markers);
        }
        Map<Marker, ImageView> shown = new IdentityHashMap<>();
        markerLayer.removeAllViews();
        for (Marker marker : snapshot) {
            if (!marker.isVisible() || !bounds.contains(marker.getPosition())) {
                continue;
            }
            ImageView markerView = markerViews.get(marker);
            if (markerView == null) {
                markerView = newMarkerView(context, marker);
            }
            Drawable icon = marker.getIconDrawable(context);
            int fallback = Math.round(FALLBACK_ICON_DP * density);
            int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : fallback;
            int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : fallback;
            markerView.setImageDrawable(icon);
            markerView.setContentDescription(marker.getTitle());
            // The icon's bottom centre sits on the marker's position.
            Point point = projection.toScreenLocation(marker.getPosition());
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
            params.leftMargin = point.x - width / 2;
            params.topMargin = point.y - height;
            markerLayer.addView(markerView, params);
            shown.put(marker, markerView);
        }
        markerViews = shown;
    }

    private ImageView newMarkerView(Context context, final Marker marker) {
        ImageView markerView = new ImageView(context);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        return markerView;
    }

    // ---- Listeners and settings (only marker click and camera idle are ever fired) ----

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        onInfoWindowLongClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Keeps the style (nothing is drawn with it) and reports success. */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }
}
