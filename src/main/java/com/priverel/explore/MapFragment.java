/*
 * Shows a map with place markers and walking routes read from a SQLite file on external storage.
 * The view setup adds a child map fragment; once the map is ready, each row's name and snippet
 * fill the search suggestions and the images map. Picking a suggestion drops one marker. The
 * direction dialog, a child fragment, calls showDirections, which draws same-floor route segments
 * colored by floor and then chains camera animations along the segment ends while a tracking
 * marker glides between them. The map-ready callback needs mainActivity, set in onAttach, and
 * getView(), available once onCreateView has returned.
 */
package com.priverel.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFragment extends Fragment implements OnMapReadyCallback {
    private static final String screenName = "MapFragment";
    private static final String TAG_DIRECTION_DIALOG = "direction_dialog";
    /**
     * Folder on external storage holding the database file; every query opens DATABASE_NAME inside
     * it.
     */
    private String sdDir = Environment.getExternalStorageDirectory() + "/Explore";
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared handle: each query method opens it, reads, closes it and sets it back to null, so
     * only one query may use it at a time.
     */
    SQLiteDatabase db;
    private static final String DATABASE_NAME = "DTUMpas.db";
    private static final String TABLE_MAPS = "MapTable";
    private static final String KEY_IMAGENAME = "imagename";
    private static final String KEY_NAME = "name";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LONG = "long";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_SNIPPET = "snippet";
    private static final String KEY_TYPE = "type";
    private FragmentActivity mainActivity;
    GoogleMap mGoogleMap;
    /**
     * Last drawable id looked up in onMapReady; it is 0 when an image name matches no drawable.
     */
    int resourceId;
    /** Each place's image, under its name and under its snippet. */
    Map<String, Integer> images = new HashMap<>();
    /**
     * Camera toggle for the change-view menu item: 0 means the next press ends tilted to 90
     * degrees, 1 means it ends flat at 0.
     */
    int cv = 0;
    DirectionDialog dialog;
    // Animation variables
    private Handler mHandler;
    int ANIMATE_SPEEED_TURN = 100;
    final static boolean IS_JBMR2 = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
    private final int ANTIALIAS_PADDING = 1;
    private final int FOLD_ANIMATION_DURATION = 1000;
    private int mNumberOfFolds = 2;
    /**
     * Names and snippets of all rows, two entries per row in row order; onMapReady turns it into
     * the searching array behind the search adapter.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    String[] searching;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // setting up the action toolbar
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        final Toolbar toolbar = rootView.findViewById(R.id.toolbar_map);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_menu);
        toolbar.setTitle("Locate");
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openNavigationView();
            }
        });

        // Main-thread handler the route animation uses to post marker steps about every 16 ms.
        mHandler = new Handler(Looper.getMainLooper());

        // The map lives in a child fragment placed into R.id.map; getMapAsync calls onMapReady on
        // this fragment once the map is usable, and every other method that touches mGoogleMap
        // relies on it having been set there.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Starts at fixed coordinates at zoom 18; the change-view menu item centers on the same
        // point.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.7499, 77.1170), 18));
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
        // Each name and each snippet becomes both a search suggestion and a key to the row's
        // drawable, so the info window can find the image from either text.
        List<DataBaseInput> databaseInputs = getAlldatabaseinputs();
        for (int i = 0; i < databaseInputs.size(); i++) {

            String imag = databaseInputs.get(i).getImagename();
            String name = databaseInputs.get(i).getName();
            stringArrayList.add(name);
            String snip = databaseInputs.get(i).getSnippet();
            stringArrayList.add(snip);
            // getIdentifier looks the image name up among drawables and yields 0 when none
            // matches; when a name or snippet repeats across rows, the later row's image wins.
            resourceId = getResources().getIdentifier(imag, "drawable", mainActivity.getPackageName());
            images.put(name, resourceId);
            images.put(snip, resourceId);


        }
        searching = stringArrayList.toArray(new String[stringArrayList.size()]);
        // Find a place: the search field suggests the places and marks the one picked.
        final AutoCompleteTextView searchPlace = (AutoCompleteTextView) getView().findViewById(R.id.search_place);
        searchPlace.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.custom_text_view, searching));
        searchPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected text, not the list position, drives the lookup, which matches it
                // against names and snippets.
                onSearchPlaceClick(searchPlace.getText().toString());
            }
        });
    }

    /**
     * Returns the first row whose name equals the argument, read by column position as in
     * getAlldatabaseinputs, with the database opened and closed around the query.
     */
    DataBaseInput getdatabaseinput(String name) {
        try {
            db = SQLiteDatabase.openDatabase(sdDir + File.separator + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Log.e("Error opening db", e.toString());
        }
        Cursor c = null;
        DataBaseInput databaseinput;
        if (db != null)
            c = db.query(TABLE_MAPS, new String[]{KEY_IMAGENAME, KEY_NAME, KEY_SNIPPET, KEY_LAT, KEY_LONG, KEY_LEVEL, KEY_TYPE}, KEY_NAME + "=?",
                    new String[]{name}, null, null, null, null);
        if (c != null)
            c.moveToFirst();

        databaseinput = new DataBaseInput(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), Integer.parseInt(c.getString(5)), c.getString(6));
        c.close();
        db.close();
        db = null;
        return databaseinput;
    }

    /**
     * Every call opens the database file read-write, reads all rows and closes it again. The
     * columns are read by position: image name, name, snippet, lat, long, level, type. Level must be
     * integer text or parseInt throws. The list is empty when the table has no rows or the database
     * cannot be opened.
     */
    public List<DataBaseInput> getAlldatabaseinputs() {
        List<DataBaseInput> databaseinputList = new ArrayList<DataBaseInput>();
        try {
            db = SQLiteDatabase.openDatabase(sdDir + File.separator + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Log.e("Error opening db", e.toString());
        }
        String selectQuery = "SELECT * FROM " + TABLE_MAPS;
        Cursor cursor = null;
        if (db != null)
            cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                DataBaseInput di = new DataBaseInput();
                di.setImagename(cursor.getString(0));
                di.setName(cursor.getString(1));
                di.setSnippet(cursor.getString(2));
                di.setLat(cursor.getString(3));
                di.setLong(cursor.getString(4));
                di.setLevel(Integer.parseInt(cursor.getString(5)));
                di.setType(cursor.getString(6));
                databaseinputList.add(di);
            }
            while (cursor.moveToNext());
        }
        // Closing runs only when the open succeeded; db is nulled so the next call starts with a
        // fresh open.
        if (db != null) {
            cursor.close();
            db.close();
            db = null;
        }
        return databaseinputList;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the package name that onMapReady needs to resolve drawable ids.
        mainActivity = (FragmentActivity) activity;
    }

    /**
     * getInfoWindow returning null makes the map keep its default frame and ask getInfoContents
     * for the body, which shows title, snippet and image.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * A single view is inflated per adapter and refilled for each marker; the map draws the
         * returned view as an image, so reusing it is enough.
         */
        private final View myContentsView = getActivity().getLayoutInflater().inflate(R.layout.custom_info_contents, null);

        @Override
        public View getInfoContents(Marker marker) {
            TextView tvTitle = myContentsView.findViewById(R.id.title);
            tvTitle.setText(marker.getTitle());
            TextView tvSnippet = myContentsView.findViewById(R.id.snippet);
            tvSnippet.setText(marker.getSnippet());
            ImageView infoImage = myContentsView.findViewById(R.id.info);
            // The image of the place the marker is titled with; other markers show none.
            Integer image = images.get(marker.getTitle());
            infoImage.setImageResource(image != null ? image : 0);


            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Draws the route that map_function returns between two places and animates along it. Each
     * grid row is [lat, lng] for one route point and level gives that point's floor; only the
     * first length rows are used. A segment joining two points on the same floor is drawn and its
     * end point queued for the camera, and a floor change leaves a gap.
     */
    public void showDirections(String source, String destination, String action) {

        final ArrayList<LatLng> mLatLngArrayList = new ArrayList<>();

        String newsource = "\"" + source + "\"";
        String newdestination = "\"" + destination + "\"";

        map_function mapFunction = new map_function();
        double[][] grid = mapFunction.read(newsource, newdestination);
        int length = mapFunction.length();
        int[] level = mapFunction.level();
        for (int y = 0; y < length; y++) {
            Log.d("Level ", String.valueOf(level[y]));
        }
        for (int i = 0; i < length; i++) {
            Log.d("lattitude ", String.valueOf(grid[i][0]));
        }

        // Removes search markers and any earlier route before the new one is drawn.
        mGoogleMap.clear();
        final ArrayList<String> pointsLevel = new ArrayList<>();
        final ArrayList<String> pointsTitle = new ArrayList<>();
        final MarkerOptions trackingMarkerOptions = new MarkerOptions();
        trackingMarkerOptions.position(new LatLng(grid[0][0], grid[0][1]));
        trackingMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.iconxd));
        // Starts on the source point and is moved by the animation below; its info window names
        // the floor of the current leg.
        final Marker trackingMarker = mGoogleMap.addMarker(trackingMarkerOptions);

        // Example: levels [0, 0, 1, 1] draw segments 0-1 and 2-3 and skip 1-2, queuing points 1
        // and 3 with labels Level 0 and Level 1. Colors and labels exist only for floors 0 to 3.
        for (int i = 0; i < length - 1; i++) {
            if (level[i] == level[i + 1]) {
                double latti = grid[i][0];
                double longi = grid[i][1];
                double lattit = grid[i + 1][0];
                double longit = grid[i + 1][1];
                Log.d("lati ", String.valueOf(latti));
                // Only the segment's end point is queued, so the first queued point is the end of
                // the first same-floor segment, not the source.
                mLatLngArrayList.add(new LatLng(lattit, longit));
                PolylineOptions reOptions = new PolylineOptions();
                reOptions.add(new LatLng(latti, longi), new LatLng(lattit, longit)).width(5);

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
        }

        // Blue source marker on the first route point and red destination marker on the last,
        // titled with the texts the user typed, which the info window also uses to look up the
        // image.
        final MarkerOptions mSource = new MarkerOptions();
        mSource.position(new LatLng(grid[0][0], grid[0][1]));
        mSource.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        mSource.title(source);
        mSource.snippet("Source");
        mGoogleMap.addMarker(mSource);

        final MarkerOptions mDestination = new MarkerOptions();
        LatLng lw = new LatLng(grid[length - 1][0], grid[length - 1][1]);
        mDestination.position(lw);
        mDestination.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        mDestination.title(destination);
        mDestination.snippet("Destination");
        mGoogleMap.addMarker(mDestination);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(grid[0][0], grid[0][1]))      // Sets the center of the map to the source
                .bearing(45)                // Sets the orientation of the camera
                .tilt(90)                 // Sets the tilt of the camera to 90 degrees
                .zoom(mGoogleMap.getCameraPosition().zoom)                   // Keeps the current zoom
                .build();                   // Creates a CameraPosition from the builder
        // This callback's onFinish runs when each animation ends and starts the next one with
        // itself as callback, so the camera hops through the queued points one second at a time.
        // Each hop goes from point currentPt-1 to currentPt, turning along that leg, and the last
        // hop flattens the tilt to 0. The chain ends when currentPt reaches the list size.
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {

            long start;

            // Index of the queued point being flown to; it starts at 0 and is raised before use,
            // so index 0 only ever serves as a leg's start.
            public int currentPt = 0;

            @Override
            public void onFinish() {
                currentPt++;
                if (currentPt < mLatLngArrayList.size()) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(mLatLngArrayList.get(currentPt))
                            .tilt(currentPt < mLatLngArrayList.size() - 1 ? 90 : 0)
                            .bearing(bearingBetweenLatLngs(mLatLngArrayList.get(currentPt - 1), mLatLngArrayList.get(currentPt)))
                            .zoom(mGoogleMap.getCameraPosition().zoom)
                            .build();

                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, this);
                    // Taken right after the hop starts, so the marker's timing follows the
                    // camera's 1000 ms.
                    start = SystemClock.uptimeMillis();

                    // The labels are read at the same index as the queued point, naming the floor
                    // of the leg being flown.
                    trackingMarker.setTitle(pointsTitle.get(currentPt));
                    trackingMarker.setSnippet(pointsLevel.get(currentPt));
                    trackingMarker.showInfoWindow();
                    // Moves the tracking marker linearly from the previous point to the current
                    // one and reposts itself every 16 ms. Example: 500 ms after start, t is 0.5
                    // and the marker sits halfway along the leg.
                    mHandler.post(new Runnable() {
                        final LinearInterpolator interpolator = new LinearInterpolator();

                        @Override
                        public void run() {

                            long elapsed = SystemClock.uptimeMillis() - start;
                            float t = interpolator.getInterpolation((float) elapsed / 1000);
                            try {
                                double lat = t * mLatLngArrayList.get(currentPt).latitude + (1 - t)
                                        * mLatLngArrayList.get(currentPt - 1).latitude;
                                double lng = t * mLatLngArrayList.get(currentPt).longitude + (1 - t)
                                        * mLatLngArrayList.get(currentPt - 1).longitude;
                                LatLng intermediatePosition = new LatLng(lat, lng);
                                // Once t reaches 1 the loop stops; on the last leg the marker is
                                // also hidden, otherwise it stays where the last step left it
                                // until the next hop's runnable moves it.
                                if (t < 1.0) {
                                    trackingMarker.setVisible(true);
                                    trackingMarker.setPosition(intermediatePosition);
                                    mHandler.postDelayed(this, 16);
                                } else if (currentPt >= mLatLngArrayList.size() - 1) {
                                    trackingMarker.setVisible(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                trackingMarker.setVisible(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                trackingMarker.setVisible(false);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionbar_icons, menu);
    }

    private Location convertLatLngToLocation(LatLng latLng) {
        // The provider string only labels the Location; the bearing uses latitude and longitude
        // alone.
        Location location = new Location("someLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * Bearing in degrees east of true north from begin to end, used to turn the camera along each
     * leg.
     */
    private float bearingBetweenLatLngs(LatLng begin, LatLng end) {
        Location beginL = convertLatLngToLocation(begin);
        Location endL = convertLatLngToLocation(end);

        return beginL.bearingTo(endL);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, including ones not matched here, so each is reported as
        // handled.
        switch (item.getItemId()) {

            case R.id.action_direction:
                dialog = new DirectionDialog();

                // Show dialog fragment
                dialog.show(getChildFragmentManager(), TAG_DIRECTION_DIALOG);
                break;
            case R.id.action_change_view:
                LatLng center = new LatLng(28.7499, 77.1170);
                // First press ends tilted at 90 degrees, the next flat at 0, then tilted again.
                // Each branch jumps to the center at zoom 15 and issues three animations in a row;
                // the last one, center at zoom 17, decides where the camera settles.
                if (cv == 0) {
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
                    mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
                    mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(center)     // Sets the center of the map
                            .zoom(17)                   // Sets the zoom
                            .tilt(90)                 // Sets the tilt of the camera to 90 degrees
                            .build();                   // Creates a CameraPosition from the builder
                    mGoogleMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));
                    mGoogleMap.getUiSettings().setCompassEnabled(false);
                    cv = 1;
                } else {
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
                    mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
                    mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
                    CameraPosition cp = new CameraPosition.Builder()
                            .target(center)     // Sets the center of the map
                            .zoom(17)                   // Sets the zoom
                            .tilt(0)                 // Sets the tilt of the camera to 0
                            .build();                   // Creates a CameraPosition from the builder
                    mGoogleMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cp));
                    cv = 0;
                    mGoogleMap.getUiSettings().setCompassEnabled(false);
                }

                break;

        }
        return true;
    }

    /**
     * Passes its arguments unchanged to showDirections.
     */
    public void onShowOnMapClick(String source, String destination, String action) {
        showDirections(source, destination, action);
    }

    /**
     * Clears the map, then marks the first row whose name or snippet equals the trimmed text and
     * moves the camera there at zoom 18. With no match the map stays empty. Latitude and longitude
     * are stored as text and must parse as doubles, or parseDouble throws.
     */
    public void onSearchPlaceClick(String placeIdentifier) {
        mGoogleMap.clear();
        List<DataBaseInput> databaseInputs = getAlldatabaseinputs();
        for (int i = 0; i < databaseInputs.size(); i++) {


            String n = databaseInputs.get(i).getName();
            String s = databaseInputs.get(i).getSnippet();

            if (placeIdentifier.trim().equals(n) || placeIdentifier.trim().equals(s)) {

                String latitude = databaseInputs.get(i).getLat();
                String longitude = databaseInputs.get(i).getLong();
                Double Lat = Double.parseDouble(latitude);
                Double Lon = Double.parseDouble(longitude);

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(Lat, Lon));
                markerOptions.title(n);
                markerOptions.snippet(s);
                // The marker is titled with the row's name, so the info window finds the image
                // under the name even when the snippet was searched.
                mGoogleMap.addMarker(markerOptions).showInfoWindow();
                CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(new LatLng(Lat, Lon), 18);
                mGoogleMap.animateCamera(cameraPosition);
                break;
            } else {
                System.out.print("not matching");
            }

        }

    }

    /**
     * Shown in MapFragment's child fragment manager, so getParentFragment() is the MapFragment whose
     * showDirections it calls. Its buttons close it through that fragment's dialog field, which
     * must point to this instance before it is shown.
     */
    public static class DirectionDialog extends DialogFragment {
        AutoCompleteTextView dFirstLocation;
        AutoCompleteTextView dSecondLocation;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final MapFragment map = (MapFragment) getParentFragment();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.direction_dialog, null);


            dFirstLocation = dialogLayout.findViewById(R.id.ifirstlocation);
            dSecondLocation = dialogLayout.findViewById(R.id.isecondlocation);
            // Same suggestions as the main search field, name then snippet for each row, rebuilt
            // from a fresh database read each time the dialog is created.
            ArrayList<String> suggestionList = new ArrayList<>();
            List<DataBaseInput> databaseInputs = map.getAlldatabaseinputs();
            for (int i = 0; i < databaseInputs.size(); i++) {
                String name = databaseInputs.get(i).getName();
                suggestionList.add(name);
                String snip = databaseInputs.get(i).getSnippet();
                suggestionList.add(snip);
            }
            String[] searching = suggestionList.toArray(new String[suggestionList.size()]);
            ArrayAdapter<String> adapterdir = new ArrayAdapter<String>(getActivity(), R.layout.custom_text_view, searching);
            dFirstLocation.setAdapter(adapterdir);
            // One adapter serves both fields.
            dSecondLocation.setAdapter(adapterdir);
            builder.setView(dialogLayout);
            TextView ShowMe = dialogLayout.findViewById(R.id.showme);
            ShowMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from showDirections shows a toast instead of ending the app;
                    // the dialog is dismissed either way.
                    try {
                        map.showDirections(dFirstLocation.getText().toString(), dSecondLocation.getText().toString(), "Home");
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Please enter valid locations.", Toast.LENGTH_SHORT).show();
                    }
                    map.dialog.dismiss();
                }
            });
            TextView cancel = dialogLayout.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.dialog.dismiss();
                }
            });
            return builder.create();
        }
    }
}
