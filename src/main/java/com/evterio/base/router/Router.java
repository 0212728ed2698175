/*
 * Opens pages in other modules by class-name string rather than class reference, so this module
 * compiles without them. Every public launcher ends in start, which sets the component by name and
 * starts the activity. Bundle launchers go through launch, which copies the caller's extras into a
 * fresh Intent; launchers with typed arguments build the Intent themselves. A wrong class name is
 * not caught when compiling; it only fails when startActivity runs.
 */
package com.evterio.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.onair.OnAirConsts;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转入口
 * <p>base 在所有模块之下，不引用任何模块的类，所以这里按类名打开各模块的页面，
 * 调用方给的 Bundle 原样带给目标页面。
 * <p>context 不是 Activity 时（如 Application）加 FLAG_ACTIVITY_NEW_TASK；
 * finishSelf 为 true 时跳转后关闭发起跳转的 Activity。
 */
public class Router {

    //------------------------------ 目标页面 ------------------------------
    /** 登录（usercenter） */
    private static final String LOGIN_ACTIVITY = "com.evterio.usercenter.login.LoginActivity";
    /** 个人中心（usercenter） */
    private static final String MINE_ACTIVITY = "com.evterio.usercenter.mine.MineActivity";
    /** 声明、隐私政策、注销协议（usercenter） */
    private static final String USER_AGREEMENT_ACTIVITY = "com.evterio.usercenter.regist.UserAgreementActivity";
    /** 我的爆料 / 我的小视频（usercenter） */
    private static final String MY_UGC_ACTIVITY = "com.evterio.usercenter.ugcvideo.MyUgcVideoActivity";
    /** 我关注的自媒体号（usercenter） */
    private static final String MY_MEDIA_NUM_ACTIVITY = "com.evterio.usercenter.focus.MyMediaNumActivity";
    /** 更多自媒体号（usercenter） */
    private static final String MORE_MEDIA_NUM_ACTIVITY = "com.evterio.usercenter.focus.focusmore.MoreMediaNumActivity";
    /** 网页（news） */
    private static final String WEB_VIEW_ACTIVITY = "com.evterio.news.page.htmlcontent.WebViewActivity";
    /** 问政网页（news） */
    private static final String WEN_ZHENG_ACTIVITY = "com.evterio.news.page.htmlcontent.WenZhengActivity";
    /** 图文新闻详情（news） */
    private static final String NEWS_DETAIL_ACTIVITY = "com.evterio.news.page.newsdetail.CommonNewsDetailActivity";
    /** 图集详情（news） */
    private static final String PICS_COLLECTION_ACTIVITY = "com.evterio.news.page.piccollection.PicturesCollectionActivity";
    /** 视频详情（news） */
    private static final String VIDEO_DETAIL_ACTIVITY = "com.evterio.news.page.videodetail.VideoDetailActivity";
    /** 专题 / 栏目详情（news） */
    private static final String TOPIC_DETAIL_ACTIVITY = "com.evterio.news.page.topic.TopicDetailActivity";
    /** 直播详情（news） */
    private static final String LIVE_DETAIL_ACTIVITY = "com.evterio.news.page.txqc.LiveDetailActivity";
    /** 评论列表（news） */
    private static final String COMMENT_DETAIL_ACTIVITY = "com.evterio.news.page.comment.CommentDetailActivity";
    /** 评论回复详情（news） */
    private static final String COMMENT_REPLY_DETAIL_ACTIVITY = "com.evterio.news.page.comment.CommentReplyDetailActivity";
    /** 爆料分类详情（news） */
    private static final String UGC_CATALOG_DETAIL_ACTIVITY = "com.evterio.news.page.baoliao.ugcdetail.NavCatalogDetailActivity";
    /** 全屏视频（news） */
    private static final String VIDEO_FULL_SCREEN_ACTIVITY = "com.evterio.news.page.fullscreen.VideoFullScreenActivity";
    /** 自媒体号主页（medianumber） */
    private static final String USER_MEDIA_NUM_DETAIL_ACTIVITY = "com.evterio.medianumber.UserMediaNumberDetailActivity";
    /** 小视频列表（shortvideo） */
    private static final String SHORT_VIDEO_ACTIVITY = "com.evterio.shortvideo.ShortVideoActivity";
    /** 看电视 / 听广播（frequencyroom） */
    private static final String WATCH_TV_ACTIVITY = "com.evterio.frequencyroom.livelist.tv.container.WatchTvActivity";
    /** 单个视频播放（live） */
    private static final String VIDEO_SIMPLE_PLAYER_ACTIVITY = "com.evterio.live.VideoSimplePlayerActivity";
    /** 图片预览（live） */
    private static final String IMAGES_PREVIEW_ACTIVITY = "com.evterio.live.ImagesPreviewActivity";
    /** 启动页（app） */
    private static final String SPLASH_ACTIVITY = "com.veldetro.wangjie.jntv.ui.activity.SplashActivity";

