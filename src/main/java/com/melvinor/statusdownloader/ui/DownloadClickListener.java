/*
 * Handles the download icon on a Latest-tab row. When MainActivity.connectionChecker reports a
 * connection, the item's file is copied into the fragment's downloadDir under its own name and the
 * post-download interstitial logic runs. Without a connection, only a toast is shown.
 */
package com.melvinor.statusdownloader.ui;

import android.view.View;
import android.widget.Toast;

import com.melvinor.statusdownloader.MainActivity;
import com.melvinor.statusdownloader.StatusItem;

import java.io.File;
import java.io.IOException;

class DownloadClickListener implements View.OnClickListener {

    final LatestFragment.CustomList adapter;
    final StatusItem item;

    DownloadClickListener(LatestFragment.CustomList adapter, StatusItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.connectionChecker.isConnected()) {
            try {
                // copyFile overwrites any earlier copy with the same name and shows its own
                // "Download Done." toast when it succeeds.
                adapter.fragment.copyFile(
                        new File(item.getPath()),
                        new File(adapter.fragment.downloadDir, item.getName()));
            } catch (IOException e) {
                // A failed copy is logged and toasted. showAdAfterDownload still runs below.
                e.printStackTrace();
                Toast.makeText(adapter.fragment.getActivity(),
                        "Download Failed.", Toast.LENGTH_SHORT).show();
            }
            adapter.fragment.showAdAfterDownload();
        } else {
            Toast.makeText(adapter.fragment.getActivity(),
                    "No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
