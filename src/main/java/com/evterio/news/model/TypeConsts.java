/*
 * Shared constants for content sources, page components, list styles and data-source types, plus
 * one lookup. Each component has a string key and an int type; getModuleType turns a key string
 * into its int type by comparing it against fourteen component keys. List-style keys, link keys
 * and source types are plain constants for other code to compare with equals, and getModuleType
 * does not map them.
 */
package com.evterio.news.model;

public class TypeConsts {

    /**
     * Int codes for content sources, numbered 1 to 7 with the dynamic source as 0.
     */
    public final static int SRC_ARTICLE                 = 1;
    public final static int SRC_PIC_COLLECTION          = 2;
    public final static int SRC_VIDEO                   = 3;
    public final static int SRC_SMALL_VIDEO             = 4;
    public final static int SRC_LIVE                    = 5;
    public final static int SRC_ACTIVITY                = 6;
    public final static int SRC_TOPIC                   = 7;
    public final static int SRC_DYNAMIC                 = 0;

    /**
     * A String, not an int, so it must be compared with equals against text, never with == against
     * the int codes above.
     */
    public final static String SRC_WORD_MARK            = "4";

    //组件
    public final static String BANNER                 = "carouselImg";
    /**
     * Component keys paired with int types 0 to 13; these fourteen pairs are the only ones
     * getModuleType maps.
     */
    public final static int BANNER_TYPE               = 0;

    public final static String SPECIAL_COLUMN           = "specialColumn";
    public final static int SPECIAL_COLUMN_TYPE         = 1;

    public final static String HORI_PICS                = "horizontalMultiImg";
    public final static int HORI_PICS_TYPE              = 2;

    public final static String CUSTOM_PIC               = "commonColumnImg";
    public final static int CUSTOM_PIC_TYPE             = 3;

    public final static String SCROLL_NOTICE            = "notice";
    public final static int SCROLL_NOTICE_TYPE          = 4;

    public final static String DOC_TOP                  = "docTop";
    public final static int DOC_TOP_TYPE                = 5;

    public final static String PAGE_GRID               = "paginationGrid";
    public final static int PAGE_GRID_TYPE             = 6;

    public final static String COMMON_GRID             = "commonGrid";
    public final static int COMMON_GRID_TYPE           = 7;

    public final static String MEDIA_STYLE_1           = "mediaRecommendStyle1";
    public final static int MEDIA_STYLE_1_TYPE         = 8;

    public final static String MEDIA_STYLE_2           = "mediaRecommendStyle2";
    public final static int MEDIA_STYLE_2_TYPE         = 9;

    public final static String MEDIA_STYLE_3           = "mediaRecommendStyle3";
    public final static int MEDIA_STYLE_3_TYPE         = 10;

    public final static String SMALL_VIDEO             = "smallVideo";
    public final static int SMALL_VIDEO_TYPE           = 11;

    public final static String UGC                     = "ugc";
    public final static int UGC_TYPE                   = 12;

    public final static String CONTENT_LIST            = "contentList";
    public final static int CONTENT_LIST_TYPE          = 13;

    /**
     * List-style keys are Chinese display names with types in the thousands; getModuleType does
     * not recognise them and returns -1 for each.
     */
    public final static String ARTICLE_LIST            = "文章列表";
    public final static int ARTICLE_LIST_TYPE          = 1113;

    public final static String BIG_PIC                 = "大图列表";
    public final static int BIG_PIC_TYPE               = 1104;

    public final static String LEFT_TEXT_RIGHT_PIC     = "左文右图";
    public final static int LEFT_TEXT_RIGHT_PIC_TYPE   = 1105;

    public final static String SHORT_VIDEO             = "小视频播放";
    public final static int SHORT_VIDEO_TYPE           = 1106;

    public final static String SOME_PICS               = "多图列表";
    public final static int SOME_PICS_TYPE             = 1107;

    public final static String SMALL_PICS              = "小图列表";
    public final static int SMALL_PICS_TYPE            = 1108;

    public final static String MEDIA_NUM               = "媒体号推荐";
    public final static int MEDIA_NUM_TYPE             = 1109;

    public final static String PICS_COLLECTION         = "图集";
    public final static int PICS_COLLECTION_TYPE       = 11110;

