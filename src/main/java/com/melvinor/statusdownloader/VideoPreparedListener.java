/*
 * Once a video is ready, restarts it from the beginning and hooks a size listener onto the player.
 */
package com.melvinor.statusdownloader;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final PagerActivity activity;

    VideoPreparedListener(PagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.seekTo(0);
        activity.videoView.start();

        // Each prepare attaches a fresh size listener to that player.
        mp.setOnVideoSizeChangedListener(new VideoSizeListener(this));
    }
}
