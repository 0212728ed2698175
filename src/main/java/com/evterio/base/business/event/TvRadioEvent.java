/*
 * Bundles one item's id, thumbnail, palyPath, tab, room name and list position as public fields.
 */
package com.evterio.base.business.event;

public class TvRadioEvent {
    public String id;
    public String thumb;
    public String palyPath;
    public String tabName;
    public String roomName;

    public int position;
}
