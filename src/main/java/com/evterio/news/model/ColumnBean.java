/*
 * Plain holder for a column's name, cover, description and its list of ColumnDocData documents,
 * filled through setters.
 */
package com.evterio.news.model;

import com.evterio.base.model.ColumnDocData;

import java.util.List;

//栏目：名称、封面、简介和栏目下的稿件
public class ColumnBean {

    //栏目名称
    private String name;
    //栏目封面
    private String thumbnail;
    //栏目简介
    private String desc;
    //栏目下的稿件
    private List<ColumnDocData> docs;

    public ColumnBean() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the list as stored, or null when no documents were set, so callers that iterate must
     * check for null.
     */
    public List<ColumnDocData> getDocs() {
        return docs;
    }

    public void setDocs(List<ColumnDocData> docs) {
        this.docs = docs;
    }
}
