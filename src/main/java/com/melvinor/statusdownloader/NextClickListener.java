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
        // Advances position before the check, so it stays advanced even when nothing loads. An
        // index equal to size() reaches get and falls into the catch.
        activity.position++;
        if (activity.position > activity.displayedItems.size()) {

        } else {
            try {
                activity.videoView.setVideoURI(Uri.parse(activity.displayedItems.get(activity.position).getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
