/*
 * Two integer constants; LOOP_TIME equals 1000 × 60, that is 60000.
 */
package com.evterio.live.utils;

public class LoopConst {
    public static final int LOOP_TIME = 1000 * 60;
    public static final int LOOP_WHAT = 1;
}
