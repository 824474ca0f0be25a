package com.renbevo.freemusic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's email and name, and when the last interstitial ad was closed, kept in
 * SharedPreferences.
 */
public class AppPreference {
    private static final String EMAIL = "EMAIL";
    private static final String NAME = "NAME";
    private static final String TIMESTAMP = "TIMESTAMP";
    private final SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    /** The stored email, or "" when nobody has signed in. */
    public String getEMAIL() {
        return preferences.getString(EMAIL, "");
    }

    public void setEMAIL(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    public void setNAME(String name) {
        preferences.edit().putString(NAME, name).apply();
    }

    /** When the last interstitial ad was closed, in milliseconds; 0 when none has been. */
    public long getTIMESTAMP() {
        return preferences.getLong(TIMESTAMP, 0);
    }

    public void setTIMESTAMP(long timestamp) {
        preferences.edit().putLong(TIMESTAMP, timestamp).apply();
    }
}
