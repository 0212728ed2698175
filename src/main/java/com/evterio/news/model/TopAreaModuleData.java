/*
 * Plain holder for one page module: its type, names, data source, display settings and content
 * items. Display settings include rows, items per row, title options and image ratio. Content
 * comes both as the flat moduleContentList and as mcList, a list of rows filled separately.
 * Nothing in this class builds one from the other or keeps them in step.
 */
package com.evterio.news.model;

import java.util.List;

//页面模块（顶部区域，或列表里的模块）
public class TopAreaModuleData {

    //模块内容列表
    private List<ModuleContentListData> moduleContentList;

    //模块类型，决定列表里的样式
    private String moduleType;

    //模块名称
    private String moduleName;

    //显示的名称（更多页标题）
    private String showName;

    //数据源id
    private String sourceId;

    //数据源类型
    private String sourceType;

    //模块图标
    private String icon;

    //模块图片
    private String imageUrl;

    //开始时间
    private String startTime;

    //结束时间
    private String endTime;

    //行数
    private int lineSize;

    //每行个数
    private int singleLineSize;

    //按行分好的内容（本地整理，不来自接口）
    private List<List<ModuleContentListData>> mcList;

    //“更多”按钮的文字
    private String loadMoreName;

    //是否显示标题
    private boolean isShowTitle;

    //标题位置
    private String titleLocation;

    //标题行数
    private int titleLineNumber;

    //图片宽高比，如 16:9
    private String proportion;

    //小视频栏目id
    private String smallVideoWordMarkId;

    /**
     * The empty constructor lets the object be created before the setters fill it.
     */
    public TopAreaModuleData() {

    }

    public List<ModuleContentListData> getModuleContentList() {
        return moduleContentList;
    }

    public void setModuleContentList(List<ModuleContentListData> moduleContentList) {
        this.moduleContentList = moduleContentList;
    }

    /**
     * Returned as a raw string; nothing here checks it against a known set of types.
     */
    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Start and end times stay strings and are not compared here.
     */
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

    /**
     * Rows and items per row default to 0 when unset. Nothing here checks them against the length
     * of the content list.
     */
    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public int getSingleLineSize() {
        return singleLineSize;
    }

    public void setSingleLineSize(int singleLineSize) {
        this.singleLineSize = singleLineSize;
    }

    /**
     * Rows of content; null until setMcList is called.
     */
    public List<List<ModuleContentListData>> getMcList() {
        return mcList;
    }

    public void setMcList(List<List<ModuleContentListData>> mcList) {
        this.mcList = mcList;
    }

    public String getLoadMoreName() {
        return loadMoreName;
    }

    public void setLoadMoreName(String loadMoreName) {
        this.loadMoreName = loadMoreName;
    }

    /**
     * Defaults to false when never set.
     */
    public boolean getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    /**
     * The title position is a raw string returned unchanged.
     */
    public String getTitleLocation() {
        return titleLocation;
    }

    public void setTitleLocation(String titleLocation) {
        this.titleLocation = titleLocation;
    }

    /**
     * Defaults to 0 when the title line count was never set.
     */
    public int getTitleLineNumber() {
        return titleLineNumber;
    }

    public void setTitleLineNumber(int titleLineNumber) {
        this.titleLineNumber = titleLineNumber;
    }

    /**
     * Kept as text. Nothing here splits it into width and height, and a missing value returns
     * null.
     */
    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    /**
     * Returns null unless a small-video column id was set.
     */
    public String getSmallVideoWordMarkId() {
        return smallVideoWordMarkId;
    }

    public void setSmallVideoWordMarkId(String smallVideoWordMarkId) {
        this.smallVideoWordMarkId = smallVideoWordMarkId;
    }
}
