/*
 * Robolectric tests of MainActivity's share button and of the interstitial ad that card taps show,
 * built on MainActivityTest's helpers.
 */
package com.renbevo.freemusic;

import static com.renbevo.freemusic.MainActivityTest.bind;
import static com.renbevo.freemusic.MainActivityTest.searchQuery;
import static com.renbevo.freemusic.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareAndAdTest {

    @Test
    public void shareButtonStartsAShareOfTheAppLinkUnder112() {
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The mask keeps the low 16 bits, because a request started from a fragment carries the
        // fragment's index in the upper bits.
        assertEquals(112, started.requestCode & 0xffff);
        assertEquals(Intent.ACTION_SEND, started.intent.getAction());
        assertEquals("text/plain", started.intent.getType());
        // endsWith allows any lead-in text before the store link.
        assertTrue(started.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.renbevo.freemusic"));
    }

    @Test
    public void cardTapShowsTheAdOnlyOnceWithinTheInterval() {
        MainActivity activity = start();
        AppPreference preference = new AppPreference(activity);
        long before = System.currentTimeMillis();
        // The ad was loaded in onCreate, so the first tap shows it. The InterstitialAd in use
        // reports the close at once, and that close stamps TIMESTAMP.
        bind(activity, R.id.rvArtists, 0).itemView.performClick();
        assertEquals("Justin Bieber", searchQuery(activity));
        long shown = preference.getTIMESTAMP();
        assertTrue(shown >= before && shown <= System.currentTimeMillis());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // This tap comes well within TIME_INTERVAL, two minutes, of the first, so no ad shows and
        // the timestamp keeps its earlier value.
        bind(activity, R.id.rvArtists, 1).itemView.performClick();
        assertEquals("Rihanna", searchQuery(activity));
        assertEquals(shown, preference.getTIMESTAMP());
    }
}
