/*
 * Fills the static fields that the other screens read, starts loading the shared interstitial,
 * inflates the tabbed layout and sends one request with no body map to the configured server. The
 * fields are static so SavedFragment and the other tabs can reach them without a reference to this
 * activity, and they hold whatever the latest onCreate set. Back is intercepted and turned into an
 * exit prompt.
 */
package com.melvinor.statusdownloader;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher. Sets up the statics that the other screens read, then shows the tabs of
 * MainTabsFragment.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The application context, which stays valid after this activity is destroyed.
     */
    public static Context appContext;
    public static NetworkUtils connectionChecker;
    /**
     * The shared interstitial that the tabs show and that their close listeners reload.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Kept so the tabs can reload the interstitial with the same request after it is shown, as
     * SavedFragment does when no ad is loading.
     */
    public static AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        connectionChecker = new NetworkUtils(appContext);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit));
        adRequest = new AdRequest.Builder().build();
        // Loading starts before any tab exists, so an ad may already be ready for the first tap.
        interstitialAd.loadAd(adRequest);

        setContentView(R.layout.activity_main);

        // The server is named by the server_url setting. A missing server only logs.
        new JsonRequestTask(new JsonResponseHandler(this), null, this).execute(getString(R.string.server_url));
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", new ExitDialogListener(this))
                .setNegativeButton("Cancel", new CancelDialogListener(this))
                .show();
    }
}
