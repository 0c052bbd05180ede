/*
 * Callbacks for the Latest tab's banner. When an ad loads, the fragment's adView is shown in
 * bannerContainer. A failed load hides the container, and the other callbacks do nothing.
 */
package com.melvinor.statusdownloader.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

    final LatestFragment fragment;

    BannerAdListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        fragment.bannerContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAdLoaded() {
        // Clearing first lets a repeated onAdLoaded() add adView back. addView would reject adView
        // if it were still a child of the container.
        fragment.bannerContainer.removeAllViews();
        fragment.bannerContainer.addView(fragment.adView);
        fragment.bannerContainer.setVisibility(View.VISIBLE);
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
