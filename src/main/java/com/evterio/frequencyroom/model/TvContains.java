/*
 * Holds the TV and radio type labels that Api compares against to choose endpoints.
 */
package com.evterio.frequencyroom.model;

public class TvContains {

    public final static String LIVE_TV = "电视";
    public final static String LIVE_RADIO = "广播";


}
