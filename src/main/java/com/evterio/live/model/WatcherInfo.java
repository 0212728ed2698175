/*
 * Empty model type with no fields or methods.
 */
package com.evterio.live.model;

public class WatcherInfo {
}
