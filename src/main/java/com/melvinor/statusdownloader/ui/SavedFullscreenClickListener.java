/*
 * Handles the fullscreen icon on a Saved-tab row. The row position goes into the static
 * SavedFragment.selectedPosition first, then the static SavedFragment.showAdThenOpenPager() runs,
 * so the position is in place before the ad-or-pager step.
 */
package com.melvinor.statusdownloader.ui;

import android.view.View;

class SavedFullscreenClickListener implements View.OnClickListener {

    final SavedFragment.CustomList adapter;
    final int position;

    SavedFullscreenClickListener(SavedFragment.CustomList adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SavedFragment.selectedPosition = position;
        SavedFragment.showAdThenOpenPager();
    }
}
