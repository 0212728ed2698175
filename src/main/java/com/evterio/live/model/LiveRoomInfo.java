/*
 * Holds one live room's data as plain fields with getters and setters, plus string constants for
 * its status, live type, screen orientation and owner kind. Two nested beans hold the share
 * settings and the view settings. The only getter with logic is getCuserName, which picks the
 * owner's own name or the company name by cuserType, so the shown name depends on both
 * setCuserName and setCompanyName having been called. Fields left unset stay null, zero or false.
 */
package com.evterio.live.model;

import java.util.List;

public class LiveRoomInfo {

    /**
     * Tokens for liveStatus; the field is a free string, so nothing here rejects a value outside
     * this set and callers must compare with equals.
     */
    public static final String LIVE_STATUS_WAIT = "wait"; //待播
    public static final String LIVE_STATUS_LIVING = "live";//直播
    public static final String LIVE_STATUS_PAUSE = "pause";//暂停
    public static final String LIVE_STATUS_END = "end"; //结束
    public static final String LIVE_STATUS_BACK = "back"; //回放
    public static final String LIVE_STATUS_CANCLE = "cancel"; //取消

    /**
     * Tokens for the type field; the class stores type as given and never checks it against these
     * three.
     */
    public static final String LIVE_TYPE_STREAM = "stream"; // 视频直播
    public static final String LIVE_TYPE_IMGTEXT = "imgText"; // 图文直播
    public static final String LIVE_TYPE_H5 = "H5"; // H5活动直播

    /**
     * Orientation tokens; no field or method in this class reads them.
     */
    public static final String LIVE_SCREEN_ORIENTATION_PORTRAIT = "portrait"; // 直播竖屏
    public static final String LIVE_SCREEN_ORIENTATION_LANDSCAPE = "landscape"; //直播横屏

    /**
     * Tokens for cuserType; only ANCHOR is read here, by getCuserName, and any other value,
     * ORGANIZATION or null included, makes the company name the shown owner name.
     */
    public static final String ANCHOR = "anchor"; // 主播
    public static final String ORGANIZATION = "organization";// 机构
    /**
     * companyName is what getCuserName returns for every owner that is not an anchor, so it must
     * be set even when cuserName is.
     */
    private String companyId;
    private String companyName;
    private String cuserId;
    private String cuserName;
    /**
     * Viewer and visit counters are int, so a room that was never given them reports 0 rather than
     * an unknown value.
     */
    private int onlineViewers;   //在线人数
    private int totalViewers;   //累计观众
    /**
     * menu and menuName are separate lists; nothing here keeps them the same length or
     * index-aligned, so code pairing them by position must check both.
     */
    private List<String> menu;   //功能数组
    private List<String> menuName;   //功能数组名称
    private String listImg;  //房间封面
    private String liveRoomId;
    private String roomName;
    private String flv;
    private String pullStream;
    private String viewType;
    private String liveStatus;
    private String startTime;
    private String cuserType;
    private int totalVisits;
    private String liveTemplate; // 直播计算的方式类型
    private String isOpen; //直播间信息是否展示
    /**
     * liveDuration has no unit fixed by this class; it is only stored and returned.
     */
    private long liveDuration;
    /**
     * Lists stay null until their setters run, and the setters keep the given list object itself,
     * so later changes to that list show through the getter.
     */
    private List<MultiCamera> lives;
    private List<LabelBean> label;
    private ShareConfigBean shareConfig;
    private String type;
    /**
     * The field name starts with a capital H; getH5url and setH5url are its only accessors.
     */
    private String H5url;
    /**
     * isLike and isKeep are per-viewer flags with accessors isLike/setIsLike and isKeep/setIsKeep;
     * the count in like is a separate field and neither updates the other.
     */
    private boolean isLike;// 是否点过赞
    private boolean isKeep;// 是否点过收藏
    private int pv;
    private int like;//喜欢点赞
    private int comment;

    private ViewSetBean viewSet;

    public String getFlv() {
        return flv;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPullStream() {
        return pullStream;
    }

    public void setPullStream(String pullStream) {
        this.pullStream = pullStream;
    }

    public String getLiveTemplate() {
        return liveTemplate;
    }

    public void setLiveTemplate(String liveTemplate) {
        this.liveTemplate = liveTemplate;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public long getLiveDuration() {
        return liveDuration;
    }

    public void setLiveDuration(long liveDuration) {
        this.liveDuration = liveDuration;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns cuserName only when cuserType equals ANCHOR; the constant is the receiver of equals,
     * so a null cuserType does not throw and falls to the company name. Example: cuserType
     * "organization", cuserName "A", companyName "B" gives "B"; with cuserType "anchor" it gives
     * "A".
     */
    public String getCuserName() {
        if (ANCHOR.equals(getCuserType())) {
            return cuserName;
        }
        return getCompanyName();
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public int getOnlineViewers() {
        return onlineViewers;
    }

    public void setOnlineViewers(int onlineViewers) {
        this.onlineViewers = onlineViewers;
    }

    public int getTotalViewers() {
        return totalViewers;
    }

    public void setTotalViewers(int totalViewers) {
        this.totalViewers = totalViewers;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserType() {
        return cuserType;
    }

    public void setCuserType(String cuserType) {
        this.cuserType = cuserType;
    }

    public List<String> getMenuName() {
        return menuName;
    }

    public void setMenuName(List<String> menuName) {
        this.menuName = menuName;
    }

    public List<String> getMenu() {
        return menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public void setTotalVisits(int totalVisits) {
        this.totalVisits = totalVisits;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public List<MultiCamera> getLives() {
        return lives;
    }

    public void setLives(List<MultiCamera> lives) {
        this.lives = lives;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public ShareConfigBean getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareConfigBean shareConfig) {
        this.shareConfig = shareConfig;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getH5url() {
        return H5url;
    }

    public void setH5url(String h5url) {
        H5url = h5url;
    }

    /**
     * Reads the boolean flag, not the like count; getLike returns the count.
     */
    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean like) {
        isLike = like;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public boolean isKeep() {
        return isKeep;
    }

    public void setIsKeep(boolean keep) {
        isKeep = keep;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }

    /**
     * Share settings for the room: text and image strings plus three separate boolean switches,
     * all false until set.
     */
    public static class ShareConfigBean {

        private String desc;
        private String thumbnail;
        private String coverImg;
        private String title;
        /**
         * Each DownLoad switch has its own is/set pair and none depends on another.
         */
        private boolean likeDownLoad;
        private boolean rewardDownLoad;
        private boolean commentDownLoad;

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public boolean isCommentDownLoad() {
            return commentDownLoad;
        }

        public void setCommentDownLoad(boolean commentDownLoad) {
            this.commentDownLoad = commentDownLoad;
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

        public boolean isLikeDownLoad() {
            return likeDownLoad;
        }

        public void setLikeDownLoad(boolean likeDownLoad) {
            this.likeDownLoad = likeDownLoad;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isRewardDownLoad() {
            return rewardDownLoad;
        }

        public void setRewardDownLoad(boolean rewardDownLoad) {
            this.rewardDownLoad = rewardDownLoad;
        }
    }

    /**
     * View settings kept as two strings; this class does no numeric parsing, so callers must
     * convert pvBase and pvShow themselves if they need numbers.
     */
    public static class ViewSetBean {

        private String pvBase;
        private String pvShow;

        public String getPvBase() {
            return pvBase;
        }

        public void setPvBase(String pvBase) {
            this.pvBase = pvBase;
        }

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }
    }
}
