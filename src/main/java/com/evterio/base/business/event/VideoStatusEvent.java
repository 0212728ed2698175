/*
 * Wraps a single flag that says whether video should be paused; the constructor sets it and the
 * setter can change it later.
 */
package com.evterio.base.business.event;

public class VideoStatusEvent {
    private boolean pauseVideo;

    public VideoStatusEvent(boolean pauseVideo) {
        this.pauseVideo = pauseVideo;
    }

    public boolean isPauseVideo() {
        return pauseVideo;
    }

    public void setPauseVideo(boolean pauseVideo) {
        this.pauseVideo = pauseVideo;
    }
}
