/*
 * LatestFragment.showAdThenOpenPager() installs this listener when it shows a loaded interstitial.
 * When the user closes the ad, the next ad is requested and the fragment opens the pager at
 * selectedPosition.
 */
package com.melvinor.statusdownloader.ui;

import com.google.android.gms.ads.AdListener;
import com.melvinor.statusdownloader.MainActivity;

class PagerAdCloseListener extends AdListener {

    final LatestFragment fragment;

    PagerAdCloseListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        MainActivity.interstitialAd.loadAd(MainActivity.adRequest);
        fragment.openPager();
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
