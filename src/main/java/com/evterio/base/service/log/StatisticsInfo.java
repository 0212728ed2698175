/*
 * Mutable bag of tracking fields passed to the action-log methods, plus constant tables and two
 * static mappers. getDocType turns a numeric article type into the doc-type string used in logs,
 * and getShareChannel turns a share platform into a channel code string. Both mappers return an
 * empty string for values their switches do not list. Fields are public and start null, so callers
 * fill only what a given action needs.
 */
package com.evterio.base.service.log;

import com.evterio.base.service.share.IShare;

public class StatisticsInfo {

    //跳转类型-文章、视频、图集、短视频
    public static final int ARTICLE_TYPE_ARTICLE = 1;
    /**
     * These ints are the labels getDocType switches on, so they must stay distinct; two equal
     * values would be duplicate case labels and fail to compile.
     */
    public static final int ARTICLE_TYPE_VIDEO = 3;
    public static final int ARTICLE_TYPE_PICS = 2;
    public static final int ARTICLE_TYPE_SPECIAL = -4;
    public static final int ARTICLE_TYPE_LIVE = -1;
    public static final int ARTICLE_TYPE_UGC = -2;
    public static final int ARTICLE_TYPE_DYNAMIC = 0;
    public static final int ARTICLE_TYPE_MASTER = -3;
    public static final int ARTICLE_TYPE_SHORTVIDEO = 4;
    public static final int ARTICLE_TYPE_HOTSELL = -5;
    /**
     * Shares the article-type table but stands for a channel; getDocType maps it to COLUMN.
     */
    public static final int CHANNEL_TYPE = -6;
    public static final int ARTICLE_TYPE_TV = -7;
    public static final int ARTICLE_TYPE_RADIO = -8;

    //跳转类型-数据源
    public static final String SOURCE_UGC = "ugc";
    public static final String SOURCE_OFFICIAL = "official";
    public static final String SOURCE_DAZZLE = "dazzle";
    public static final String SOURCE_NORMAL = "normal";

    //跳转类型
    public static final String ARTICLE_DOCTYPE = "article";
    public static final String VIDEO_DOCTYPE = "video";
    public static final String IMAGE_DOCTYPE = "image";
    public static final String COMMENT_DOCTYPE = "comment";
    public static final String AUCHOR_DOCTYPE = "anchor";
    public static final String ACTIVITY_DOCTYPE = "activity";
    public static final String CONTENT_DOCTYPE = "content";
    public static final String SPECIAL_DOCTYPE = "special";
    public static final String LIVEROOM_DOCTYPE = "liveRoom";
    public static final String UGC_DOCTYPE = "ugc";
    /**
     * SHORTVIDEO_DOCTYPE and SMALLVIDEO_DOCTYPE hold the same string, so either one equals what
     * getDocType returns for ARTICLE_TYPE_SHORTVIDEO.
     */
    public static final String SHORTVIDEO_DOCTYPE = "smallVideo";
    public static final String SMALLVIDEO_DOCTYPE = "smallVideo";
    public static final String HOTSELL_DOCTYPE = "commodity";
    public static final String COLUMN = "column";
    public static final String TV_DOCTYPE = "tv";
    public static final String RADIO_DOCTYPE = "radio";
    public static final String TVRADIO_DOCTYPE = "tvRadio";

    //P页面
    public static final String PAGE_NAV_LIST = "NavList";
    /**
     * Several page ids equal doc-type strings (video, article, image, liveRoom, ugc), so such a
     * value alone does not say whether it names a page or a doc type.
     */
    public static final String PAGE_VIDEO_DETAIL = "video";
    public static final String PAGE_ARTICLE_DETAIL = "article";
    public static final String PAGE_IMAGE_DETAIL = "image";
    public static final String PAGE_LIVE_DETAIL = "liveRoom";
    public static final String PAGE_SPECIAL_LIST = "specialList";
    public static final String PAGE_UGC_DETAILS = "ugc";
    public static final String PAGE_OFFICIAL_HOME = "officialHomePage";
    public static final String PAGE_SHORTVIDEO_DETAIL = "shortVideoDetial";
    public static final String PAGE_TV_RADIO_DETAILS = "tvRadioDetails";
    public static final String ROOM_DETAIL = "roomDetail";

