/*
 * Close listener for the shared interstitial on the Saved tab. Apart from the reload in
 * onAdClosed(), its callbacks are empty.
 */
package com.melvinor.statusdownloader.ui;

import com.google.android.gms.ads.AdListener;
import com.melvinor.statusdownloader.MainActivity;

/**
 * Used after actions that open nothing. onAdClosed() only queues the next interstitial load.
 */
class SavedInterstitialCloseListener extends AdListener {

    final SavedFragment fragment;

    SavedInterstitialCloseListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        // Uses the shared MainActivity.adRequest, so the next check for a loaded ad can succeed.
        MainActivity.interstitialAd.loadAd(MainActivity.adRequest);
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
