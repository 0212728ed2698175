/*
 * Pairs a document id with a float height, both held as public fields.
 */
package com.evterio.base.business.event;

public class WebviewHeightEvent {
    public String docId;
    public float height;
}
