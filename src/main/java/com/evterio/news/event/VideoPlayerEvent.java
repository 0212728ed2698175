/*
 * Event bundling a list position, a GSY video player, a page view id and a tag, all in public
 * fields.
 */
package com.evterio.news.event;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayerEvent {
    public int position;
    public StandardGSYVideoPlayer videoPlayer;
    public String curPageViewId;
    public String tag;
}
