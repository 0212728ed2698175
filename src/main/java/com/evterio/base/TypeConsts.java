/*
 * Maps server module type strings to integer view types, holds string and integer codes for
 * content sources, list styles and menu styles, and turns a font size saved under
 * TITLE_FONT_SIZE_KEY into text sizes, minimum row heights and a Chinese label. The font helpers
 * read SpManager on each call, so a changed setting applies to views styled after it.
 * setLeftRightHeightSystem also needs RippleApi initialised, since it takes its Context from
 * there. Several integer codes share a value, so those pairs cannot be told apart once converted.
 */
package com.evterio.base;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.utils.ScreenUtils;

public class TypeConsts {

    /**
     * Module type strings as they arrive in data; getModuleType turns most of them into the
     * matching *_TYPE integer, while CIRCLE, PRACTICE_CENTER, CONTENT_LIST, TV and IMAGES_NEW have
     * no branch and map to CONTENT_LIST_TYPE.
     */
    public static final String BANNER = "carouselImg";
    public static final String PRACTICE_CENTER = "practiceCenter";
    public static final String CIRCLE = "circle";
    public static final String CONTENT_LIST = "contentList";
    public static final String HORI_PICS = "horizontalMultiImg";
    public static final String CUSTOM_PIC = "commonColumnImg";
    public static final String SCROLL_NOTICE = "notice";
    //通告  ui滚动
    public static final String DOC_TOP = "docTop";
    // 文章置顶
    public static final String PAGE_GRID = "paginationGrid";
    // 分页图集
    public static final String COMMON_GRID = "commonGrid";
    public static final String COUNTY_GRID = "countyGrid";
    // 右上方带个”县“的图标
    public static final String SPECIAL_COLUMN = "specialColumn";
    //专栏
    public static final String MEDIA_STYLE_1 = "mediaRecommendStyle1";
    public static final String MEDIA_STYLE_2 = "mediaRecommendStyle2";
    public static final String MEDIA_STYLE_3 = "mediaRecommendStyle3";
    // 号推荐 ui样式3种
    public static final String SMALL_VIDEO = "smallVideo";
    // 小视频播放
    public static final String UGC = "ugc";
    //UGC
    public static final String TV = "tv";
    //电视台
    public static final String TV_LIVE = "channelLive";
    //频道直播
    public static final String GRID = "grid";
    //多宫格
    public static final String SUBJECT = "subject";
    public static final String LINES = "lines";
    public static final String IMAGES_NEW = "imagesNew";


    /**
     * View type codes returned by getModuleType; the values are not in declaration order, and some
     * pairs repeat a value: 14 for TV_LIVE_TYPE and EMER_BROAD_TYPE, 16 for GRID_COUNTY_TYPE and
     * IMAGES_NEW_TYPE, 18 for LINES_TYPE and SPECIAL_LIST_TYPE, and 1 for SPECIAL_COLUMN_TYPE and
     * ALL_TYPE.
     */
    public static final int BANNER_TYPE = 0;
    public static final int HORI_PICS_TYPE = 2;
    public static final int CUSTOM_PIC_TYPE = 3;
    public static final int SCROLL_NOTICE_TYPE = 4;
    public static final int DOC_TOP_TYPE = 5;
    public static final int PAGE_GRID_TYPE = 6;
    public static final int COMMON_GRID_TYPE = 7;
    public static final int SPECIAL_COLUMN_TYPE = 1;
    public static final int MEDIA_STYLE_1_TYPE = 8;
    public static final int MEDIA_STYLE_2_TYPE = 9;
    public static final int MEDIA_STYLE_3_TYPE = 10;
    public static final int SMALL_VIDEO_TYPE = 11;
    public static final int UGC_TYPE = 12;
    public static final int CONTENT_LIST_TYPE = 13;
    public static final int TV_LIVE_TYPE = 14;
    public static final int EMER_BROAD_TYPE = 14;
    public static final int GRID_TYPE = 15;//多宫格
    public static final int GRID_COUNTY_TYPE = 16;//右上带县的多宫格
    public static final int IMAGES_NEW_TYPE = 16;
    public static final int ALL_TYPE = 1;//全部

    public static final int SUBJECT_TYPE = 17;// 专题
    public static final int LINES_TYPE = 18;// 高地
    public static final int SPECIAL_LIST_TYPE = 18;
    /**
     * Lies far outside the 0 to 18 module range, so it does not collide with any view type from
     * getModuleType.
     */
    public static final int HEAD_IMAGE_VIEW = 1001;