    //------------------------------ 协议页面 ------------------------------
    /** 声明 */
    private static final String STATEMENT_URL = OnAirConsts.H5_HOST + "demoapp/statement.html";
    /** 隐私政策 */
    private static final String PRIVACY_URL = OnAirConsts.H5_HOST + "demoapp/privacy.html";

    /**
     * 登录
     */
    public static void launchLoginActivity(Context context) {
        // Sends no extras and never finishes the caller.
        launch(context, LOGIN_ACTIVITY, null, false);
    }

    /**
     * 个人中心
     */
    public static void launchMineActivity(Activity activity) {
        // Takes an Activity, so a non-null caller always starts the page in its own task, without
        // FLAG_ACTIVITY_NEW_TASK; a null one is ignored.
        launch(activity, MINE_ACTIVITY, null, false);
    }

    /**
     * 网页 WEB_URL, WEB_TITLE, WEB_IMGURL
     */
    public static void launchWebViewActivity(Context context, Bundle bundle, boolean finishSelf) {
        // finishSelf closes the caller only when context is an Activity; with any other context it
        // has no effect.
        launch(context, WEB_VIEW_ACTIVITY, bundle, finishSelf);
    }

    /**
     * 图文新闻详情 DOC_ID, DOC_TYPE
     */
    public static void launchMediaNumNewsActivity(Context context, Bundle bundle, boolean finishSelf) {
        // Opens NEWS_DETAIL_ACTIVITY with the caller's extras unchanged; a null bundle sends none.
        launch(context, NEWS_DETAIL_ACTIVITY, bundle, finishSelf);
    }

    /**
     * 专题 / 栏目 TOPIC_ID, SOURCE_TYPE ...
     */
    public static void launchTopicDetailsActivity(Context context, Bundle bundle, boolean finishSelf) {
        // Extras are copied into a new Intent by launch, so later changes to the caller's bundle
        // do not reach the page.
        launch(context, TOPIC_DETAIL_ACTIVITY, bundle, finishSelf);
    }

    /**
     * 直播详情 roomId, roomName, type, docId
     */
    public static void launchLiveDetalActivity(Context context, Bundle bundle, boolean finishSelf) {
        launch(context, LIVE_DETAIL_ACTIVITY, bundle, finishSelf);
    }

    /**
     * 图集 DOC_ID
     */
    public static void launchPicsCollectionActivity(Context context, Bundle bundle, boolean finishSelf) {
        launch(context, PICS_COLLECTION_ACTIVITY, bundle, finishSelf);
    }

    /**
     * 视频详情 DOC_ID
     */
    public static void launchVideodetailActivity(Context context, Bundle bundle, boolean finishSelf) {
        launch(context, VIDEO_DETAIL_ACTIVITY, bundle, finishSelf);
    }

    /**
     * 声明、隐私政策（page 1、2）等协议页面
     * <p>调用方只给 page，页面要的地址 PAGE_URL 在这里按 page 补上；已经带了 PAGE_URL 的不改。
     */
    public static void launchAgreementPolicy(Context context, Bundle bundle) {
        // Works on a copy, so adding PAGE_URL never changes the caller's Bundle; a null bundle
        // becomes an empty one.
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        // A PAGE_URL the caller already supplied always wins; page is read only when it is absent.
        if (!args.containsKey("PAGE_URL")) {
            // A missing page reads as -1, so neither branch matches and no PAGE_URL is added; the
            // same holds for 3 or any other value. For example, page 2 gets PRIVACY_URL.
            int page = args.getInt("page", -1);
            if (page == 1) {
                args.putString("PAGE_URL", STATEMENT_URL);
            } else if (page == 2) {
                args.putString("PAGE_URL", PRIVACY_URL);
            }
        }
        // The bundle passed here is never null, so launch always attaches extras.
        launch(context, USER_AGREEMENT_ACTIVITY, args, false);
    }

    /**
     * 协议页面（注销协议 page 3）
     */
    public static void launchUserAgreementActivity(Context context, Bundle bundle) {
        // Unlike launchAgreementPolicy, it adds no PAGE_URL; the extras reach the page exactly as
        // given.
        launch(context, USER_AGREEMENT_ACTIVITY, bundle, false);
    }

    /**
     * 自媒体号主页 FANS_ID
     */
    public static void launchUserMediaNumDetailActivity(Context context, Bundle bundle) {
        launch(context, USER_MEDIA_NUM_DETAIL_ACTIVITY, bundle, false);
    }

    /**
     * 更多自媒体号
     */
    public static void launchMoreMediaNumActivity(Context context, Bundle bundle) {
        launch(context, MORE_MEDIA_NUM_ACTIVITY, bundle, false);
    }

