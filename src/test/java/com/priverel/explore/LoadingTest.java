/*
 * Robolectric test of LoadingFragment with no network: the connection is turned off before
 * MainActivity starts, because the loading screen checks it as soon as it is created.
 */
package com.priverel.explore;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Test
    public void offlineShowsMessageAndTryAgainRetries() {
        Screens.setOnline(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        LoadingFragment loading = (LoadingFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContent);

        assertEquals("Please Check your Internet Connection", loading.internetText.getText().toString());
        assertEquals(View.VISIBLE, loading.tryAgain.getVisibility());
        // The loading animation ends in its failure state, which it marks in its content
        // description.
        assertEquals("failure", loading.animatedCircleLoadingView.getContentDescription());

        // Still offline: the retry fails the same way.
        loading.tryAgain.performClick();
        assertEquals("Please Check your Internet Connection", loading.internetText.getText().toString());
        assertEquals(View.VISIBLE, loading.tryAgain.getVisibility());
    }
}
