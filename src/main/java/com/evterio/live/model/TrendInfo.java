/*
 * Holds two string lists for a daily chart; nothing here checks that they have the same length.
 */
package com.evterio.live.model;

import java.util.List;

/**
 * 日趋势: xData为日期, yData为对应的数值
 */
public class TrendInfo {

    private List<String> xData;
    private List<String> yData;

    /**
     * The lowercase x follows JavaBeans naming for the xData property.
     */
    public List<String> getxData() {
        return xData;
    }

    public void setxData(List<String> xData) {
        this.xData = xData;
    }

    public List<String> getyData() {
        return yData;
    }

    public void setyData(List<String> yData) {
        this.yData = yData;
    }
}
