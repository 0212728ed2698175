/*
 * Opens the detail page that matches a news item's type after a tap. Each entry point builds an
 * Intent whose "data" and "catalog" extras carry the item and its category. It then picks the
 * target either by class or by class name and starts it through start. A page looked up by name is
 * first probed with Class.forName. If that page is absent from the build, the code falls back to
 * the article page or the web page instead of failing. No state is shared between calls.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.AlbumAudioActivity;
import com.ixnevex.newsmodule.activity.AlbumPlayActivity;
import com.ixnevex.newsmodule.activity.ImageTextDetailActivity;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.reslib.util.JiNanTenant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表、正文链接、广告等点击后按新闻类型打开对应的详情页，extra 与推送打开时相同：
 * "data" 文章（或专辑栏目），"catalog" 所在栏目，链接类另有 "url" "share" "collection" "tag"。
 * 详情页按类名打开；本版本没有的详情页（视频、直播、音频、组图、剧集、活动）改由
 * 图文详情页（视频、音频在其正文中播放）或外链页打开。
 */
public class NewsItemClickUtils {

    static final String TAG = NewsItemClickUtils.class.getSimpleName();
    /**
     * Package prefix that is joined to simple page names for lookups by name.
     */
    static final String PKG = "com.ixnevex.newsmodule.activity.";

    /**
     * Default way to open an item: no login requirement, with sharing and collecting both allowed.
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem) {
        OpenItemNewsHandle(context, type, articleItem, catalogItem, 0, true, true);
    }

    /**
     * 正文里的 CMS 链接：tokenTag 为链接参数中的登录要求（WebViewUtils.getNeedTokenTag）。
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem, int tokenTag) {
        OpenItemNewsHandle(context, type, articleItem, catalogItem, tokenTag, true, true);
    }

    /**
     * 正文图片点击：articleItem.getImage() 为图集 JSON 数组，imgIndex 为被点图片的下标。
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem, String imgIndex) {
        if (context == null || articleItem == null) {
            return;
        }
        Intent intent = baseIntent(context, articleItem, catalogItem);
        // The tapped image's position is passed through unchanged as text.
        intent.putExtra("index", imgIndex);
        // When no photo gallery page exists, only the tapped image is opened, as a link item in
        // the web page. If the image list or the index cannot be parsed, nothing opens.
        if (!setClassName(context, intent, PKG + "GroupPhotoNewsDetailActivity")) {
            // 没有组图页：在网页中打开被点的那张图片
            String src = imageSrc(articleItem.getImage(), imgIndex);
            if (TextUtils.isEmpty(src)) {
                return;
            }
            // The new item has type LINK and comments set to "0". Its intent replaces the first
            // one entirely, so the "index" extra is dropped.
            ArticleItem imgItem = new ArticleItem();
            imgItem.setTitle(articleItem.getTitle());
            imgItem.setType(NewsType.LINK);
            imgItem.setUrl(src);
            imgItem.setIsComment("0");
            intent = baseIntent(context, imgItem, catalogItem);
            intent.putExtra("url", src);
            intent.setClass(context, WebViewPageActivity.class);
        }
        start(context, intent);
    }

    /**
     * @param tokenTag      外链页的登录要求：0 不需要，1 必须登录，2 延迟登录
     * @param isCollections 外链页的分享菜单中是否有收藏
     * @param isShare       外链页是否显示分享菜单
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem, int tokenTag, boolean isCollections, boolean isShare) {
        if (context == null || articleItem == null) {
            return;
        }
        Intent intent = baseIntent(context, articleItem, catalogItem);
        switch (type) {
            case NewsType.NEWS:
                intent.setClass(context, ImageTextDetailActivity.class);
                break;
            case NewsType.LINK:
            case NewsType.MICRO_LIVE:
            case NewsType.LINK_AFTER:
            case NewsType.TOPIC:
            case NewsType.ADV_ITEM:
                // Link-like types receive the url and the menu flags. Collecting is never offered
                // for MICRO_LIVE or ADV_ITEM.
                intent.putExtra("url", articleItem.getUrl());
                intent.putExtra("share", isShare);
                intent.putExtra("collection", isCollections && type != NewsType.MICRO_LIVE && type != NewsType.ADV_ITEM);
                // For MICRO_LIVE and LINK_AFTER, a requirement of 0 becomes 2 (deferred login),
                // while any other value, such as 1, passes through. Other link types keep tokenTag
                // as given.
                intent.putExtra("tag", (type == NewsType.MICRO_LIVE || type == NewsType.LINK_AFTER) && tokenTag == 0 ? 2 : tokenTag);
                intent.setClass(context, WebViewPageActivity.class);
                break;
            case NewsType.ACTIVITY:
                intent.putExtra("url", articleItem.getUrl());
                intent.putExtra("share", isShare);
                intent.putExtra("tag", tokenTag);
                // The activity page is probed by name. If it is absent, the web page opens with
                // the same url, share and tag extras, but without a collection flag.
                if (!setClassName(context, intent, PKG + "ActivityDetailPage")) {
                    intent.setClass(context, WebViewPageActivity.class);
                }
                break;
            case NewsType.PHOTOS:
                openByName(context, intent, PKG + "GroupPhotoNewsDetailActivity");
                break;
            case NewsType.LIVE:
                // The tenant check chooses between two live page names. Either one falls back to
                // the article page when absent.
                openByName(context, intent, JiNanTenant.isJiNanQunCheng(context) ? PKG + "VideoLiveDetailActivity4JiNan" : PKG + "VideoLiveDetailActivity");
                break;
            case NewsType.VIDEO: {
                String tenantid = context.getResources().getString(R.string.tenantid);
                // Compares this build's tenantid resource with a tenant resource to choose the
                // video page name.
                openByName(context, intent, tenantid.equals(context.getResources().getString(R.string.tenant_qingdao_lanjing)) ? PKG + "VideoVodDetail4LangJing" : PKG + "VideoVodDetailActivity");
                break;
            }
            case NewsType.FM:
                openByName(context, intent, PKG + "AudioLiveDetailActivity");
                break;
            case NewsType.AUDIO:
                openByName(context, intent, PKG + "AudioVodDetailActivity");
                break;
            case NewsType.Drama:
                // Drama pages also receive the category under "cdata". They sit in another
                // package, so the full class name is given.
                intent.putExtra("cdata", catalogItem);
                openByName(context, intent, "com.ixnevex.newsmodule.drama.DramaPlayActivity");
                break;
            default:
                // 其它类型：有链接的按外链打开，否则按图文打开
                if (articleItem.isLinkNews() && !TextUtils.isEmpty(articleItem.getUrl())) {
                    intent.putExtra("url", articleItem.getUrl());
                    intent.putExtra("share", isShare);
                    intent.putExtra("collection", isCollections);
                    intent.putExtra("tag", tokenTag);
                    intent.setClass(context, WebViewPageActivity.class);
                } else {
                    intent.setClass(context, ImageTextDetailActivity.class);
                }
                break;
        }
        start(context, intent);
    }

    /**
     * 专辑类栏目（样式 10010 视频专辑、10011 音频专辑）：打开专辑播放页，"id" 为栏目 id，"title" 为栏目名。
     */
    public static void OpenItemNewsHandle(Context context, int catalogStyle, CatalogItem item, CatalogItem parentCatalog) {
        // Album categories get "id" and "title" extras along with "data" and "catalog", but no
        // article. Any style other than ALBUM_AUDIO opens the video album page.
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", item);
        intent.putExtra("catalog", parentCatalog);
        intent.putExtra("id", item.getCatid());
        intent.putExtra("title", item.getCatname());
        if (catalogStyle == NewsType.ALBUM_AUDIO) {
            intent.setClass(context, AlbumAudioActivity.class);
        } else {
            intent.setClass(context, AlbumPlayActivity.class);
        }
        start(context, intent);
    }

