/*
 * Carries a play-or-stop flag together with a tab name, as plain public fields.
 */
package com.evterio.base.business.event;

public class PlayItemStatusEvent {
    public boolean isPlay;
    public String tabName;
}
