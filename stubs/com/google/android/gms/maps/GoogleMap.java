// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google's services and renderer:
// only the members the app calls, keeping what it is given so the app's routing and drawing run.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, polylines, camera, UI settings and info window it is given. An animation
 * moves the camera when its time is up and then calls its callback; a new animation or move
 * cancels the one still running.
 */
public class GoogleMap {
    static final int DEFAULT_ANIMATION_MS = 300;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private Runnable running;
    private CancelableCallback runningCallback;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindow = null;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        cameraPosition = update.apply(cameraPosition);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    public void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelAnimation();
        running = new Runnable() {
            @Override
            public void run() {
                running = null;
                runningCallback = null;
                cameraPosition = update.apply(cameraPosition);
                if (callback != null) callback.onFinish();
            }
        };
        runningCallback = callback;
        handler.postDelayed(running, durationMs);
    }

    private void cancelAnimation() {
        if (running == null) return;
        handler.removeCallbacks(running);
        CancelableCallback cancelled = runningCallback;
        running = null;
        runningCallback = null;
        if (cancelled != null) cancelled.onCancel();
    }

    /** Called by Marker.showInfoWindow. */
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) return;
        View window = infoWindowAdapter.getInfoWindow(marker);
        infoWindow = window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    // Read back by tests: what the map holds and shows.
    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public View getInfoWindow() {
        return infoWindow;
    }
}
