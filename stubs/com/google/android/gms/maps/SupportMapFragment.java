// Stand-in for the Google Maps SDK's SupportMapFragment: a fragment whose view (a FrameLayout)
// shows a GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Callbacks waiting for the map, which exists once the view has been created. */
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (map == null) {
            map = new GoogleMap(root);
        } else {
            map.attachView(root);
        }
        if (!waiting.isEmpty()) {
            final List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
            waiting.clear();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnMapReadyCallback callback : ready) {
                        callback.onMapReady(map);
                    }
                }
            });
        }
        return root;
    }

    /** Calls onMapReady on the main looper after this returns, once the map exists. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                } else {
                    waiting.add(callback);
                }
            }
        });
    }
}
