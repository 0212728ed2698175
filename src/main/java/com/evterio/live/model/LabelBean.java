/*
 * Holds one label name string for a room, null until set.
 */
package com.evterio.live.model;

/**
 * 直播间的分类标签
 */
public class LabelBean {

    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
