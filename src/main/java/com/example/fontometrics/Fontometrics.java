package com.example.fontometrics;

import android.content.Context;
import android.graphics.Typeface;

public class Fontometrics {

    /** The typeface of the font asset fonts/capture_it.ttf. */
    public static Typeface capture_it(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/capture_it.ttf");
    }
}
