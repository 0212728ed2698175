/*
 * Holds process-wide app settings in static fields: the parsed server configuration, the last
 * known location, and the placeholder drawable used while images load. The configuration is read
 * lazily through getAppServerConfigInfo, which falls back to the bundled assets config the first
 * time if nothing has been set. initServerConfig replaces the configuration as a whole.
 * ServerAppConfigInfo parses the config's data object key by key, keeping a default for each
 * missing key, and exposes the values through getters.
 */
package com.ixnevex.reslib.enums;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.model.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置：服务端下发的 app 配置(ServerAppConfigInfo)、定位结果、默认的加载占位图。
 * 启动页在取得配置(服务端 → 缓存文件 → 包内 assets 的默认配置，R.string.app_global_configpath)后调用 initServerConfig；
 * 没有经过启动页就读取配置时(推送、直接打开的页面)，getAppServerConfigInfo 先按包内默认配置初始化。
 */
public class AppFactoryGlobalConfig {
    private static final String TAG = "AppFactoryGlobalConfig";

    /**
     * 当前定位的地址与经纬度
     */
    public static String locationAddress = "";
    /**
     * Both stay 0.0 until some code assigns them.
     */
    public static double latitude;
    public static double longitude;

    /**
     * 图片加载中的默认图(启动页按配置的 loading_img 设置)
     */
    public static Drawable defaultImageLoadDrawable;

    /**
     * Null until the first initServerConfig call; it is read and written only inside methods
     * synchronized on this class.
     */
    private static ServerAppConfigInfo serverAppConfigInfo;

