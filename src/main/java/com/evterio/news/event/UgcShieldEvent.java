/*
 * Event carrying an int type and a UgcData item, both filled through setters after the no-arg
 * constructor; mtype stays 0 and ugcData null until set.
 */
package com.evterio.news.event;

import com.evterio.base.model.UgcData;

public class UgcShieldEvent {


    private int mtype;
    private UgcData ugcData;

    public UgcShieldEvent() {
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public UgcData getUgcData() {
        return ugcData;
    }

    public void setUgcData(UgcData ugcData) {
        this.ugcData = ugcData;
    }

}
