// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google's services and renderer:
// only the members the app calls, keeping what it is given so the app's routing and drawing run.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControlsEnabled = true, compassEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
