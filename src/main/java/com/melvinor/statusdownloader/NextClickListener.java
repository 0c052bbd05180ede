/*
 * Handles the media controller's next button, stepping the video player forward through the
 * activity's shown items.
 */
package com.melvinor.statusdownloader;

import android.net.Uri;
import android.view.View;

class NextClickListener implements View.OnClickListener  {

    final PagerActivity activity;

    NextClickListener(PagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Advances position, but past the last video it stays on the last one.
        activity.position++;
        // Example: with 3 items at position 2, position becomes 3, is clamped back to 2, and the
        // player source is not set again.
        if (activity.position > activity.displayedItems.size() - 1) {
            activity.position = activity.displayedItems.size() - 1;
        } else {
            try {
                activity.videoView.setVideoURI(Uri.parse(activity.displayedItems.get(activity.position).getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
