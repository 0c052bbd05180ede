/*
 * Carries a prepared intent across an interstitial. On close it requests the next ad with the
 * shared adRequest and passes the intent to SavedFragment.openPager(Intent); its other callbacks
 * do nothing.
 */
package com.melvinor.statusdownloader.ui;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.melvinor.statusdownloader.MainActivity;

/**
 * Holds the prepared intent so it can be launched once onAdClosed() runs.
 */
final class PagerIntentAdListener extends AdListener {

    final Intent intent;

    PagerIntentAdListener(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onAdClosed() {
        MainActivity.interstitialAd.loadAd(MainActivity.adRequest);
        SavedFragment.openPager(intent);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }
}