    /**
     * 我关注的自媒体号
     */
    public static void launchMyMediaNumActivity(Context context, Bundle bundle) {
        launch(context, MY_MEDIA_NUM_ACTIVITY, bundle, false);
    }

    /**
     * 评论列表
     */
    public static void launchCommentDetailActivity(Context context, Bundle bundle) {
        launch(context, COMMENT_DETAIL_ACTIVITY, bundle, false);
    }

    /**
     * 评论回复详情
     */
    public static void launchCommentReplyDetailActivity(Context context, Bundle bundle) {
        launch(context, COMMENT_REPLY_DETAIL_ACTIVITY, bundle, false);
    }

    /**
     * 小视频列表 PageType, lanmuId
     */
    public static void launchShortVideoActivity(Context context, Bundle bundle) {
        launch(context, SHORT_VIDEO_ACTIVITY, bundle, false);
    }

    /**
     * 看电视（itemModel, type）/ 听广播（MUSIC_ID, MUSIC_THUMB, MUSIC_TITLE, MUSIC_PATH）
     */
    public static void launchWatchTvActivity(Context context, Bundle bundle) {
        launch(context, WATCH_TV_ACTIVITY, bundle, false);
    }

    /**
     * 我的爆料 / 我的小视频
     */
    public static void launchMyUgcActivity(Context context, Bundle bundle) {
        launch(context, MY_UGC_ACTIVITY, bundle, false);
    }

    /**
     * 启动页（推送点击时没有页面在运行）PUSH_MODEL
     */
    public static void launchSplashActivity(Context context, Bundle bundle) {
        // From a non-activity context this starts the launch page in a new task, because start
        // adds FLAG_ACTIVITY_NEW_TASK.
        launch(context, SPLASH_ACTIVITY, bundle, false);
    }

    /**
     * 爆料分类详情，与 NavCatalogDetailActivity.launch 相同的参数
     */
    public static void launchUgcDetailActivity(Context context, UgcTypeInfo ugcTypeInfo) {
        Intent intent = new Intent();
        // The whole UgcTypeInfo travels in one extra under LABEL_DETAIL, which the receiving page
        // must read with the same key.
        intent.putExtra("LABEL_DETAIL", ugcTypeInfo);
        // Calls start directly with its own Intent, skipping launch, because there is no Bundle to
        // copy.
        start(context, UGC_CATALOG_DETAIL_ACTIVITY, intent, false);
    }

    /**
     * 全屏视频，调用方已经放好了 title、url 和 flags
     */
    public static void launchVideoFullActivity(Context context, Intent intent) {
        // The caller's Intent is used as is: start only sets the component and may add
        // FLAG_ACTIVITY_NEW_TASK, keeping the caller's extras and flags.
        start(context, VIDEO_FULL_SCREEN_ACTIVITY, intent, false);
    }

    /**
     * 播放单个视频
     */
    public static void launchVideoSimpleActivity(Context context, String url) {
        Intent intent = new Intent();
        // A null url is still stored under url, so the player page receives null.
        intent.putExtra("url", url);
        start(context, VIDEO_SIMPLE_PLAYER_ACTIVITY, intent, false);
    }

    /**
     * 图片预览，与 ImagesPreviewActivity.launch 相同的参数
     */
    public static void launchImagePreviewActivity(Context context, List<String> images, int index) {
        Intent intent = new Intent();
        // Copied into an ArrayList because putStringArrayListExtra only accepts ArrayList; null
        // stays null rather than becoming an empty list.
        intent.putStringArrayListExtra("images", images == null ? null : new ArrayList<>(images));
        // Passed unchecked under position; e.g. 0 selects the first image, and it is not compared
        // with the list size here.
        intent.putExtra("position", index);
        start(context, IMAGES_PREVIEW_ACTIVITY, intent, false);
    }

    /**
     * 问政网页
     */
    public static void launchWenZhengActivity(Context context, String url) {
        // Sets only WEB_URL, the same key that the launchWebViewActivity bundle carries.
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        launch(context, WEN_ZHENG_ACTIVITY, bundle, false);
    }

    /**
     * Common path for the bundle launchers; a null bundle gives an Intent with no extras.
     */
    private static void launch(Context context, String className, Bundle bundle, boolean finishSelf) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, className, intent, finishSelf);
    }

    /**
     * 按类名打开页面；弱引用的 context 可能已被回收，这时不跳转
     */
    private static void start(Context context, String className, Intent intent, boolean finishSelf) {
        // A null context turns every launcher into a silent no-op: nothing starts and finishSelf
        // is ignored.
        if (context == null) {
            return;
        }
        // setClassName(Context, String) takes the package from the calling context, so each target
        // must be an activity declared in this app.
        intent.setClassName(context, className);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it, startActivity throws on those contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Called before finish, so if startActivity throws, the caller is not finished.
        context.startActivity(intent);
        if (finishSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
