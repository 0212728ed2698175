/*
 * Immutable pair of a report reason's display text and its id. Both are fixed by the constructor
 * and there are no setters.
 */
package com.evterio.news.model;

//举报理由：显示的文字和提交的类型
public class Report {

    //显示的理由
    private String value;
    //提交给服务端的类型
    private String id;

    public Report(String value, String id) {
        this.value = value;
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }
}
