/*
 * Plain event saying whether playback runs and for which item id.
 */
package com.evterio.frequencyroom.livelist.tv;

/**
 * 点播播放
 */
public class PlayBackSuccessEvent {

    public boolean isPlay;
    public String currentId;
}
