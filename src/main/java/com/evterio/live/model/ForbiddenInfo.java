/*
 * Carries a muted fan's display name and thumbnail string, both null until set, with no other
 * state.
 */
package com.evterio.live.model;

/**
 * 被禁言的粉丝
 */
public class ForbiddenInfo {

    private String name;
    private String thumbnail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
