/*
 * Interstitial listener that, once the ad is dismissed, loads the next interstitial and then sends
 * the shown file to the fixed target app.
 */
package com.melvinor.statusdownloader;

import com.google.android.gms.ads.AdListener;

class RepostAdListener extends AdListener {
    final PagerActivity activity;

    RepostAdListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Loading first keeps an ad ready for the next repost, share or download.
        PagerActivity.interstitialAd.loadAd(PagerActivity.adRequest);
        activity.repostCurrent();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
