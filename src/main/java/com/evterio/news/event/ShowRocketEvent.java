/*
 * Event carrying a showRocket flag, set by the constructor and read through getShowRocket.
 */
package com.evterio.news.event;

public class ShowRocketEvent {
    boolean showRocket = false;
    public ShowRocketEvent (boolean showRocket) {
        this.showRocket = showRocket;
    }
    public boolean getShowRocket() {
        return showRocket;
    }
}