    /**
     * Article list item styles numbered 0 to 10; their numbers overlap the module view types, so a
     * value only has meaning once it is known which set it came from.
     */
    public static final int A_DEFAULT = 0;//默认样式
    public static final int A_TITLE = 1; // 文字
    public static final int A_16_9 = 2; // 16:9
    public static final int A_1_1 = 3;  // 1:1
    public static final int A_ONE_IMG = 4;  // 单图
    public static final int A_NARROW = 5;// 窄式
    public static final int A_BIG_Dyna = 6;//大图
    public static final int A_CARD = 7;//卡片样式
    public static final int A_PIC_TITLE = 8;//图集带文字
    public static final int A_PIC = 9;//纯图集
    public static final int A_THREE_IMG = 10;//三图样式

    public static final String SOURCE_FOURCE_MORE = "mediaNumberList";
    /**
     * Chinese tab labels paired with SRC_* integer source codes 0 to 3; codes 4 and 5 also have
     * string forms, SRC_WORD_MARK "4" and SRC_MEDIA_NUM "5", whose names differ from
     * SRC_SMALL_VIDEO and SRC_LIVE that carry the same numbers.
     */
    public static final String ALL = "全部";
    public static final String DYNAMIC = "动态";
    public static final int SRC_DYNAMIC = 0;
    public static final String NEWS = "文章";
    public static final int SRC_ARTICLE = 1;
    public static final String PICSCOLL = "图集";
    public static final int SRC_PIC_COLLECTION = 2;
    public static final String VIDEO = "视频";
    public static final int SRC_VIDEO = 3;
    public static final String SRC_WORD_MARK = "4";
    public static final int SRC_SMALL_VIDEO = 4;
    public static final String SRC_MEDIA_NUM = "5";
    public static final int SRC_LIVE = 5;
    public static final int SRC_ACTIVITY = 6;// 活动的id类型
    public static final String SRC_ONE_ALBUM_H = "10";// 10:一组新图集
    /**
     * ONE_ALBUM_TYPE and BaoLiao_TYPE are both 20, with TEXT_TOP_TYPE 19 and ONE_ALBUM_NEW_TYPE 21
     * on either side.
     */
    public static final int ONE_ALBUM_TYPE = 20;// 20:一组新图集
    public static final int ONE_ALBUM_NEW_TYPE = 21;// 一组新图集
    public static final int TEXT_TOP_TYPE = 19;// 文字置顶样式
    public static final int SRC_TOPIC = 7;// 专题的id类型
    public static final int SRC_OUT_ARTICLE = 8;// 外链文章id类型
    public static final String SRC_OUT_LINK = "9";
    public static final int BaoLiao_TYPE = 20;// 爆料的类型

    /**
     * OUT_LINK, SOURCE_TYPE_OUT_LINK and OUT_URL_TYPE_2 hold the same string, and TV and TV_TYPE,
     * like RADIO and RADIO_TYPE, also match, so equals checks against either name give the same
     * result.
     */
    public static final String OUT_LINK = "outLink";
    public static final String SITE_LINK_TYPE = "sitelink";
    public static final String RADIO = "radio";
    public static final String RADIO_TYPE = "radio";
    public static final String TV_TYPE = "tv";

    public static final String SOURCE_TYPE_ACTIVITY = "activity";
    public static final String SOURCE_TYPE_ARTICLE = "article";
    public static final String SOURCE_TYPE_COLUMN = "column";
    public static final String SOURCE_TYPE_CUSTOM_TEXT = "customText";
    public static final String SOURCE_TYPE_DOC = "doc";
    public static final String SOURCE_TYPE_LIVE = "live";
    public static final String SOURCE_TYPE_MEDIA_NUMBER = "mediaNumber";
    public static final String SOURCE_TYPE_OUT_LINK = "outLink";
    public static final String SOURCE_TYPE_SECOND_VIEW = "secondView";
    public static final String SOURCE_TYPE_SMALL_VIDEO = "smallVideo";
    public static final String SOURCE_TYPE_SPECIAL = "special";
    public static final String SOURCE_TYPE_TEST_MENU = "menu";
    public static final String SOURCE_TYPE_WATCH_LIST = "myWatchList";


