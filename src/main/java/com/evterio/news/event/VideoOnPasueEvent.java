/*
 * Event with no fields, so its type alone is the signal.
 */
package com.evterio.news.event;

public class VideoOnPasueEvent {
}
