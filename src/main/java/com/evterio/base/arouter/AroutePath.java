/*
 * Route strings shared by the navigation helpers: each path starting with "/" names a screen
 * registered with ARouter, so it must equal the path the target declares, while WEN_ZHENG_URL is a
 * full web address and not a route.
 */
package com.evterio.base.arouter;

public class AroutePath {

    public static final String LIVE_NEW_MAIN = "/newui/LiveNewFragment";
    public static final String SHORTVIDEO_SIMPLEDETAIL_ACTIVITY = "/shortvideo/ShortVideoDetailActivity";
    public static final String SHORT_VIDEO_ACTIVITY = "/shortvideo/ShortVideoActivity";


    public static final String MY_SHORT_VIDEO_ACTIVITY = "/shortvideo/myvideo/MyShortVideoActivity";

    public static final String BAO_LIAO_LIST_FRAGMENT = "/ugc/list/BaoLiaoNavListFragment";
    public static final String RECORDER_ACTIVITY = "/recorder/RecorderVideoActivity";

    public static final String WEN_ZHENG_URL = "http://wenzheng.example/webapp/"; //问政地址


    public static final String SCENE_WEBVIEW_FRAGMENT = "/news/page/scenewebview/SceneWebViewFragment";


    public static final String PROFILE_FRAGMENT = "/medianum/UserMediaNumberDetailFragment";

}
