/*
 * Plain data holder pairing a column's id with its display name; both stay null until set.
 */
package com.evterio.frequencyroom.model;

/**
 * 点播页左侧的一个栏目按钮; columnId用来查询它的子栏目
 */
public class VodColumnModel {

    private String columnId;
    private String name;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
