/*
 * Wraps a single full-screen flag that the constructor sets and the setter can change afterwards.
 */
package com.evterio.base.business.event;

public class VideoFullEvent {
    private boolean isFull;

    public VideoFullEvent(boolean full) {
        isFull = full;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }
}
