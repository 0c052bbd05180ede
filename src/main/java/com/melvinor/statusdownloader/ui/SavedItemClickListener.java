/*
 * Handles a grid tap on the Saved tab. The tapped position goes into the static
 * SavedFragment.selectedPosition before SavedFragment.showAdThenOpenPager() is called, so the
 * position is set first.
 */
package com.melvinor.statusdownloader.ui;

import android.view.View;
import android.widget.AdapterView;

class SavedItemClickListener implements AdapterView.OnItemClickListener {

    final SavedFragment fragment;

    SavedItemClickListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        SavedFragment.selectedPosition = position;
        SavedFragment.showAdThenOpenPager();
    }
}
