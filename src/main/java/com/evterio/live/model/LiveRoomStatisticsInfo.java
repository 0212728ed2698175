/*
 * Carries one room's counters keyed by id: online viewers, total viewers and total visits. It is a
 * plain getter and setter bean with no logic; the counts are int and read 0 when never set.
 */
package com.evterio.live.model;

public class LiveRoomStatisticsInfo {

    private String id;
    private int onlineViewers;
    private int totalViewers;
    private int totalVisits;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOnlineViewers() {
        return onlineViewers;
    }

    public void setOnlineViewers(int onlineViewers) {
        this.onlineViewers = onlineViewers;
    }

    public int getTotalViewers() {
        return totalViewers;
    }

    public void setTotalViewers(int totalViewers) {
        this.totalViewers = totalViewers;
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public void setTotalVisits(int totalVisits) {
        this.totalVisits = totalVisits;
    }
}
