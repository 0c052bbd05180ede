/*
 * On each video size change, anchors the activity's media controller to the video view again and
 * reattaches it, reaching the activity through the prepared listener.
 */
package com.melvinor.statusdownloader;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoPreparedListener preparedListener;

    VideoSizeListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        preparedListener.activity.mediaController.setAnchorView(preparedListener.activity.videoView);
        preparedListener.activity.videoView.setMediaController(preparedListener.activity.mediaController);
    }
}
