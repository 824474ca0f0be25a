package com.renbevo.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbevo.freemusic.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsGenresSignInShareAndSearchAction() {
        MainActivity activity = start();
        assertEquals(MainFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getClass());
        RecyclerView genres = activity.findViewById(R.id.rvGenres);
        assertEquals(View.VISIBLE, genres.getVisibility());
        assertEquals(33, genres.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rvLanguage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvArtists).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_search));
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }
}