    /**
     * @return 服务端的 app 配置，还没有初始化时先用包内的默认配置初始化
     */
    public static synchronized ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        // The lazy fallback runs at most once. initilizeAppGlobalConfig4Local always ends in
        // initServerConfig, which assigns a non-null object even when the assets file is missing
        // or cannot be parsed.
        if (serverAppConfigInfo == null) {
            initilizeAppGlobalConfig4Local(context);
        }
        return serverAppConfigInfo;
    }

    /**
     * 用配置的 data 部分初始化全局配置
     *
     * @param data        配置 JSON 的 data
     * @param isLocal     是否包内的本地配置(本地配置的图片都是包内资源)
     */
    public static synchronized void initServerConfig(JSONObject data, boolean isLocal, Context context) {
        // The new object is filled first and only then published, so a reader never sees a
        // half-parsed configuration. With null data it keeps the field defaults.
        ServerAppConfigInfo info = new ServerAppConfigInfo();
        info.initServerConfig(data, isLocal, context);
        serverAppConfigInfo = info;
    }

    /**
     * 用包内 assets 的默认配置初始化全局配置
     */
    public static synchronized void initilizeAppGlobalConfig4Local(Context context) {
        // Stays null if the file is empty or not valid JSON, and the defaults are then used.
        JSONObject data = null;
        try {
            String config = AssetsManager.getTextFromAssetsFile(context, context.getString(R.string.app_global_configpath));
            if (!TextUtils.isEmpty(config)) {
                data = new JSONObject(config).optJSONObject("data");
            }
        } catch (JSONException e) {
            Log.w(TAG, "local config: " + e);
        }
        // initServerConfig takes the class lock again. Java monitors are reentrant, so calling
        // this from getAppServerConfigInfo, which already holds the lock, does not block.
        initServerConfig(data, true, context);
    }

    /**
     * @return 图片加载中的默认图
     */
    public static Drawable getDefaultImageLoadDrawable() {
        return defaultImageLoadDrawable;
    }

    /**
     * @return 图片加载中的底色
     */
    public static int getDefaultImagLoadBackground() {
        // A fixed light grey that does not depend on the configuration.
        return 0xffeeeeee;
    }

    /**
     * 服务端下发的 app 配置
     */
    public static class ServerAppConfigInfo {

        /**
         * 主色("#rrggbb")
         */
        protected String color = "#d32f2f";
        protected String starting_img = "";
        protected String loading_img = "";
        protected List<String> guide_img = new ArrayList<>();
        protected JSONArray guide_img_json = new JSONArray();
        /**
         * 1：强制更新
         */
        protected int is_force;
        protected String update_url = "";
        protected String android_update_versio = "";
        /**
         * 1：显示启动广告
         */
        protected int is_ad;
        /**
         * 启动广告：1 旧广告接口，2 AFP 广告，其他由 DataInvokeUtil.OpenAfpAdv 决定
         */
        protected int ad_type;
        /**
         * AFP 启动广告位
         */
        protected int position_id;
        protected String ad_host = "";
        /**
         * 首页框架
         */
        protected String frame = "";
        protected List<Ambush> memberAmbush = new ArrayList<>();
        protected NavigateBarStyle imgtxtNewsBar;
        protected NavigateBarStyle linkNewsBar;
        protected NavigateBarStyle topicNewsBar;
        /**
         * 详情页底部栏样式："1" 评论输入框、"2" 不显示评论、"3" 评论按钮
         */
        protected String content_show = "1";
        /**
         * 是否开启会员(评论、点赞需要登录)
         */
        protected int is_member;
        protected int allow_comment = 1;
        /**
         * 评论是否显示地区及地区的类型
         */
        protected int is_area;
        protected String area_type = "";
        protected String article_summary = "";
        protected String top_color = "";
        /**
         * 详情页是否显示来源、发布时间、点击数、责任编辑(1 显示)
         */
        public int content_show_source = 1;
        public int content_show_publish_date = 1;
        public int content_show_hit_count = 1;
        public int content_show_responsible_editor = 1;
        /**
         * 是否允许取消点赞(0 不允许)
         */
        public int cancelSupport = 1;
        /**
         * 是否允许游客点赞(1 允许)
         */
        public int touristSupport;
        protected String h5LoadImg = "";
        protected String audioBgImage = "";
        /**
         * Records whether the values came from the bundled config; it is set even when data is
         * null.
         */
        protected boolean localConfig;

        /**
         * 其他配置(服务端另一个接口下发)
         */
        public static class OtherConfig {
            /**
             * 蜘蛛域名
             */
            public static String hostSpider = "";
            /**
             * 会员域名
             */
            public static String member = "";
        }

        /**
         * 详情页导航栏样式
         */
        public static class NavigateBarStyle {
            /**
             * 标题类型：配置的文字、栏目名、新闻标题
             */
            public static final int TITLE_SERVER = 1;
            public static final int TITLE_NAVIGATE = 2;
            public static final int TITLE_NEWS = 3;

            protected int title_type;
            protected String title = "";
            protected String bg_color = "";
            protected String bg_img = "";

            /**
             * Returns null when the key is missing, so the three bar getters can return null. They
             * are also null before any data has been parsed.
             */
            static NavigateBarStyle parse(JSONObject json) {
                if (json == null) {
                    return null;
                }
                NavigateBarStyle style = new NavigateBarStyle();
                // A missing title_type gives 0, which matches none of the TITLE_ constants.
                style.title_type = json.optInt("title_type");
                style.title = json.optString("title");
                style.bg_color = json.optString("bg_color");
                style.bg_img = json.optString("bg_img");
                return style;
            }

            public int getTitle_type() {
                return title_type;
            }

            public String getTitle() {
                return title;
            }

            public String getBg_color() {
                return bg_color;
            }

            public String getBg_img() {
                return bg_img;
            }
        }

        /**
         * 用配置的 data 部分初始化
         */
        public void initServerConfig(JSONObject data, boolean isLocal, Context context) {
            // Set before the null check. A call with null data therefore still records whether it
            // was local, while every other field keeps its current value.
            localConfig = isLocal;
            if (data == null) {
                return;
            }
            // The current color is the fallback, so a config without "color" keeps "#d32f2f".
            // optString uses the fallback only for a missing or null key, so an empty string is
            // stored as is, and getMainColor then returns the default red.
            color = data.optString("color", color);
            // Unlike color, the image fields fall back to empty strings rather than to their
            // current values, so parsing a config that lacks them clears them.
            starting_img = data.optString("starting_img", "");
            loading_img = data.optString("loading_img", "");
            // The list is replaced rather than cleared, so a list handed out earlier by
            // getGuide_img keeps its old contents.
            guide_img = new ArrayList<>();
            JSONArray guides = data.optJSONArray("guide_img");
            guide_img_json = guides != null ? guides : new JSONArray();
            for (int i = 0; i < guide_img_json.length(); i++) {
                String img = guide_img_json.optString(i);
                // Empty entries are dropped from guide_img but kept in guide_img_json, so the two
                // can differ in length. For example, ["a","","b"] gives a list of 2 and a JSON
                // array of 3.
                if (!TextUtils.isEmpty(img)) {
                    guide_img.add(img);
                }
            }
            is_force = data.optInt("is_force");
            update_url = data.optString("update_url", "");
            android_update_versio = data.optString("android_update_versio", "");
            is_ad = data.optInt("is_ad");
            ad_type = data.optInt("ad_type");
            position_id = data.optInt("position_id");
            ad_host = data.optString("ad_host", "");
            frame = data.optString("frame", "");
            memberAmbush = new ArrayList<>();
            JSONArray ambushes = data.optJSONArray("memberAmbush");
            // A missing array ends the loop at once, and non-object entries are skipped; each
            // object entry is passed to Ambush.parse.
            for (int i = 0; ambushes != null && i < ambushes.length(); i++) {
                JSONObject item = ambushes.optJSONObject(i);
                if (item != null) {
                    memberAmbush.add(Ambush.parse(item));
                }
            }
            imgtxtNewsBar = NavigateBarStyle.parse(data.optJSONObject("imgtxtNewsBar"));
            linkNewsBar = NavigateBarStyle.parse(data.optJSONObject("linkNewsBar"));
            topicNewsBar = NavigateBarStyle.parse(data.optJSONObject("topicNewsBar"));
            content_show = data.optString("content_show", "1");
            // Keys read with optInt and no fallback, such as is_member, is_area and
            // touristSupport, become 0 when missing.
            is_member = data.optInt("is_member");
            allow_comment = data.optInt("allow_comment", 1);
            is_area = data.optInt("is_area");
            area_type = data.optString("area_type", "");
            article_summary = data.optString("article_summary", "");
            top_color = data.optString("top_color", "");
            // These flags, cancelSupport and allow_comment default to 1. A config without them
            // therefore shows comments, source, publish date, hit count and editor, and allows
            // cancelling a like.
            content_show_source = data.optInt("content_show_source", 1);
            content_show_publish_date = data.optInt("content_show_publish_date", 1);
            content_show_hit_count = data.optInt("content_show_hit_count", 1);
            content_show_responsible_editor = data.optInt("content_show_responsible_editor", 1);
            cancelSupport = data.optInt("cancelSupport", 1);
            touristSupport = data.optInt("touristSupport");
        }

        public String getColor() {
            return color;
        }

        /**
         * @return 主色，配置的颜色无法解析时为默认红色
         */
        public int getMainColor() {
            // For example, "#d32f2f" gives 0xffd32f2f. An empty or malformed string makes
            // parseColor throw, and the same red is returned from the catch.
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                return 0xffd32f2f;
            }
        }

        public String getStarting_img() {
            return starting_img;
        }

        public String getLoading_img() {
            return loading_img;
        }

        /**
         * Returns the stored list itself, so changes made through it change this configuration.
         */
        public List<String> getGuide_img() {
            return guide_img;
        }

        public JSONArray getGuide_img_json() {
            return guide_img_json;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getAndroid_update_versio() {
            return android_update_versio;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public int getAd_type() {
            return ad_type;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getAd_host() {
            return ad_host;
        }

        public String getFrame() {
            return frame;
        }

        public List<Ambush> getMemberAmbush() {
            return memberAmbush;
        }

        public NavigateBarStyle getImgtxtNewsBar() {
            return imgtxtNewsBar;
        }

        public NavigateBarStyle getLinkNewsBar() {
            return linkNewsBar;
        }

        public NavigateBarStyle getTopicNewsBar() {
            return topicNewsBar;
        }

        public String getContent_show() {
            return content_show;
        }

        public int getIs_member() {
            return is_member;
        }

        /**
         * True only for exactly 1; any other value, including 0 from the config, counts as not
         * allowed.
         */
        public boolean isAllowShowComment() {
            return allow_comment == 1;
        }

        public int getIs_area() {
            return is_area;
        }

        public String getArea_type() {
            return area_type;
        }

        public String getArticle_summary() {
            return article_summary;
        }

        public String getTop_color() {
            return top_color;
        }





        public int getCancelSupport() {
            return cancelSupport;
        }

        public int getTouristSupport() {
            return touristSupport;
        }

        /**
         * initServerConfig never touches h5LoadImg or audioBgImage. Because
         * AppFactoryGlobalConfig.initServerConfig builds a fresh object, values set through these
         * setters revert to empty whenever the global configuration is re-initialized.
         */
        public String getH5LoadImg() {
            return h5LoadImg;
        }

        public void setH5LoadImg(String h5LoadImg) {
            this.h5LoadImg = h5LoadImg;
        }

        public String getAudioBgImage() {
            return audioBgImage;
        }

        public void setAudioBgImage(String audioBgImage) {
            this.audioBgImage = audioBgImage;
        }

        public boolean isLocalConfig() {
            return localConfig;
        }

        public void setLocalConfig(boolean localConfig) {
            this.localConfig = localConfig;
        }
    }
}
