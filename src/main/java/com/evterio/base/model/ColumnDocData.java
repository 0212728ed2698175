/*
 * Holds one entry of a column's article list as mutable fields with getters and setters. It also
 * declares three inner types for live-room, TV and radio source details that can hang off an
 * entry. An entry can nest further entries of the same type, so one list item can carry a whole
 * sub-list. No method computes anything: each getter returns its field as stored and each setter
 * overwrites it, so null lists and strings pass through unchanged. Counts such as comment and pv
 * are kept as strings here, while like is a long.
 */
package com.evterio.base.model;

import com.evterio.base.business.model.Image;

import java.util.List;

//列表数据 栏目配置文章的所有属性
public class ColumnDocData {

    /**
     * Nesting has no depth limit in this class, and each nested entry has its own list of this
     * kind, which may be null.
     */
    private List<ColumnDocData> bigPictureOrCardBySpecialId;    //专题详情列表

    /**
     * The three source objects are independent references, and no code here sets one when another
     * is set. Any combination, including all null, can occur, and none is tied to articleType or
     * docType.
     */
    private SourceLiveRoomProperty sourceLiveRoomProperty;
    private SourceTvProperty sourceTvProperty;
    private SourceRadioProperty sourceRadioProperty;

    private String htmlContent;                 //内容
    private String srclink;
    private String articleType;
    private String author;                      //作者机构
    private String columnOrder;
    /**
     * These counts are strings, so callers must parse them before doing arithmetic. AboutInfoBean
     * and DocDetailsInfo hold the same kinds of counts as int or long.
     */
    private String comment;                     //评论数
    private String pv;                          //浏览数
    private String docId;
    private String sourceDocId;
    private String sourceArticleId;             //栏目文章id
    private String summary;                     //文章摘要
    private String thumbnail;
    private List<Image> images;                 //封面图
    private List<Video> videos;                 //关联视频
    private String docType;
    private String title;                       //文章标题
    private String publishTime;                 //发表时间
    private String timestamp;
    /**
     * Each flag stays false until its setter is called, so an entry built without them hides
     * comments, likes, publish time and views.
     */
    private boolean isAllowComment;             //是否评论
    private boolean isAllowLike;                //是否点赞
    private boolean isShowPublishTime;          //是否显示发表时间
    private boolean isShowPv;                   //是否显示浏览数
    private boolean isColumnTop;                //是否置顶
    private boolean isVideo;
    private boolean isLike;
    private boolean isSelect;
    private boolean scan;

    /**
     * The like count is a long and is kept apart from the isLike flag above; setLike writes only
     * this count.
     */
    private long like;                          //点赞数

    private int listStyle;                      //列表样式
    /**
     * Stored as a long, unlike publishTime and timestamp, which are strings; nothing in this class
     * converts between them.
     */
    private long keepTime;


    public List<ColumnDocData> getBigPictureOrCardBySpecialId() {
        return bigPictureOrCardBySpecialId;
    }

    public void setBigPictureOrCardBySpecialId(List<ColumnDocData> bigPictureOrCardBySpecialId) {
        this.bigPictureOrCardBySpecialId = bigPictureOrCardBySpecialId;
    }

    public SourceLiveRoomProperty getSourceLiveRoomProperty() {
        return sourceLiveRoomProperty;
    }

    public void setSourceLiveRoomProperty(SourceLiveRoomProperty sourceLiveRoomProperty) {
        this.sourceLiveRoomProperty = sourceLiveRoomProperty;
    }

    /**
     * A non-static inner class, so code outside ColumnDocData needs an enclosing instance, as in
     * entry.new SourceLiveRoomProperty(), to construct one directly. Its four fields are plain
     * strings with no validation.
     */
    public class SourceLiveRoomProperty{
        private String ctime;                   //直播时间
        private String roomName;                //直播标题
        private String listImg;                 //封面
        private String liveRoomId;              //直播间id

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getListImg() {
            return listImg;
        }

        public void setListImg(String listImg) {
            this.listImg = listImg;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }

    public SourceTvProperty getSourceTvProperty() {
        return sourceTvProperty;
    }

    public void setSourceTvProperty(SourceTvProperty sourceTvProperty) {
        this.sourceTvProperty = sourceTvProperty;
    }

