// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google's services and renderer:
// only the members the app calls, keeping what it is given so the app's routing and drawing run.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of camera: turns the current position into the new one. */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}
