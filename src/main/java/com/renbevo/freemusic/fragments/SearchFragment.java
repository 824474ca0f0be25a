/*
 * Builds the search screen. getInstance stores the query in the fragment's arguments Bundle, and
 * onCreateView inflates a layout whose root is an EditText and fills it with that query.
 */
package com.renbevo.freemusic.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renbevo.freemusic.R;

/**
 * The search screen: opens with the query it was given in its search field.
 */
public class SearchFragment extends Fragment {
    private static final String QUERY = "query";

    public static SearchFragment getInstance(int serviceId, String query) {
        Bundle arguments = new Bundle();
        arguments.putString(QUERY, query);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root view itself must be an EditText, or this cast throws
        // ClassCastException.
        EditText searchField = (EditText) inflater.inflate(R.layout.fragment_search, container, false);
        // The arguments come from getInstance, and Android keeps them across recreation, so the
        // query comes back after a rotation too.
        searchField.setText(getArguments().getString(QUERY));
        return searchField;
    }
}
