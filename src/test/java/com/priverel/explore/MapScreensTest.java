/*
 * Robolectric tests that drive the map screens and then read back what the GoogleMap holds: its
 * polylines, markers, camera and info window. The screens covered are directions from an event
 * page, the Locate fragment's suggestions, its route dialog, its view toggle and its place search.
 * Screens opens each screen and idles the main looper until the screen has loaded. GoogleMap runs
 * camera animations as delayed handler posts, so timed behaviour such as the walking marker and
 * camera moves is reached by advancing the looper's clock with idleFor. Polylines are counted by
 * exact colour to tell one floor's steps from another's.
 */
package com.priverel.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.ImageView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 10 to 14: directions from an event page and the Locate screen, on the shipped map data. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * Color.rgb sets alpha to 0xFF, and countColour compares ints exactly, so only a polyline
     * drawn in exactly this opaque colour counts for the floor.
     */
    private static final int GROUND = Color.rgb(67, 160, 71), THIRD = Color.rgb(57, 73, 171);

    /**
     * Dropping Glide's shared instance after each test lets the next test build Glide again
     * against its own application.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void directionsFromAnEventPageWalkFromMechCToTheVenue() {
        // Position 1 is the second laid-out event card of Home's first fest.
        EventDetailActivity event = Screens.openEvent(1);
        event.fabDirection.performClick();
        // The intent the FAB started is replayed unchanged, so DirectionForEvent receives the
        // venue extra exactly as the event page sends it.
        DirectionForEvent directions = Robolectric.buildActivity(DirectionForEvent.class,
                shadowOf(event).getNextStartedActivity()).setup().get();
        GoogleMap map = directions.mGoogleMap;
        // MechC to the Computer Centre: 17 steps on the ground, a staircase, 2 steps on the third floor.
        assertEquals(19, map.getPolylines().size());
        assertEquals(17, countColour(map, GROUND));
        assertEquals(2, countColour(map, THIRD));
        // getMarkers keeps insertion order, so index 0 is the walker, 1 the source and 2 the
        // destination only while the app adds them in that order.
        assertMarker(map.getMarkers().get(1), "MechC", "Source");
        assertMarker(map.getMarkers().get(2), "Computer Centre", "Destination");

        Marker walker = map.getMarkers().get(0);
        // idleFor moves the looper's clock and runs every post due by then: the walker is still on
        // the ground at 10 s, and by 30 s it has reached the third floor and been hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Ground Floor", walker.getTitle());
        assertEquals("Level 0", walker.getSnippet());
        assertTrue(walker.isVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Third Floor", walker.getTitle());
        assertEquals("Level 3", walker.getSnippet());
        // GoogleMap.showInfoWindow keeps the adapter's latest view, so this title follows the last
        // marker whose window was shown.
        assertEquals("Third Floor", ((TextView) map.getInfoWindow().findViewById(R.id.title)).getText().toString());
        assertFalse(walker.isVisible());
    }

    @Test
    public void directionsToAVenueOffTheMapSayNotAvailable() {
        // "Online" names no place on the map, so no route can be built and nothing is drawn.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectionForEvent.class).putExtra("Venue", "Online");
        DirectionForEvent directions = Robolectric.buildActivity(DirectionForEvent.class, intent).setup().get();
        assertEquals("Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, directions.mGoogleMap.getPolylines().size());
    }

    @Test
    public void locateLoadsThePlacesAsSuggestions() {
        MapFragment locate = openLocate();
        // The 32 names keep the order of the map data, which puts MechC and Mechanical Canteen
        // first.
        assertEquals(32, locate.searching.length);
        assertEquals(Arrays.asList("MechC", "Mechanical Canteen"), Arrays.asList(locate.searching).subList(0, 2));
        assertEquals(R.drawable.dtu1, locate.resourceId);
    }

    @Test
    public void routeDialogDrawsTheRouteBetweenTwoPlacesOrCancels() {
        MapFragment locate = openLocate();
        MapFragment.DirectionDialog dialog = openRouteDialog(locate);
        // The dialog's suggestion adapter holds the same 32 places as the fragment's list.
        assertEquals(32, dialog.dFirstLocation.getAdapter().getCount());
        dialog.dFirstLocation.setText("Main Gate");
        dialog.dSecondLocation.setText("OAT");
        dialog.getDialog().findViewById(R.id.showme).performClick();
        // Idling lets the dismissal finish; getDialog returns null once the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getDialog());
        // Main Gate, six path vertices, Open Air Theatre: seven steps on the ground.
        assertEquals(7, locate.mGoogleMap.getPolylines().size());
        assertMarker(locate.mGoogleMap.getMarkers().get(2), "OAT", "Destination");

        // The cancel case reuses this fragment; its 7 polylines must survive the cancel untouched.
        dialog = openRouteDialog(locate);
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getDialog());
        assertEquals(7, locate.mGoogleMap.getPolylines().size());
    }

    @Test
    public void routeDialogSaysWhenTheLocationsGiveNoRoute() {
        MapFragment locate = openLocate();
        MapFragment.DirectionDialog dialog = openRouteDialog(locate);
        // "Lab" names eight places, more candidate vertices than the route search holds.
        dialog.dFirstLocation.setText("Lab");
        dialog.dSecondLocation.setText("MechC");
        dialog.getDialog().findViewById(R.id.showme).performClick();
        // The toast is read straight after the click, with no idling in between.
        assertEquals("Please enter valid locations.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeViewSwitchesBetweenTiltedAndFlat() {
        MapFragment locate = openLocate();
        MainActivity main = (MainActivity) locate.getActivity();
        // Each menu click toggles the view; 3 s of looper time is well past the 300 ms default
        // animation, so the camera has settled before it is read.
        shadowOf(main).clickMenuItem(R.id.action_change_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(90, locate.mGoogleMap.getCameraPosition().tilt, 0);
        assertEquals(17, locate.mGoogleMap.getCameraPosition().zoom, 0);
        shadowOf(main).clickMenuItem(R.id.action_change_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, locate.mGoogleMap.getCameraPosition().tilt, 0);
    }

    @Test
    public void findAPlaceMarksItAndMovesTheCamera() {
        // The last place has an image of its own, which no other place's window shows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + "/Explore/DTUMpas.db",
                null, SQLiteDatabase.OPEN_READWRITE);
        // The row is written before Locate opens, so its data load includes the place; as the last
        // row, its own image must not appear in Drawing Hall's window.
        db.execSQL("INSERT INTO MapTable VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"iconxd", "Bus Stop", "Stop", "28.7495", "77.1175", 0, "Stop", 0, 99});
        db.close();
        MapFragment locate = openLocate();
        AutoCompleteTextView search = (AutoCompleteTextView) locate.getView().findViewById(R.id.search_place);
        search.setText("Drawing");
        // Filtering runs off the main thread, so the test polls until exactly one suggestion,
        // Drawing Hall, remains.
        Screens.waitFor(() -> search.getAdapter().getCount() == 1);
        // Pick the suggestion, as from the keyboard's suggestion strip.
        search.showDropDown();
        // AutoCompleteTextView acts on a committed completion only while its popup is showing, so
        // showDropDown comes first; position 0 picks that single suggestion.
        search.onCommitCompletion(new CompletionInfo(0, 0, "Drawing Hall"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GoogleMap map = locate.mGoogleMap;
        // A single marker means any earlier markers were cleared before the found place was
        // marked.
        assertEquals(1, map.getMarkers().size());
        assertMarker(map.getMarkers().get(0), "Drawing Hall", "Hall");
        assertEquals("Drawing Hall", ((TextView) map.getInfoWindow().findViewById(R.id.title)).getText().toString());
        ImageView image = (ImageView) map.getInfoWindow().findViewById(R.id.info);
        assertEquals(R.drawable.dtu1, shadowOf(image.getDrawable()).getCreatedFromResId());
        // LatLng.equals compares doubles exactly, so the target must carry the stored coordinates
        // unchanged.
        assertEquals(new LatLng(28.7493862, 77.1185879), map.getCameraPosition().target);
        assertEquals(18, map.getCameraPosition().zoom, 0);
    }

    /**
     * Item 3 of the drawer menu opens Locate; searching is filled only after the places load, so
     * the wait covers both the fragment swap and the load.
     */
    private static MapFragment openLocate() {
        MainActivity main = Screens.openHome();
        main.onNavigationItemSelected(main.navigationView.getMenu().getItem(3));
        Screens.waitFor(() -> Screens.content(main) instanceof MapFragment
                && ((MapFragment) Screens.content(main)).searching != null);
        return (MapFragment) Screens.content(main);
    }

    private static MapFragment.DirectionDialog openRouteDialog(MapFragment locate) {
        // The dialog is shown through a fragment transaction, so the looper is idled before the
        // fragment's dialog field is read.
        shadowOf(locate.getActivity()).clickMenuItem(R.id.action_direction);
        shadowOf(Looper.getMainLooper()).idle();
        return locate.dialog;
    }

    /**
     * Matches colours as exact ints, alpha included.
     */
    private static int countColour(GoogleMap map, int colour) {
        int count = 0;
        for (Polyline line : map.getPolylines()) if (line.getColor() == colour) count++;
        return count;
    }

    private static void assertMarker(Marker marker, String title, String snippet) {
        assertEquals(title, marker.getTitle());
        assertEquals(snippet, marker.getSnippet());
    }
}
