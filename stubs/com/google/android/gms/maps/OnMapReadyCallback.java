// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google's services and renderer:
// only the members the app calls, keeping what it is given so the app's routing and drawing run.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
