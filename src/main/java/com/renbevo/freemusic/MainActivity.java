package com.renbevo.freemusic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renbevo.freemusic.fragments.MainFragment;

/**
 * The launcher activity: hosts MainFragment and the interstitial ad that its cards show.
 */
public class MainActivity extends AppCompatActivity {
    /** Least time between two interstitial ads, in milliseconds. */
    public static final long TIME_INTERVAL = 2 * 60 * 1000;
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The fragment's cards show the next ad only TIME_INTERVAL after this.
                new AppPreference(MainActivity.this).setTIMESTAMP(System.currentTimeMillis());
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_holder, new MainFragment())
                    .commit();
        }
    }
}
