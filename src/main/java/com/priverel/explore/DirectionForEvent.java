/*
 * Shows an indoor route on a Google Map from a fixed source label to the venue passed in the
 * "Venue" extra. onCreate sets up the toolbar and the venue and asks for the map; onMapReady then
 * centres the camera and calls showDirections. That method gets route rows and per-point levels
 * from map_function, draws same-level segments coloured by floor, and marks the start and end. It
 * then chains camera animations from point to point, while a main-thread Handler slides a tracking
 * marker along each leg. The marker's title and snippet come from the floor lists built during
 * drawing.
 */
package com.priverel.explore;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

    public class DirectionForEvent extends AppCompatActivity implements OnMapReadyCallback {
        GoogleMap mGoogleMap;
        /**
         * Bound to the main looper, because the posted runnables move a map marker, and map
         * objects are changed on the main thread.
         */
        private Handler mHandler;

        String recievedLocation;
        int resourceId;
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.direction_event);
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_direction);
            Toolbar toolbar = findViewById(R.id.toolbarDetail);
            toolbar.setNavigationIcon(R.drawable.ic_backspace);
            toolbar.setTitle("Locate");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    finish();
                }
            });
            // The venue and the handler are both read once the map is ready, so they are set
            // before the map is requested.
            recievedLocation = getIntent().getStringExtra("Venue");
            mHandler = new Handler(Looper.getMainLooper());
            mapFragment.getMapAsync(this);
        }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Gives the map a fixed starting view at zoom 18; showDirections later reuses this zoom
        // for its animated camera moves.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.7499, 77.1170), 18));
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.setInfoWindowAdapter(new DirectionForEvent.MyInfoWindowAdapter());
        // A venue that is not on the map gives no route.
        try {
            showDirections("MechC", recievedLocation);
        } catch (Exception e) {
            Toast.makeText(this, "Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDirections(String source, String destination) {

        final ArrayList<LatLng> mLatLngArrayList = new ArrayList<LatLng>();

        // The names are passed to read wrapped in double quotes.
        String newsource = "\"" + source + "\"";
        String newdestination = "\"" + destination + "\"";

        map_function mapFunction = new map_function();

        // Each row of the result is a point with latitude in column 0 and longitude in column 1;
        // length() gives how many rows to use, and level() gives each row's floor.
        double[][] arrayrecieve = mapFunction.read(newsource, newdestination);
        int length = mapFunction.length();
        int[] level = mapFunction.level();

        for (int y = 0; y < length; y++) {
            Log.d("Level ", String.valueOf(level[y]));
        }

        for (int i = 0; i < length; i++) {
            Log.d("lattitude ", String.valueOf(arrayrecieve[i][0]));
        }

        // Removes the polylines and markers from any earlier drawing before the new route is
        // added.
        mGoogleMap.clear();
        int i = 0;
        final ArrayList<String> pointsLevel = new ArrayList<String>();
        final ArrayList<String> pointsTitle = new ArrayList<String>();
        MarkerOptions trackingMarkerOptions = new MarkerOptions();
        // The tracking marker starts on the first route point, and the animation below moves it
        // from there.
        trackingMarkerOptions.position(new LatLng(arrayrecieve[0][0], arrayrecieve[0][1]));
        trackingMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.iconxd));
        final Marker trackingMarker = mGoogleMap.addMarker(trackingMarkerOptions);

        // Walks consecutive pairs (i, i+1) and draws a line only when both points are on the same
        // level; for levels [0,0,1,1], pair 0-1 is drawn green, pair 1-2 is skipped, and pair 2-3
        // is drawn blue, so the animation list receives points 1 and 3.
        while (i < length - 1) {
            if (level[i] == level[i + 1]) {
                double latti = arrayrecieve[i][0];
                double longi = arrayrecieve[i][1];


                double lattit = arrayrecieve[i + 1][0];
                double longit = arrayrecieve[i + 1][1];


                Log.d("lati ", String.valueOf(latti));
                mLatLngArrayList.add(new LatLng(lattit, longit));
                PolylineOptions reOptions = new PolylineOptions();
                reOptions.add(new LatLng(latti, longi), new LatLng(lattit, longit)).width(5);
                // Only levels 0 to 3 get a colour and add a floor label and level text; other
                // levels still get a line and an animation point.
                if (level[i] == 0) {
                    reOptions.color(Color.rgb(67, 160, 71));
                    pointsLevel.add("Level 0");
                    pointsTitle.add("Ground Floor");
                } else if (level[i] == 1) {
                    reOptions.color(Color.rgb(3, 169, 244));
                    pointsLevel.add("Level 1");
                    pointsTitle.add("First Floor");
                } else if (level[i] == 2) {
                    pointsLevel.add("Level 2");
                    pointsTitle.add("Second Floor");
                    reOptions.color(Color.rgb(229, 57, 53));
                } else if (level[i] == 3) {
                    pointsLevel.add("Level 3");
                    pointsTitle.add("Third Floor");
                    reOptions.color(Color.rgb(57, 73, 171));

                }
                mGoogleMap.addPolyline(reOptions);
            }

            i = i + 1;
        }

        MarkerOptions mSource = new MarkerOptions();
        mSource.position(new LatLng(arrayrecieve[0][0], arrayrecieve[0][1]));
        mSource.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
        mSource.title(source);
        mSource.snippet("Source");
        mGoogleMap.addMarker(mSource);

        MarkerOptions mDestination = new MarkerOptions();
        // The destination marker uses the last row, so a route needs at least one row; otherwise
        // the resulting exception reaches the catch in onMapReady.
        LatLng lw = new LatLng(arrayrecieve[length - 1][0], arrayrecieve[length - 1][1]);
        mDestination.position(lw);
        mDestination.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        mDestination.title(destination);
        mDestination.snippet("Destination");
        mGoogleMap.addMarker(mDestination);

        // The first animation flies to the route start; its onFinish callback then starts the
        // point-to-point chain below.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(arrayrecieve[0][0], arrayrecieve[0][1]))      // Sets the center of the map to the route start
                .bearing(45)                // Sets the orientation of the camera to northeast
                .tilt(90)                   // Sets the tilt of the camera to 90 degrees
                .zoom(mGoogleMap.getCameraPosition().zoom)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder

        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                new GoogleMap.CancelableCallback() {

                    long start;
                    // Index into mLatLngArrayList of the leg being shown; the camera callback and
                    // the marker runnable both read this field and start, so they must stay on the
                    // same thread.
                    int currentPt = 0;

                    @Override
                    public void onFinish() {
                        // Each finished animation moves on by one point and passes this same
                        // callback again, so the chain stops only when currentPt reaches the list
                        // size or an animation is cancelled.
                        currentPt++;
                        if (currentPt < mLatLngArrayList.size()) {
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(mLatLngArrayList.get(currentPt))
                                    .tilt(currentPt < mLatLngArrayList.size() - 1 ? 90 : 0)
                                    .bearing(bearingBetweenLatLngs(mLatLngArrayList.get(currentPt - 1), mLatLngArrayList.get(currentPt)))
                                    .zoom(mGoogleMap.getCameraPosition().zoom)
                                    .build();

                            //Animate the camera to the CameraPosition
                            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, this);
                            // Recorded right after the 1000 ms camera move starts, so the marker's
                            // progress runs in step with the camera.
                            start = SystemClock.uptimeMillis();
                            // The info window shows the floor of the current leg from the lists
                            // filled during drawing.
                            trackingMarker.setTitle(pointsTitle.get(currentPt));
                            trackingMarker.setSnippet(pointsLevel.get(currentPt));
                            trackingMarker.showInfoWindow();
                            mHandler.post(new Runnable() {
                                LinearInterpolator interpolator = new LinearInterpolator();

                                @Override
                                public void run() {
                                    long elapsed = SystemClock.uptimeMillis() - start;
                                    // A linear interpolator returns its input, so t is simply the
                                    // elapsed fraction of one second; at 250 ms t is 0.25.
                                    float t = interpolator.getInterpolation(elapsed / 1000.0f);

                                    try {
                                        // Blends the previous and current points by t; at t = 0.25
                                        // the marker sits a quarter of the way from the previous
                                        // point.
                                        double lat = t * mLatLngArrayList.get(currentPt).latitude + (1 - t) * mLatLngArrayList.get(currentPt - 1).latitude;
                                        double lng = t * mLatLngArrayList.get(currentPt).longitude + (1 - t) * mLatLngArrayList.get(currentPt - 1).longitude;
                                        LatLng intermediatePosition = new LatLng(lat, lng);
                                        if (t < 1.0) {
                                            trackingMarker.setVisible(true);
                                            trackingMarker.setPosition(intermediatePosition);
                                            // Runs again about every 16 ms, roughly sixty frames a
                                            // second, until t reaches 1.
                                            mHandler.postDelayed(this, 16);
                                        } else {//reached destination so make marker invisible
                                            // Between legs the marker stays at its last position,
                                            // and after the final leg it is hidden.
                                            if (currentPt >= mLatLngArrayList.size() - 1) {
                                                trackingMarker.setVisible(false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any failure while moving the marker hides it, so no
                                        // stuck marker is left on the map.
                                        trackingMarker.setVisible(false);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled camera animation ends the chain, because onFinish is not
                        // called, so the marker is hidden as well.
                        trackingMarker.setVisible(false);
                    }
                }
        );
    }



    private Location convertLatLngToLocation(LatLng latLng) {
        // Only latitude and longitude matter for bearingTo; the provider name is just a label.
        Location location = new Location("someLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    private float bearingBetweenLatLngs(LatLng beginLatLng, LatLng endLatLng) {
        Location beginLocation = convertLatLngToLocation(beginLatLng);
        Location endLocation = convertLatLngToLocation(endLatLng);
        // Gives the initial bearing in degrees east of true north, which the camera uses to face
        // along each leg.
        return beginLocation.bearingTo(endLocation);
    }

    /**
     * Supplies only the inner contents of the info window, since getInfoWindow returns null and
     * the map keeps its default frame.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * Inflated once and reused for every marker, so each call overwrites the text in this same
         * view.
         */
        private final View myContentsView = getLayoutInflater().inflate(R.layout.custom_info_contents, null);

        @Override
        public View getInfoContents(Marker marker) {

            TextView tvTitle = myContentsView.findViewById(R.id.title);
            tvTitle.setText(marker.getTitle());
            TextView tvSnippet = myContentsView.findViewById(R.id.snippet);
            tvSnippet.setText(marker.getSnippet());
            ImageView im = myContentsView.findViewById(R.id.info);
            // Every marker shows the same fixed image, whatever its title.
            im.setImageResource(R.drawable.dtu1);
            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }
}