    /**
     * Also a non-static inner class that needs an enclosing ColumnDocData instance. isDefault and
     * isShow are held as strings rather than booleans, while screenStatus is a real boolean. Its
     * pv is an int, unlike the outer pv, which is a string.
     */
    public class SourceTvProperty{
        private String audioUrl;
        private String channelUuid;
        private String companyName;
        private String id;
        private String isDefault;
        private String isShow;
        private String name;
        private int pv;
        private boolean screenStatus;
        private String sourceType;
        private String style;
        private String thumbUrl;
        private String type;
        private String videoUrl;

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getChannelUuid() {
            return channelUuid;
        }

        public void setChannelUuid(String channelUuid) {
            this.channelUuid = channelUuid;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public boolean isScreenStatus() {
            return screenStatus;
        }

        public void setScreenStatus(boolean screenStatus) {
            this.screenStatus = screenStatus;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    public SourceRadioProperty getSourceRadioProperty() {
        return sourceRadioProperty;
    }

    public void setSourceRadioProperty(SourceRadioProperty sourceRadioProperty) {
        this.sourceRadioProperty = sourceRadioProperty;
    }

    /**
     * A non-static inner class like the other two, so it is bound to an enclosing ColumnDocData.
     * ctime is a string and pv an int, matching SourceLiveRoomProperty and SourceTvProperty
     * respectively.
     */
    public class SourceRadioProperty{
        private String channelBackgroundUrl;
        private String companyName;
        private String ctime;
        private String id;
        private String introduce;
        private String name;
        private int pv;
        private String radioUrl;
        private String thumbUrl;

        public String getChannelBackgroundUrl() {
            return channelBackgroundUrl;
        }

        public void setChannelBackgroundUrl(String channelBackgroundUrl) {
            this.channelBackgroundUrl = channelBackgroundUrl;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public String getRadioUrl() {
            return radioUrl;
        }

        public void setRadioUrl(String radioUrl) {
            this.radioUrl = radioUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Boolean setters here drop the is prefix, so setSelect writes isSelect, and setVideo,
     * setColumnTop and the others follow the same pattern.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isLike() { return isLike; }

    /**
     * This one keeps the Is prefix, so it stays distinct from setLike(long), which writes the
     * count.
     */
    public void setIsLike(boolean like) { isLike = like; }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    /**
     * The field is named scan without a prefix, and the getter still reads isScan.
     */
    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getColumnOrder() {
        return columnOrder;
    }

    public void setColumnOrder(String columnOrder) {
        this.columnOrder = columnOrder;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the view count as the raw string it was set with, possibly null; no parsing or
     * default is applied.
     */
    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getSourceDocId() {
        return sourceDocId;
    }

    public void setSourceDocId(String sourceDocId) {
        this.sourceDocId = sourceDocId;
    }

    public String getSourceArticleId() {
        return sourceArticleId;
    }

    public void setSourceArticleId(String sourceArticleId) {
        this.sourceArticleId = sourceArticleId;
    }

    public boolean isAllowComment() {
        return isAllowComment;
    }

    public void setAllowComment(boolean allowComment) {
        isAllowComment = allowComment;
    }

    public boolean isAllowLike() {
        return isAllowLike;
    }

    public void setAllowLike(boolean allowLike) {
        isAllowLike = allowLike;
    }

    public boolean isShowPublishTime() {
        return isShowPublishTime;
    }

    public void setShowPublishTime(boolean showPublishTime) {
        isShowPublishTime = showPublishTime;
    }

    public boolean isShowPv() {
        return isShowPv;
    }

    public void setShowPv(boolean showPv) {
        isShowPv = showPv;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public int getListStyle() {
        return listStyle;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show up here
     * too.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public long getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(long keepTime) {
        this.keepTime = keepTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Declared here rather than with the other fields, but it is an ordinary field like the rest
     * and defaults to null.
     */
    private SourceDocPropertyInfo sourceDocProperty;

    public SourceDocPropertyInfo getSourceDocProperty() {
        return sourceDocProperty;
    }

    public void setSourceDocProperty(SourceDocPropertyInfo sourceDocProperty) {
        this.sourceDocProperty = sourceDocProperty;
    }

    public boolean isColumnTop() {
        return isColumnTop;
    }

    public void setColumnTop(boolean columnTop) {
        isColumnTop = columnTop;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
}