    //跳转类型
    public String type;
    //跳转类型
    public String bussinessType;
    //资讯ID articleId
    public String docId;
    /**
     * docType can be filled from getDocType, which yields one of the doc-type strings above or an
     * empty string.
     */
    public String docUserId;
    public String docType;
    public String docCompanyId;
    //资讯标题
    public String title;
    //资讯的栏目ID
    public String columnId;

    //资讯的来源名称
    public String name;

    //直播分类
    public String source;
    //直播分享渠道
    public String shareChannel;

    //省
    public String provice;
    //市
    public String city;
    //区
    public String district;

    //代表当前页面
    public String pageId;

    //当前用户ID
    public String userId;

    public String userName;

    //被关注的公司ID
    public String beAttentionCompanyId;

    /**
     * Followed fan's id, the fan counterpart of beAttentionCompanyId.
     */
    public String beAttentionFansId;

    //直播来源

    public static final String LIVE_WATCH_SOURCE_APP = "0";
    public static final String LIVE_WATCH_SOURCE_IOS = "1";
    public static final String LIVE_WATCH_SOURCE_WECHAT = "2";
    public static final String LIVE_WATCH_SOURCE_WEIBO = "3";
    public static final String LIVE_WATCH_SOURCE_QQ = "4";
    public static final String LIVE_WATCH_SOURCE_QITA = "5";

    public static final String LIVE_WATCH_SOURCE_ANDROID = "0";

    public String watchSource;

    /**
     * Maps a share platform to a channel code, e.g. WECHAT_CIRCLE gives 3 and QZONE gives 7;
     * POSTER and NONE have no case and yield an empty string. A null platform throws
     * NullPointerException, as any switch on a null enum does. These codes are numbered apart from
     * the watch-source codes: 2 means WECHAT here but WECHAT in LIVE_WATCH_SOURCE too only by
     * coincidence of digits.
     */
    public static String getShareChannel(IShare.Platform platform) {
        // Starting from an empty string is what makes unlisted platforms return it rather than
        // null.
        String shareChannel = "";
        switch (platform) {
            case QQ:
                shareChannel = "1";
                break;
            case WECHAT:
                shareChannel = "2";
                break;
            case WECHAT_CIRCLE:
                shareChannel = "3";
                break;
            case SINA:
                shareChannel = "4";
                break;
            case COPY:
                shareChannel = "5";
                break;
            case DELETE:
                shareChannel = "6";
                break;
            case QZONE:
                shareChannel = "7";
                break;
        }
        return shareChannel;
    }

    /**
     * Maps an article-type int to its doc-type string, e.g. 4 (ARTICLE_TYPE_SHORTVIDEO) gives
     * smallVideo and -6 (CHANNEL_TYPE) gives column; any unlisted int, such as 5, returns an empty
     * string.
     */
    public static String getDocType(int articleType) {
        String type = "";
        switch (articleType) {
            case ARTICLE_TYPE_PICS:
                type = IMAGE_DOCTYPE;
                break;
            case ARTICLE_TYPE_ARTICLE:
                type = ARTICLE_DOCTYPE;
                break;
            case ARTICLE_TYPE_LIVE:
                type = LIVEROOM_DOCTYPE;
                break;
            case ARTICLE_TYPE_SPECIAL:
                type = SPECIAL_DOCTYPE;
                break;
            case ARTICLE_TYPE_MASTER:
                // The master article type maps to the anchor doc type.
                type = AUCHOR_DOCTYPE;
                break;
            case ARTICLE_TYPE_UGC:
                type = UGC_DOCTYPE;
                break;
            case ARTICLE_TYPE_VIDEO:
                type = VIDEO_DOCTYPE;
                break;
            case ARTICLE_TYPE_DYNAMIC:
                type = CONTENT_DOCTYPE;
                break;
            case ARTICLE_TYPE_SHORTVIDEO:
                type = SMALLVIDEO_DOCTYPE;
                break;
            case ARTICLE_TYPE_HOTSELL:
                type = HOTSELL_DOCTYPE;
                break;
            case CHANNEL_TYPE:
                type = COLUMN;
                break;
            case ARTICLE_TYPE_RADIO:
                type = RADIO_DOCTYPE;
                break;
            case ARTICLE_TYPE_TV:
                type = TV_DOCTYPE;
                break;
        }
        return type;
    }


}
