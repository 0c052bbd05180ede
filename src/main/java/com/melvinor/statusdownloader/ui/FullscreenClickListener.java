/*
 * Opens the pager for one grid row. The row position is written to the static
 * LatestFragment.selectedPosition first, because showAdThenOpenPager() and openPager() read it
 * from there.
 */
package com.melvinor.statusdownloader.ui;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {

    final LatestFragment.CustomList adapter;
    final int position;

    FullscreenClickListener(LatestFragment.CustomList adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LatestFragment.selectedPosition = position;
        adapter.fragment.showAdThenOpenPager();
    }
}
