/*
 * Helpers shared by the tests to reach screens that load asynchronously. waitFor is the core: it
 * alternates advancing the paused main looper with short real sleeps, so worker threads can post
 * their results until a condition holds. openHome waits on it for Home's two rows of events, and
 * openEvent starts from openHome. setOnline sets the active network that ConnectivityManager
 * reports.
 */
package com.priverel.explore;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: lets the main looper run until the backend has answered, and opens the screens
 * the way the app reaches them. Needs the backend of server/start.sh.
 */
final class Screens {
    private Screens() {
    }

    static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time, while idleFor moves the looper's own clock; both must
        // advance because replies come from real threads.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so a condition already true returns at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep lets background threads run and post their results before
                // the next looper pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline sets no active network at all, so getActiveNetworkInfo returns null rather than
        // a disconnected network.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    static Fragment content(MainActivity main) {
        // Returns null while flContent holds no fragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Starts MainActivity online and waits until Home shows both fests with their events. */
    static MainActivity openHome() {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> content(main) instanceof HomeFragment && rowsWithEvents((HomeFragment) content(main)) == 2);
        return main;
    }

    static int rowsWithEvents(HomeFragment home) {
        int rows = 0;
        // getChildCount counts laid-out child views, not adapter items, so a row counts once its
        // events are actually shown.
        for (int i = 0; i < home.mHomeRecycler.getChildCount(); i++) {
            RecyclerView events = (RecyclerView) home.mHomeRecycler.getChildAt(i).findViewById(R.id.recyclerview_single_home);
            if (events.getChildCount() > 0) rows++;
        }
        return rows;
    }

    /** Taps an event of Home's first fest and starts the event page with the intent sent. */
    static EventDetailActivity openEvent(int position) {
        MainActivity main = openHome();
        // Child 0 is the first fest's row; the position indexes laid-out cards, so it must name a
        // card on screen.
        RecyclerView events = (RecyclerView) ((HomeFragment) content(main)).mHomeRecycler.getChildAt(0)
                .findViewById(R.id.recyclerview_single_home);
        events.getChildAt(position).findViewById(R.id.parent_card).performClick();
        // getNextStartedActivity removes the intent it returns; null means the tap started
        // nothing.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }
}
