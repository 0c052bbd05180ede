package com.melvinor.statusdownloader;

import com.google.android.gms.ads.AdListener;

class DownloadAdListener extends AdListener {
    final PagerActivity activity;

    DownloadAdListener(PagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests the next interstitial before downloading, so a later download can show an ad again.
     */
    @Override
    public void a() {
        PagerActivity.interstitialAd.loadAd(PagerActivity.adRequest);
        activity.downloadCurrent();
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}
