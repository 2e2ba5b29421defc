/*
 * Robolectric tests of EventDetailActivity, each opening the first event through Screens.openEvent
 * and checking what its views show and which intents its rows and menu items start. The device's
 * default time zone is moved off UTC before each test and restored after, together with Glide's
 * state, so calendar times and image loads from one test do not leak into the next.
 * assertCalendarInsert holds the expectations shared by both calendar paths.
 */
package com.priverel.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.TimeZone;

/** Jobs 6 to 9 on the page of Engifest's "Battle of Bands", opened from Home. */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest {
    private TimeZone zone;

    @Before
    public void awayFromUtc() {
        // startDate and endDate are UTC: a device zone away from UTC must not shift them.
        zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30, so a time read in the local zone instead of UTC would be 19,800,000
        // ms off the expected instants.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Glide.tearDown drops Glide's singleton so the next test starts without this one's loads
        // or caches.
        Glide.tearDown();
    }

    @Test
    public void eventPageShowsItsFieldsAndBackCloses() {
        EventDetailActivity event = Screens.openEvent(0);
        assertEquals("Open Air Theatre", event.venue.getText().toString());
        assertEquals("6:00 PM", event.time.getText().toString());
        assertEquals("Rock bands from colleges across the city.", event.description.getText().toString());
        assertEquals("Aman Gupta", event.contactPerson.getText().toString());
        assertEquals("9810000001", event.contactNumber.getText().toString());
        // The event image loads in the background; its drawable is set only once that load is
        // done.
        Screens.waitFor(() -> event.parseImage.getDrawable() != null);
        Toolbar toolbar = (Toolbar) event.findViewById(R.id.toolbar_details);
        // The toolbar's navigation button is an ImageButton child with no id, so it is found by
        // its type and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(event.isFinishing());
    }

    @Test
    public void callOpensTheDialerOrSaysNotAvailable() {
        EventDetailActivity event = Screens.openEvent(0);
        // The row and its icon both place the call: the first click checks the dial intent, the
        // second the fallback when nothing handles it.
        event.callLayout.performClick();
        Intent dial = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:9810000001"), dial.getData());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // installed activity resolves, which is how the case without a dialer is reached.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        event.callImage.performClick();
        assertEquals("Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calendarRowOpensTheInsertScreenWithTheEventsTimes() {
        EventDetailActivity event = Screens.openEvent(0);
        event.calenderLayout.performClick();
        assertCalendarInsert(shadowOf(event).getNextStartedActivity());
    }

    @Test
    public void calendarMenuAsksForThePermissionThenOpensTheInsertScreen() {
        EventDetailActivity event = Screens.openEvent(0);
        // Without WRITE_CALENDAR held, the menu item only requests the permission; the insert
        // screen opens later from onRequestPermissionsResult.
        shadowOf(event).clickMenuItem(R.id.add_calender);
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(event).getLastRequestedPermission().requestedPermissions[0]);
        // With both permissions reported as granted, the activity must open the insert screen from
        // this callback.
        event.onRequestPermissionsResult(shadowOf(event).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertCalendarInsert(shadowOf(event).getNextStartedActivity());

        // Once the permission is held, the menu item opens the insert screen at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        shadowOf(event).clickMenuItem(R.id.add_calender);
        assertCalendarInsert(shadowOf(event).getNextStartedActivity());
    }

    @Test
    public void shareOpensAChooserWithTextAndImage() {
        EventDetailActivity event = Screens.openEvent(0);
        shadowOf(event).clickMenuItem(R.id.share_friends);
        // The image is stored before the chooser starts, so the chooser appears some time after
        // the click.
        Screens.waitFor(() -> shadowOf(event).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Battle of Bands\nVenue:- Open Air Theatre\nTime:- 6:00 PM"));
        // A non-null EXTRA_STREAM shows that the stored image was attached to the text.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSaysErrorWhereTheImageCannotBeStored() {
        Intent intent = Screens.openEvent(0).getIntent();
        // An image the server does not have: nothing is downloaded, so nothing can be stored.
        intent.putExtra("Event Image Url", intent.getStringExtra("Event Image Url").replace("music.png", "missing.png"));
        // A fresh activity is built from the altered intent so that the changed image url is the
        // one it reads when created.
        EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        shadowOf(event).clickMenuItem(R.id.share_friends);
        // When the download fails, the share shows the "error" toast instead of a chooser.
        Screens.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertCalendarInsert(Intent insert) {
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("vnd.android.cursor.item/event", insert.getType());
        assertEquals(Instant.parse("2027-02-14T18:00:00Z").toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Instant.parse("2027-02-14T21:00:00Z").toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Battle of Bands", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Rock bands from colleges across the city.", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertEquals("Open Air Theatre", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }
}
