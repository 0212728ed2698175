/*
 * Mutable bean for one download task, made only of getter and setter pairs. Nothing is validated
 * or converted, so state, rate and types are stored as whatever strings they were given. Any
 * parsing or state changes happen outside this class.
 */
package com.ixnevex.newsmodule.model;

/**
 * 一个下载任务（剧集缓存）。id = 文章 id + 栏目 id；url 存文章 id，下载时再按码率换成视频地址；
 * types "0" 为视频；rate 为选择的码率下标；isXj "1" 表示属于剧集，xjName / xjID 为剧集名称与栏目 id；
 * state 为 "waiting" "downloading" "downloadcomplete" "failed"；path 为保存的文件，progress 为百分比。
 */
public class DownLoad {
    protected String id;
    protected String url;
    protected String types;
    protected String tagId;
    /**
     * Holds an index but is stored as a string, so it must be parsed before numeric use.
     */
    protected String rate;
    protected String names;
    protected String isXj;
    protected String xjName;
    protected String xjID;
    /**
     * No restriction to the four listed states is enforced here.
     */
    protected String state;
    protected String path;
    /**
     * Kept as a long percentage, 0 to 100 by convention, with no clamping.
     */
    protected long progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getIsXj() {
        return isXj;
    }

    public void setIsXj(String isXj) {
        this.isXj = isXj;
    }

    public String getXjName() {
        return xjName;
    }

    public void setXjName(String xjName) {
        this.xjName = xjName;
    }

    public String getXjID() {
        return xjID;
    }

    public void setXjID(String xjID) {
        this.xjID = xjID;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
