/*
 * Stores the total record count of a paged result, which can be compared with the items loaded so
 * far to tell whether pages remain.
 */
package com.evterio.base.model;

/**
 * 分页数据的公共部分; 子类加上各自的列表(results等)
 */
public class BaseDoc {

    /**
     * 总条数
     */
    private int totalRecord;

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
