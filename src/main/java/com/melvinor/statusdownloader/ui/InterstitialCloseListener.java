package com.melvinor.statusdownloader.ui;

import com.google.android.gms.ads.AdListener;
import com.melvinor.statusdownloader.MainActivity;

/**
 * Used after downloads. a() only queues the next interstitial load and opens nothing afterwards.
 */
class InterstitialCloseListener extends AdListener {

    final LatestFragment fragment;

    InterstitialCloseListener(LatestFragment fragment) {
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
