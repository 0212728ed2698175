/*
 * Event carrying a follow flag and, optionally, the account id; the constructor a poster chooses
 * decides whether mediaId is set.
 */
package com.evterio.base.business.event;

/**
 * 关注状态变化事件(详情页之间同步关注按钮)
 */
public class FocusEvent {
    private boolean focus;
    /**
     * 被关注的自媒体号id; null when the poster does not name the account
     */
    private String mediaId;

    public FocusEvent(boolean focus) {
        this.focus = focus;
    }

    public FocusEvent(boolean focus, String mediaId) {
        this.focus = focus;
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isFocus() {
        return focus;
    }

    /**
     * Only the flag can change after construction; mediaId is fixed by the constructor.
     */
    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
