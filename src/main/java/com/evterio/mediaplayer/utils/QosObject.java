/*
 * Plain mutable holder for two int fields and a CPU usage string.
 */
package com.evterio.mediaplayer.utils;

public class QosObject {
    public int vss;

    public int pss;

    public String cpuUsage;
}
