/*
 * Pairs a success flag with a JSON string. Both are given to the constructor and can be replaced
 * later through the setters.
 */
package com.evterio.base.event;

/**
 * 人脸认证返回
 */
public class FeaceEvent {
    private boolean isOk;
    private String dataJson;

    public FeaceEvent(boolean isOk, String dataJson) {
        this.isOk = isOk;
        this.dataJson = dataJson;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
