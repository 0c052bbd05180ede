/*
 * Deletes the file at position in the static SavedFragment.statusList when its row icon is tapped.
 * SavedFragment then reloads its statuses, the grid redraws every row and a short toast confirms
 * the delete.
 */
package com.melvinor.statusdownloader.ui;

import android.view.View;
import android.widget.Toast;

import java.io.File;

class DeleteClickListener implements View.OnClickListener {

    final SavedFragment.CustomList adapter;
    final int position;

    DeleteClickListener(SavedFragment.CustomList adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new File(SavedFragment.statusList.get(position).getPath()).delete();
        SavedFragment.loadStatuses();
        SavedFragment.gridView.invalidateViews();
        Toast.makeText(SavedFragment.context,
                "Deleted", Toast.LENGTH_SHORT).show();
    }
}
