/*
 * Wraps one JSON string in a public field that can be changed after construction.
 */
package com.evterio.base.event;

public class H5Event {
    public String json;

    public H5Event(String json){
        this.json = json;
    }
}
