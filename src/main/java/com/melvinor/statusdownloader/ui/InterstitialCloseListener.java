/*
 * LatestFragment.showAdAfterDownload() installs this listener on the shared
 * MainActivity.interstitialAd just before showing it. It replaces whatever listener an earlier
 * show had set.
 */
package com.melvinor.statusdownloader.ui;

import com.google.android.gms.ads.AdListener;
import com.melvinor.statusdownloader.MainActivity;

/**
 * Used after downloads. onAdClosed() only queues the next interstitial load and opens nothing afterwards.
 */
class InterstitialCloseListener extends AdListener {

    final LatestFragment fragment;

    InterstitialCloseListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        // Reuses the shared MainActivity.adRequest, so the next isLoaded() check in LatestFragment
        // can find a fresh ad ready.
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
