/*
 * Event wrapping one JSON string passed in at construction, kept in a public field.
 */
package com.evterio.news.event;

/**
 * h5事件
 */
public class H5Event {
    public H5Event(String json) {
        this.json = json;
    }
    public String json;
}