    protected static Intent baseIntent(Context context, ArticleItem articleItem, CatalogItem catalogItem) {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        // An empty CatalogItem is put when none is given, so the "catalog" extra from this method
        // is never null.
        intent.putExtra("catalog", catalogItem != null ? catalogItem : new CatalogItem());
        return intent;
    }

    /**
     * 按类名打开；该页面不在本版本中时改为图文详情页。
     */
    protected static void openByName(Context context, Intent intent, String className) {
        if (!setClassName(context, intent, className)) {
            intent.setClass(context, ImageTextDetailActivity.class);
        }
    }

    /**
     * When the class cannot be loaded, this returns false, logs a warning and leaves the intent
     * untouched. Class.forName also initializes the class when it loads it.
     */
    protected static boolean setClassName(Context context, Intent intent, String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no page " + className);
            return false;
        }
        intent.setClassName(context, className);
        return true;
    }

    protected static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "" + e.getMessage());
        }
    }

    protected static String imageSrc(String images, String imgIndex) {
        try {
            JSONArray array = new JSONArray(images);
            // An empty index means the first image. A non-numeric index or invalid JSON is caught
            // and returns null, and an out-of-range index also gives null through optJSONObject.
            // For example, images [{"src":"a"},{"src":"b"}] with index " 1 " returns "b".
            int index = TextUtils.isEmpty(imgIndex) ? 0 : Integer.parseInt(imgIndex.trim());
            JSONObject obj = array.optJSONObject(index);
            return obj != null ? obj.optString("src") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