    public final static String NEW_PICS_COLLECTION     = "新版图集";
    public final static int NEW_PICS_COLLECTION_TYPE   = 1111;

    public final static String NEW_SHORT_VIDEO         = "小视频播放新";
    public final static int NEW_SHORT_VIDEO_TYPE       = 1112;

    public final static String H5_LINK                 = "H5外链";
    public final static int H5_LINK_TYPE               = 1115;

    public final static String WATER_FALL              = "waterfallFlow";
    /**
     * Not handled by getModuleType, so "waterfallFlow" maps to -1 there.
     */
    public final static int WATER_FALL_TYPE            = 1117;

    //外链模块类型
    public final static String OUT_LINK                   = "outLink";

    //数据源类型
    public final static String SOURCE_TYPE_OUT_LINK       = "outLink"; //外链
    /**
     * Data-source type strings; SOURCE_TYPE_OUT_LINK shares its value with OUT_LINK, so the two
     * compare equal.
     */
    public final static String SOURCE_TYPE_CUSTOM_TEXT    = "customText"; //自定义文字
    public final static String SOURCE_TYPE_DOC            = "doc"; //稿件
    public final static String SOURCE_TYPE_COLUMN         = "column"; //二级栏目（专题）
    public final static String SOURCE_TYPE_SPECIAL        = "special"; //一级栏目
    public final static String SOURCE_TYPE_MEDIA_NUMBER   = "mediaNumber"; //输出媒体号属性
    public final static String SOURCE_TYPE_ACTIVITY       = "activity"; //输出活动属性
    public final static String SOURCE_TYPE_LIVE           = "live"; //输出直播间属性
    /**
     * Same text as the SMALL_VIDEO component key, so passing this value to getModuleType returns
     * 11.
     */
    public final static String SOURCE_TYPE_SMALL_VIDEO    = "smallVideo"; //小视频
    public final static String SOURCE_TYPE_SECOND_VIEW    = "secondView";


    //其他说明
    public final static String IMAGES_NEW = "imagesNew"; //图集
    /**
     * Further string keys with no int pair; nothing in this class reads them.
     */
    public final static String PRACTICE_CENTER = "practiceCenter"; //实践中心
    public final static String RADIO = "radio"; //电台
    public final static String TV = "tv"; //电视台
    public final static String ACTIVITY_LIST = "activityList"; //活动列表
    public final static String CIRCLE = "circle"; //圈子

    /**
     * Maps a component key to its int type, returning -1 for anything else. Each comparison calls
     * equals on the constant, so a null key goes through every branch and returns -1 with no
     * exception. Matching is exact and case-sensitive: "notice" returns 4, while "Notice" returns
     * -1.
     */
    public static int getModuleType(String key) {

        // All fourteen keys differ, so the order of the checks does not change any result.
        if(BANNER.equals(key)) {
            return BANNER_TYPE;
        }else if(SPECIAL_COLUMN.equals(key)) {
            return SPECIAL_COLUMN_TYPE;
        }else if(HORI_PICS.equals(key)) {
            return HORI_PICS_TYPE;
        }else if(CUSTOM_PIC.equals(key)) {
            return CUSTOM_PIC_TYPE;
        }else if(SCROLL_NOTICE.equals(key)) {
            return SCROLL_NOTICE_TYPE;
        }else if(DOC_TOP.equals(key)) {
            return DOC_TOP_TYPE;
        }else if(PAGE_GRID.equals(key)) {
            return PAGE_GRID_TYPE;
        }else if(COMMON_GRID.equals(key)) {
            return COMMON_GRID_TYPE;
        }else if(MEDIA_STYLE_1.equals(key)) {
            return MEDIA_STYLE_1_TYPE;
        }else if(MEDIA_STYLE_2.equals(key)) {
            return MEDIA_STYLE_2_TYPE;
        }else if(MEDIA_STYLE_3.equals(key)) {
            return MEDIA_STYLE_3_TYPE;
        }else if(SMALL_VIDEO.equals(key)) {
            return SMALL_VIDEO_TYPE;
        }else if(CONTENT_LIST.equals(key)){
            return CONTENT_LIST_TYPE;
        }else if (UGC.equals(key)) {
            return UGC_TYPE;
        }
        // -1 cannot clash with a real component type, since those run from 0 to 13.
        return -1;
    }

}
