package com.melvinor.statusdownloader.ui;

import com.google.android.gms.ads.AdListener;
import com.melvinor.statusdownloader.MainActivity;

/**
 * Used after actions that open nothing. a() only queues the next interstitial load.
 */
class SavedInterstitialCloseListener extends AdListener {

    final SavedFragment fragment;

    SavedInterstitialCloseListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        MainActivity.interstitialAd.loadAd(MainActivity.adRequest);
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void d() {
    }

    @Override
    public void c() {
    }

    @Override
    public void e() {
    }
}
