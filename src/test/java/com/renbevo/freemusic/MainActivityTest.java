/*
 * Robolectric tests that drive MainActivity through its MainFragment. start() builds the activity
 * and drains the main looper. bind() makes any list row the way the RecyclerView would.
 * searchQuery() reads the search screen that a tap opened. Each test starts a fresh activity, and
 * ShareAndAdTest and SignInTest reuse these static helpers.
 */
package com.renbevo.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevo.freemusic.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int[] LISTS = {R.id.rvGenres, R.id.rvLanguage, R.id.rvArtists};

    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs whatever is still queued on the main looper, so work posted during startup has
        // finished before any view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Binds a row of one of the lists as the RecyclerView would. */
    static RecyclerView.ViewHolder bind(MainActivity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // createViewHolder and bindViewHolder call the adapter's own create and bind methods, so
        // any position can be bound whether or not it is on screen. The holder is never attached
        // to the RecyclerView.
        RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder(recyclerView, 0);
        recyclerView.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /** The query of the search screen, which must be shown and on the back stack. */
    static String searchQuery(MainActivity activity) {
        // A card tap or menu action commits its fragment transaction asynchronously, so the looper
        // must run before the search field exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one back stack entry shows that the search screen was pushed once with
        // addToBackStack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        return ((EditText) activity.findViewById(R.id.search_field)).getText().toString();
    }

    /**
     * Every list other than the given one must be GONE, not just INVISIBLE.
     */
    private static void assertOnlyVisible(MainActivity activity, int list) {
        for (int id : LISTS) {
            assertEquals(id == list ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void startShowsGenresSignInShareAndSearchAction() {
        MainActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof MainFragment);
        assertOnlyVisible(activity, R.id.rvGenres);
        // The genre list is expected to hold 33 cards.
        assertEquals(33, ((RecyclerView) activity.findViewById(R.id.rvGenres)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_search));
        // The title flag must be cleared, so masking the display options with it gives 0.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Test
    public void genreCardsCycleSixColoursInTheFontAndSearchTheGenre() {
        MainActivity activity = start();
        // With colours cycling through six, row 13 takes index 13 % 6 = 1, the second colour.
        RecyclerView.ViewHolder row13 = bind(activity, R.id.rvGenres, 13);
        ColorDrawable frame = (ColorDrawable) row13.itemView.findViewById(R.id.genresFramellout).getBackground();
        assertEquals(activity.getResources().getColor(R.color.secondColor), frame.getColor());
        TextView label = row13.itemView.findViewById(R.id.txtCategory);
        assertEquals("OPM Music", label.getText().toString());
        // Robolectric's shadow typeface reports the asset path as its family name, the path
        // Fontometrics.capture_it loads.
        assertEquals("fonts/capture_it.ttf", shadowOf(label.getTypeface()).getFontDescription().getFamilyName());

        bind(activity, R.id.rvGenres, 7).itemView.performClick();
        assertEquals("Rock Music", searchQuery(activity));
    }

    @Test
    public void languageCardsSlideUpInTwoColumnsAndSearchMusicVideos() {
        MainActivity activity = start();
        RecyclerView languages = activity.findViewById(R.id.rvLanguage);
        // A span count of 2 means the language cards sit in two columns.
        assertEquals(2, ((StaggeredGridLayoutManager) languages.getLayoutManager()).getSpanCount());
        RecyclerView.ViewHolder korean = bind(activity, R.id.rvLanguage, 10);
        // The label's animation is set when the row is bound.
        assertNotNull(korean.itemView.findViewById(R.id.txtCategory).getAnimation());

        korean.itemView.performClick();
        assertEquals("Korean Music Video", searchQuery(activity));
    }

    @Test
    public void artistCardsInOneColumnSearchTheArtist() {
        MainActivity activity = start();
        RecyclerView artists = activity.findViewById(R.id.rvArtists);
        assertTrue(artists.getLayoutManager() instanceof LinearLayoutManager);
        bind(activity, R.id.rvArtists, 11).itemView.performClick();
        assertEquals("Adele", searchQuery(activity));
    }

    @Test
    public void segmentedButtonsLeaveExactlyOneListVisible() {
        MainActivity activity = start();
        // button32, button33 and button31 select languages, artists and genres. The last click
        // returns to the starting state.
        activity.findViewById(R.id.button32).performClick();
        assertOnlyVisible(activity, R.id.rvLanguage);
        activity.findViewById(R.id.button33).performClick();
        assertOnlyVisible(activity, R.id.rvArtists);
        activity.findViewById(R.id.button31).performClick();
        assertOnlyVisible(activity, R.id.rvGenres);
    }

    @Test
    public void searchActionOpensAnEmptySearchAndBackReturnsToTheLists() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals("", searchQuery(activity));

        // Popping the back stack brings MainFragment back with a rebuilt view, so genres is the
        // only list visible again, as at start.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof MainFragment);
        assertOnlyVisible(activity, R.id.rvGenres);
    }
}
