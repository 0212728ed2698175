/*
 * Defines the string keys under which app settings are kept in the key/value preference store,
 * along with a separator string and three short menu values. Only the string values matter to
 * storage. Changing any value makes data already saved under the old key unreachable, and two
 * constants with the same value share one stored entry.
 */
package com.evterio.base.manager.sp;

/**
 * SharedPreferences存储 键值key
 *
 */
public class SpKey {

    /**
     * app入口地址
     */
    public static final String APP_CONFIG_RESULT_KEY = "APP_CONFIG_RESULT_KEY";

    /**
     * 子栏目应用标题字体大小，中、大、超大、特大、超特大
     */
    public static final String TITLE_FONT_SIZE_KEY = "TITLE_FONT_SIZE_KEY";

    /**
     * 启动大图
     */
    public static final String BOOT_SCREEN_IMG = "BOOT_SCREEN_IMG";

    /**
     * 启动页停留时间
     */
    public final static String BOOT_SCREEN_TIME = "BOOT_SCREEN_TIME";
    public final static String PUT_GRAY = "PUT_GRAY";
    /**
     * 首次打开应用
     */
    public final static String FIRST_OPEN = "FIRST_OPEN";

    /**
     * 首页底部Tab
     */
    public final static String BOTTOM_MENU_DATA = "BOTTOM_MENU_DATA";

    public final static String USER_AGREEMENT_KEY = "USER_AGREEMENT_KEY";

    /**
     * 应用主色
     */
    public static final String APP_MAIN_COLOR_KEY = "APP_MAIN_COLOR_KEY";

    /**
     * APP字体大小
     */
    public static final String COMMON_INFO_TEXT_SIZE = "txqc_commoninfo_textsize";

    /**
     * 资讯视频是否自动播放
     */
    public static final String AAV_IS_AUTOPLAY = "txqc_mine_is_aav_auto_play";
    /**
     * 是否是人工智能
     */
    public static final String IS_AI_KEY = "IS_AI_KEY";

    /**
     * 点击时间，防止重快点击判断
     */
    public static final String SINGLE_CLICK_TS = "single_click_time";


    /**
     * 热搜词条
     */
    public static final String SEARCH_HOT = "SEARCH_HOT";
    /**
     * A separate entry from SEARCH_HOT, so the two never overwrite each other.
     */
    public static final String SEARCH_HOT_NET = "SEARCH_HOT_NET";
    /**
     * 搜索历史数据
     */
    public static final String SEARCH_HISTORY_DATA = "SEARCH_HISTORY_DATA";


    /**
     * A separator string rather than a key name.
     */
    public static final String ARRAY_SPLIT = "&&&&&&";


    public final static String CONFIG_TAB_COLUMNID = "tab_columnid";
    public final static String CONFIG_TAB_NAME = "tab_name";
    public final static String APP_MAIN_TAB_COLOR_KEY = "APP_MAIN_TAB_COLOR_KEY";
    public final static String APP_TAB_SELECTED_COLOR_KEY = "APP_TAB_SELECTED_COLOR_KEY";

    public static final String NEW_SCAN_IDS_KEY = "NEW_SCAN_IDS_KEY";
    public static final String NEW_LAST_SCAN_TIME_KEY = "NEW_LAST_SCAN_TIME_KEY";
    public static final String DOWNLOAD_ID_KEY = "DOWNLOAD_ID_KEY";
    public static final String PUST_MSG_KEY = "PUST_MSG_KEY";

    /**
     * 转发文案
     */
    public static final String SHARE_URL = "SHARE_URL";
    /**
     * Each SHARE_ value key has a matching _SWITCH key stored under its own entry.
     */
    public static final String SHARE_URL_SWITCH = "SHARE_URL_SWITCH";
    public static final String SHARE_DESC = "SHARE_DESC";
    public static final String SHARE_DESC_SWITCH = "SHARE_DESC_SWITCH";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_TITLE_SWITCH = "SHARE_TITLE_SWITCH";

    public static final String SHOW_BOTTOME_STYLE = "SHOW_BOTTOME_STYLE";

    public static final String SHOW_HEAN_IMG = "SHOW_HEAD_IMG";

    // 默认头像
    public static final String IMG_LOAD_DEFAULT = "IMG_LOAD_DEFAULT";

    /**
     * Its value equals that of APP_TAB_SELECTED_COLOR_KEY, so both names read and write the same
     * stored entry.
     */
    public static final String PAGE_BAR_BACKOUND_COLOR_KEY = "APP_TAB_SELECTED_COLOR_KEY";
    public static final String PAGE_BAR_DEFAULT_FONT_COLOR_KEY = "PAGE_BAR_DEFAULT_FONT_COLOR_KEY";
    public static final String PAGE_BAR_SELECTED_FONT_COLOR_KEY = "PAGE_BAR_SELECTED_FONT_COLOR_KEY";

    /**
     * Its value equals that of SHARE_URL, so writing either constant overwrites the other.
     */
    public static final String PLACE_IMG = "SHARE_URL";

    /**
     * These HOME_ keys use lower-case home_ values rather than the upper-case style of most other
     * keys; code must use them exactly as written.
     */
    public static final String HOME_TOP_BACKGROUND = "home_topBackground";
    public static final String HOME_HEAD_LOGO = "home_headLogo";
    public static final String HOME_SEARCH_BUTTON = "home_searchButton";
    public static final String HOME_IS_SHOW_SEARCHBAR = "home_isShowSearchBar";
    public static final String HOME_ISSHOWSEARCHBUTTON = "home_isShowSearchButton";
    public static final String HOME_IS_SHOWHEADBAR = "home_isShowHeadBar";
    /**
     * The identifier contains a full-width underscore, so references must use that exact
     * character, while the stored key string uses an ordinary underscore.
     */
    public static final String PUSH_SWITCH_OPEN＿STATUE = "push_switch_open_statue";

    public static final String WG_IS_SHOW_PV = "WG_IS_SHOW_PV";
    public static final String WG_IS_SHOW_REM = "WG_IS_SHOW_REM";

    public static final String NET_COURSE_DEFAULT_IMG_KEY = "net_course_default_img_key";
    public static final String NET_COURSE_SELECT_IMG_KEY = "net_course_select_img_key";


    public static final String MENU_HUMP = "hump";
    public static final String MENU_IMG = "img";
    public static final String MENU_COMMON = "common";
}
