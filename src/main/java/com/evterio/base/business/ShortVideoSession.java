/*
 * Passes a short-video playlist and its paging context between screens through one lazily created
 * instance. A list screen fills the fields before opening the swipe screen, and the values persist
 * until they are overwritten. A caller that leaves a field unset therefore inherits whatever the
 * previous list stored there.
 */
package com.evterio.base.business;

import com.evterio.base.business.model.MediaNumSmallVideoInfo;

import java.util.List;

/**
 * Process-wide singleton holding the short-video playlist handed from a list to the swipe detail
 * screen: the videos, the one to start at, and what the detail screen reads to load more (page:
 * which list they came from, e.g. 8 for a single video opened from a web page; pageNum,
 * docIdList, keywords, publishStatus).
 */
public class ShortVideoSession {

    /**
     * The setter keeps the caller's list reference without copying it, so items the caller adds to
     * that list later are seen here too.
     */
    private List<MediaNumSmallVideoInfo> playList;
    /**
     * Index into playList; nothing here checks it against the list size, so callers must keep it
     * between 0 and size minus one.
     */
    private int currentPosition;
    private int page;
    /**
     * Defaults to 1 while page and currentPosition default to 0, so a reader that never saw
     * setPageNum gets 1.
     */
    private int pageNum = 1;
    private List<String> docIdList;
    private String keywords;
    private String publishStatus;

    private ShortVideoSession(){

    }

    public List<MediaNumSmallVideoInfo> getPlayList() {
        return playList;
    }

    public void setPlayList(List<MediaNumSmallVideoInfo> playList) {
        this.playList = playList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<String> getDocIdList() {
        return docIdList;
    }

    public void setDocIdList(List<String> docIdList) {
        this.docIdList = docIdList;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    private static class ShortVideoSessionHolder{
        public static final ShortVideoSession ourInstance = new ShortVideoSession();
    }

    public static ShortVideoSession getInstance(){
        return ShortVideoSessionHolder.ourInstance;
    }
}
