/*
 * Interstitial listener that, once the ad is dismissed, starts loading the next interstitial and
 * then copies the shown item.
 */
package com.melvinor.statusdownloader;

import com.google.android.gms.ads.AdListener;

class DownloadAdListener extends AdListener {
    final PagerActivity activity;

    DownloadAdListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Reloads through the shared static ad and request so that a later action can show an ad
        // again.
        PagerActivity.interstitialAd.loadAd(PagerActivity.adRequest);
        activity.downloadCurrent();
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