    /**
     * Same string as SMALL_VIDEO and SOURCE_TYPE_SMALL_VIDEO; getModuleType tests this name for
     * smallVideo.
     */
    public static final String SHORTVIDEO_DOCTYPE = "smallVideo";
    public static final String MENU_PROPERTY_STYLE_COMMON = "common";
    public static final String MENU_PROPERTY_STYLE_NEWS = "news";
    public static final String MENU_PROPERTY_STYLE_AUDIOVISUAL = "audiovisual";
    public static final String MENU_PROPERTY_STYLE_ACTIVITY = "activity";
    public static final String MENU_PROPERTY_STYLE_ASKPOLITICS = "askPolitics";


    /**
     * Each title font size in sp has a minimum row height in dp beside it;
     * setLeftRightHeightSystem picks the height for the stored size, and FONT_MIDDLE is the
     * default when nothing is stored.
     */
    public static final int FONT_SMALLEST = 14;
    private static final int HEIGHT_SMALLEST = 85;
    public static final int FONT_MIDDLE = 16;
    private static final int HEIGHT_MIDDLE = 95;
    public static final int FONT_BIT = 18;
    private static final int HEIGHT_BIT = 110;
    public static final int FONT_BIGIST = 20;
    private static final int HEIGHT_BIGIST = 120;

    public static final String NAVIGATION = "NAVIGATION";//栏目类型 - 导航管道
    public static final String SECTION = "SECTION";//栏目类型 - 普通栏目


    public static final String OUT_URL_TYPE = "outerUrl";
    public static final String OUT_URL_TYPE_2 = "outLink";
    /**
     * Style labels in Chinese paired with integer codes from 1104 to 1117 plus 11110, a range that
     * does not overlap the module view types.
     */
    public final static String NEW_PICS_COLLECTION = "新版图集";
    public final static int NEW_PICS_COLLECTION_TYPE = 1111;
    public final static String NEW_SHORT_VIDEO = "小视频播放新";
    public final static int NEW_SHORT_VIDEO_TYPE = 1112;
    public final static String ARTICLE_LIST = "文章列表";
    public final static int ARTICLE_LIST_TYPE = 1113;
    public final static String H5_LINK = "H5外链";
    public final static int H5_LINK_TYPE = 1115;
    public final static String PICS_COLLECTION = "图集";
    public final static int PICS_COLLECTION_TYPE = 11110;
    public final static String BIG_PIC = "大图列表";
    public final static int BIG_PIC_TYPE = 1104;
    public final static String LEFT_TEXT_RIGHT_PIC = "左文右图";
    public final static int LEFT_TEXT_RIGHT_PIC_TYPE = 1105;
    public final static String SHORT_VIDEO = "小视频播放";
    public final static int SHORT_VIDEO_TYPE = 1106;
    public final static String SOME_PICS = "多图列表";
    public final static int SOME_PICS_TYPE = 1107;
    public final static String MEDIA_NUM = "媒体号推荐";
    public final static int MEDIA_NUM_TYPE = 1109;
    public final static String SMALL_PICS = "小图列表";
    public final static int SMALL_PICS_TYPE = 1108;
    public final static String ACTIVITY_LIST = "activityList";
    public final static String WATER_FALL = "waterfallFlow";
    public final static int WATER_FALL_TYPE = 1117;
    /**
     * Navigation tab codes; 26 and 27 come after ONE_ALBUM_NEW_TYPE 21 and overlap no other
     * integer code in this class.
     */
    public static final int NAV_CATALOG_TYPE = 26;  // 栏目分类
    public static final int NAV_MEDIA_NUMBER_TYPE = 27;
    public static final String NAV_UGC = "有料";  // 有料
    public static final String NAV_VIDEO = "泉视频";  // 泉视频
    public static final String NAV_MIDEA_NUMBER = "泉城号";  // 媒体号推荐


