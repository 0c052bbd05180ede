/*
 * Puts the loaded banner ad into the activity's banner slot; the other ad events do nothing.
 */
package com.melvinor.statusdownloader;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final PagerActivity activity;

    BannerAdListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Clearing first means a repeated load event does not add the same view twice; the slot
        // then becomes visible, since onCreate leaves it invisible.
        activity.bannerContainer.removeAllViews();
        activity.bannerContainer.addView(activity.bannerAd);
        activity.bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }
}
