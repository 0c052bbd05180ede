/*
 * Banner callbacks for SavedFragment. A loaded ad makes the fragment's adView the only child of
 * bannerContainer and shows it. A failed load hides the container, and the other callbacks do
 * nothing.
 */
package com.melvinor.statusdownloader.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class SavedBannerAdListener extends AdListener {

    final SavedFragment fragment;

    SavedBannerAdListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        fragment.bannerContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAdLoaded() {
        // Clearing first lets a repeated onAdLoaded() add adView back without it still being a
        // child of the container.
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
