/*
 * Interstitial listener that, once the ad is dismissed, reloads the shared interstitial and then
 * opens the share chooser for the shown file.
 */
package com.melvinor.statusdownloader;

import com.google.android.gms.ads.AdListener;

class ShareAdListener extends AdListener {
    final PagerActivity activity;

    ShareAdListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Reloading first means the next action can show an ad.
        PagerActivity.interstitialAd.loadAd(PagerActivity.adRequest);
        activity.shareCurrent();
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
