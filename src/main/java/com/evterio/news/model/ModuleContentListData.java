/*
 * Describes one entry of a content-list module, holding the union of fields any source type may
 * fill: plain strings such as links, ids, titles and times, plus nested property objects for
 * manuscripts, media numbers, menus, activities, live rooms and UGC. The parser or caller fills
 * the fields that fit the sourceType, and the rest stay null, false or 0. Each getter returns the
 * stored reference, so editing a returned nested object changes this entry too.
 */
package com.evterio.news.model;

import com.evterio.base.model.DocPropertyInfo;
import com.evterio.base.model.MediaNumberPropertyInfo;

//内容列表模块
public class ModuleContentListData {

    //外链地址
    private String outerUrl;

    //数据源id
    private String sourceId;

    //标题  文本
    private String text;

    /**
     * Plain boolean with a default of false; exposed through isScan and setScan.
     */
    private boolean scan;

    //输出稿件属性
    private DocPropertyInfo docProperty;

    //动态标题
    private String sourceTitle;

    //数据源类型
    private String sourceType;

    //自定义文字模块，自定义图片模块 链接地址
    private String imageUrl;

    //输出媒体号属性
    private MediaNumberPropertyInfo mediaNumberProperty;

    //输出专题属性、输出栏目属性
    private MenuPropertyInfo menuProperty;

    //输出活动属性
    private ActivityPropertyInfo activityProperty;

    //输出直播间属性
    private LiveRoomPropertyInfo liveRoomProperty;

    //时间--显示使用（带格式化的间隔时间）
    private String showName;

    //时间--开始时间
    private String startTime;

    //时间--结束时间
    private String endTime;

    //流地址
    private String streamUrl;

    //文档id
    private String docId;

    /**
     * These three are stored and returned unchanged; widthInt is an int and starts at 0, while
     * whichRow and whP start null.
     */
    private String whichRow;
    private String whP;
    private int widthInt;
    /**
     * Null unless a UgcProperty is set, so readers must check before reading its thumbnail.
     */
    private UgcProperty ugcProperty;

    //输出栏目属性模块的简介
    private String sectionIntroduction;

    /**
     * No-arg constructor; every field keeps its default until a setter runs.
     */
    public ModuleContentListData(){

    }

    public String getSectionIntroduction() {
        return sectionIntroduction;
    }

    public void setSectionIntroduction(String sectionIntroduction) {
        this.sectionIntroduction = sectionIntroduction;
    }

    public UgcProperty getUgcProperty() {
        return ugcProperty;
    }

    public void setUgcProperty(UgcProperty ugcProperty) {
        this.ugcProperty = ugcProperty;
    }

    /**
     * Inner class, not static, so each instance holds a reference to an enclosing
     * ModuleContentListData and, from outside, can only be created through one, as in outer.new
     * UgcProperty().
     */
    public class UgcProperty{
        private String thumbnail; //封面地址

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Returns the same MenuPropertyInfo that was set, with its page list, not a copy.
     */
    public MenuPropertyInfo getMenuProperty() {
        return menuProperty;
    }

    public void setMenuProperty(MenuPropertyInfo menuProperty) {
        this.menuProperty = menuProperty;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DocPropertyInfo getDocProperty() {
        return docProperty;
    }

    public void setDocProperty(DocPropertyInfo docProperty) {
        this.docProperty = docProperty;
    }

    public MediaNumberPropertyInfo getMediaNumberProperty() {
        return mediaNumberProperty;
    }

    public void setMediaNumberProperty(MediaNumberPropertyInfo mediaNumberProperty) {
        this.mediaNumberProperty = mediaNumberProperty;
    }

    public ActivityPropertyInfo getActivityProperty() {
        return activityProperty;
    }

    public void setActivityProperty(ActivityPropertyInfo activityProperty) {
        this.activityProperty = activityProperty;
    }

    public LiveRoomPropertyInfo getLiveRoomProperty() {
        return liveRoomProperty;
    }

    public void setLiveRoomProperty(LiveRoomPropertyInfo liveRoomProperty) {
        this.liveRoomProperty = liveRoomProperty;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getWhichRow() {
        return whichRow;
    }

    public void setWhichRow(String whichRow) {
        this.whichRow = whichRow;
    }

    public String getWhP() {
        return whP;
    }

    public void setWhP(String whP) {
        this.whP = whP;
    }

    /**
     * Returns 0 when the width was never set.
     */
    public int getWidthInt() {
        return widthInt;
    }

    public void setWidthInt(int widthInt) {
        this.widthInt = widthInt;
    }

}
