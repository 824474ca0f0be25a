package com.renbevo.freemusic.util;

import android.support.v4.app.FragmentManager;

import com.renbevo.freemusic.R;
import com.renbevo.freemusic.fragments.SearchFragment;

public class NavigationHelper {

    /** Replaces the shown fragment with the search screen; Back returns to it. */
    public static void openSearchFragment(FragmentManager fragmentManager, int serviceId, String query) {
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_holder, SearchFragment.getInstance(serviceId, query))
                .addToBackStack(null)
                .commit();
    }
}
