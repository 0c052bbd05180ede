/*
 * Sends speed-dial menu picks to PagerActivity actions, chosen by item id.
 */
package com.melvinor.statusdownloader;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

class FabMenuItemClickListener implements FabSpeedDial.OnMenuItemClickListener {
    final PagerActivity activity;

    FabMenuItemClickListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(FloatingActionButton fab, TextView textView, int itemId) {

        // Delete acts at once. Share, repost and download go through the WithAd methods, which may
        // show an interstitial first. An id with no branch is ignored.
        if (itemId == R.id.delete) {
            activity.deleteCurrent();
        } else if (itemId == R.id.share) {
            activity.shareWithAd();
        } else if (itemId == R.id.repost) {
            activity.repostWithAd();
        } else if (itemId == R.id.download) {
            activity.downloadWithAd();
        }
    }
}
