/*
 * Tests Tutorial_Main's first-run flow: a four-page pager advanced by the next arrow, a last page
 * that swaps the arrow and bar for Get Started, and a skip button. Finishing by either button
 * stores flag 1 in the "forTutorialMain" preferences, finishes the tutorial and starts
 * MainActivity. With the flag already stored, create alone is enough for the activity to finish
 * and start MainActivity.
 */
package com.priverel.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void firstLaunchPagesThroughToGetStarted() {
        Tutorial_Main tutorial = Robolectric.setupActivity(Tutorial_Main.class);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Get Started stays invisible on every page before the last.
        assertEquals(View.INVISIBLE, tutorial.getStart.getVisibility());
        // Three clicks move from page 0 to page 3, and each one is checked to land exactly one
        // page on.
        for (int page = 1; page < 4; page++) {
            tutorial.next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        // The last page hides the arrow and the bar and offers Get Started.
        assertEquals(View.GONE, tutorial.next.getVisibility());
        assertEquals(View.GONE, tutorial.bottom_bar.getVisibility());
        assertEquals(View.VISIBLE, tutorial.getStart.getVisibility());

        tutorial.getStart.performClick();
        assertFlagStoredAndMainStarted(tutorial);
    }

    @Test
    public void skipStoresTheFlagAndOpensMain() {
        Tutorial_Main tutorial = Robolectric.setupActivity(Tutorial_Main.class);
        tutorial.skipToNavigtaion.performClick();
        assertFlagStoredAndMainStarted(tutorial);
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("forTutorialMain", Context.MODE_PRIVATE)
                .edit().putInt("flag", 1).commit();
        // Only create runs, which shows that the check and the redirect already happen during
        // creation.
        ActivityController<Tutorial_Main> controller = Robolectric.buildActivity(Tutorial_Main.class).create();
        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertFlagStoredAndMainStarted(Tutorial_Main tutorial) {
        assertTrue(tutorial.isFinishing());
        // The default of 0 tells a missing flag apart from the stored 1.
        assertEquals(1, tutorial.getSharedPreferences("forTutorialMain", Context.MODE_PRIVATE).getInt("flag", 0));
        Intent started = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