    /**
     * Matches by calling equals on each constant, so a null type is accepted and simply falls
     * through. Example: "countyGrid" fails every test up to COUNTY_GRID and returns 16, while
     * "circle" or null matches nothing and returns CONTENT_LIST_TYPE 13. The tested strings are
     * all distinct, so reordering the branches does not change any result.
     */
    public static int getModuleType(String type) {
        if (BANNER.equals(type))//轮播图
            return BANNER_TYPE;
        else if (SPECIAL_COLUMN.equals(type))//特型列表
            return SPECIAL_COLUMN_TYPE;
        else if (HORI_PICS.equals(type))//横式轮播图
            return HORI_PICS_TYPE;
        else if (CUSTOM_PIC.equals(type))//自定义纯图列表
            return CUSTOM_PIC_TYPE;
        else if (SCROLL_NOTICE.equals(type))//滚动通告
            return SCROLL_NOTICE_TYPE;
        else if (DOC_TOP.equals(type))//文章置顶
            return DOC_TOP_TYPE;
        else if (PAGE_GRID.equals(type))
            return PAGE_GRID_TYPE;
        else if (COMMON_GRID.equals(type))
            return COMMON_GRID_TYPE;
        else if (MEDIA_STYLE_1.equals(type))
            return MEDIA_STYLE_1_TYPE;
        else if (MEDIA_STYLE_2.equals(type))
            return MEDIA_STYLE_2_TYPE;
        else if (MEDIA_STYLE_3.equals(type))
            return MEDIA_STYLE_3_TYPE;
        else if (SHORTVIDEO_DOCTYPE.equals(type))
            return SMALL_VIDEO_TYPE;
        else if (UGC.equals(type))// 有料
            return UGC_TYPE;
        else if (TV_LIVE.equals(type))//频道直播ui
            return TV_LIVE_TYPE;
        else if (GRID.equals(type))//多宫格
            return GRID_TYPE;
        else if (COUNTY_GRID.equals(type))//多宫格
            return GRID_COUNTY_TYPE;
        else if (SUBJECT.equals(type))// 专题
            return SUBJECT_TYPE;
        else if (LINES.equals(type))//高地
            return LINES_TYPE;

        // Default for any unmatched or null type, including CONTENT_LIST itself, which has no
        // branch of its own.
        return CONTENT_LIST_TYPE;
    }

    /**
     * Sets the layout's minimum height from the stored title font size. Example: a stored 18
     * selects HEIGHT_BIT, 110 dp, converted to pixels through the RippleApi context; a value
     * outside the four sizes, such as 17, keeps HEIGHT_MIDDLE, 95 dp.
     */
    public static void setLeftRightHeightSystem(ConstraintLayout layout) {
        int currentSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
        int heightSize = HEIGHT_MIDDLE;
        if (currentSize == TypeConsts.FONT_SMALLEST) {
            heightSize = HEIGHT_SMALLEST;
        } else if (currentSize == TypeConsts.FONT_MIDDLE) {
            heightSize = HEIGHT_MIDDLE;
        } else if (currentSize == TypeConsts.FONT_BIT) {
            heightSize = HEIGHT_BIT;
        } else if (currentSize == TypeConsts.FONT_BIGIST) {
            heightSize = HEIGHT_BIGIST;
        }
        layout.setMinHeight(ScreenUtils.dpToPx(RippleApi.getInstance().getContext(), heightSize));
    }

    /**
     * TextView.setTextSize with a single float uses scaled pixels, so a stored 16 becomes 16 sp
     * and follows the system font scale.
     */
    public static void setTextSizeSystem(TextView textView) {
        int currentSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
        textView.setTextSize(currentSize);
    }

    /**
     * Two sp below the stored size, so 16 gives 14, and the smallest setting, 14, gives 12.
     */
    public static void setTextSizeSystemMoreSmall(TextView textView) {
        int currentSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
        textView.setTextSize(currentSize - 2);
    }

    /**
     * Two sp above the stored size, so 20 gives 22.
     */
    public static void setTextSizeSystemMoreBig(TextView textView) {
        int currentSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
        textView.setTextSize(currentSize + 2);
    }

    /**
     * 获取当前的缓存字体size
     */
    public static int getCurrentTextSizeSystem() {
        // Same key and default as the setters, so it returns 16 when nothing is stored.
        int currentSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
        return currentSize;
    }

    /****
     * 将字体大小转化为中文
     */
    public static String getTextWithSize(int size) {
        // Only the four exact sizes get their own label; any other value, such as 17, reads as 中,
        // the same as 16.
        if (size == TypeConsts.FONT_SMALLEST) {
            return "小";
        } else if (size == TypeConsts.FONT_MIDDLE) {
            return "中";
        } else if (size == TypeConsts.FONT_BIT) {
            return "大";
        } else if (size == TypeConsts.FONT_BIGIST) {
            return "特大";
        } else {
            return "中";
        }
    }
}
