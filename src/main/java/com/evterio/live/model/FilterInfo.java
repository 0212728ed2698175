/*
 * Holds one filter's name, an int for its sample image rather than an address, and a selected flag
 * that callers flip.
 */
package com.evterio.live.model;

/**
 * 滤镜: 名称, 示例图, 是否选中
 */
public class FilterInfo {

    private String filterName;
    private int filterImageSource;
    /**
     * Defaults to false; nothing here keeps only one filter selected at a time, so that is up to
     * whoever sets it.
     */
    private boolean selected;

    public FilterInfo() {
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getFilterImageSource() {
        return filterImageSource;
    }

    public void setFilterImageSource(int filterImageSource) {
        this.filterImageSource = filterImageSource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
