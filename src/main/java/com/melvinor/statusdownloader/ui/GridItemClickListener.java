/*
 * Handles a grid tap on the Latest tab. The tapped position goes into the static
 * LatestFragment.selectedPosition before showAdThenOpenPager() runs, since the pager may open only
 * once an interstitial closes.
 */
package com.melvinor.statusdownloader.ui;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final LatestFragment fragment;

    GridItemClickListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        LatestFragment.selectedPosition = position;
        fragment.showAdThenOpenPager();
    }
}
