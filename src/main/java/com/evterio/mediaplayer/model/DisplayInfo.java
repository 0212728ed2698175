/*
 * Plain mutable holder of display flags and strings; the constructor starts with live off and the
 * comment toggle on.
 */
package com.evterio.mediaplayer.model;

/**
 * 播放器信息
 */

public class DisplayInfo {

    public boolean isAnchorLive; // 是否主播正在直播

    public boolean focused;

    public boolean commentDanmuShow; // 打开关闭弹幕的评论元素

    public String anchorName;

    public String anchorHead;

    public String roomLikeNum;

    public DisplayInfo(){
        isAnchorLive = false;
        commentDanmuShow = true;
    }

}
