// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.model): no registry serves it.
// What the manager hands the player core in Message.obj when a video is prepared.
package com.shuyu.gsyvideoplayer.model;

import java.io.File;
import java.util.Map;

public class GSYModel {
    String url;
    Map<String, String> mapHeadData;
    float speed = 1;
    boolean looping;
    boolean isCache;
    File cachePath;

    public GSYModel(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean isCache, File cachePath) {
        this.url = url;
        this.mapHeadData = mapHeadData;
        this.looping = loop;
        this.speed = speed;
        this.isCache = isCache;
        this.cachePath = cachePath;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getMapHeadData() {
        return mapHeadData;
    }

    public boolean isLooping() {
        return looping;
    }

}
