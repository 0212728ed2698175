/*
 * Plain data holder for one sub-column entry with id, name, description and cover image. It
 * performs no checks, and every field stays null until set.
 */
package com.evterio.frequencyroom.model;

/**
 * 点播栏目下的一个子栏目(节目), 点开进入VodDetailsActivity
 */
public class SubColumnModel {

    /**
     * 子栏目id, 作为queryDocByColumnId的columnId
     */
    private String id;
    private String name;
    /**
     * 简介
     */
    private String desc;
    /**
     * 封面
     */
    private String thumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
