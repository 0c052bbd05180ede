/*
 * Handles the media controller's previous button, stepping the video player back through the shown
 * items.
 */
package com.melvinor.statusdownloader;

import android.net.Uri;
import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final PagerActivity activity;

    PreviousClickListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Steps back, but before the first video it stays on the first one.
        activity.position--;
        // Example: at position 0 it drops to -1, is reset to 0, and no new source is set.
        if (activity.position < 0) {
            activity.position = 0;
        } else {
            try {
                activity.videoView.setVideoURI(Uri.parse(activity.displayedItems.get(activity.position).getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
