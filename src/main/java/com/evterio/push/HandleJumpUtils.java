/*
 * Turns a push payload (a JSON string) into navigation inside the app. jump normalizes the payload
 * and checks ActivityCollector: with tracked activities it calls jumpDetailsActivity, and with
 * none it hands the payload to the splash screen in the "PUSH_MODEL" extra. jumpDetailsActivity
 * opens a web page when the payload has a URL; otherwise it builds a ColumnDocData and lets
 * jumpNewsDetails pick a screen by article type. A payload that cannot be read falls back to the
 * home screen and finishes the other tracked activities. getLiveById and queryContentByDocId ask
 * the server first and route from its answer in an asynchronous callback.
 */
package com.evterio.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TypeConsts;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.PushModel;
import com.evterio.base.model.SkipData;
import com.evterio.base.model.SourceDocPropertyInfo;
import com.evterio.base.router.Router;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.base.utils.Utility;
import com.evterio.base.utils.UtilsTools;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomInfoResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.HashMap;
import java.util.Map;

public class HandleJumpUtils {

    /**
     * Written by each successful parse in jump and read by both of jump's routing branches.
     */
    public static String json;

    /**
     * Receives the push extras serialized as JSON; fastjson parses and reserializes them into a
     * normalized string, and any exception during that step takes the fallback branch, which never
     * reaches jumpDetailsActivity.
     */
    public static void jump(Context context, String pushJson) {
        Log.d("Qqqqq","lllllxxxxxx--跳转jump");
        try {
            json = JSON.parseObject(pushJson).toString();
        } catch (Exception e) {
            // 推送内容无法解析时回到首页，关闭其余页面
            if (ActivityCollector.activities != null && ActivityCollector.getActivitySize() > 0) {
                // Walks every tracked activity by index. Any activity whose class name contains
                // "ui.activity.HomeActivity" is started again, and every other one is finished.
                // FLAG_ACTIVITY_NEW_TASK is needed because the given context need not be an
                // Activity.
                for (int i = 0; i < ActivityCollector.activities.size(); i++) {
                    Activity activity = ActivityCollector.activities.get(i);
                    if (activity.getClass().toString().contains("ui.activity.HomeActivity")) {
                        Intent intent = new Intent(context, activity.getClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        activity.finish();
                    }
                }
            } else {
                // With no tracked activities there is no screen to return to, so launch goes
                // through the splash screen, which receives the payload in its bundle.
                jumpSplashActivity(context, json);
            }
            return;
        }
        // After a successful parse the only test is whether any tracked activity exists: if so,
        // the detail screen opens directly, otherwise the normalized payload goes through splash.
        if (ActivityCollector.getActivitySize() > 0) {
            jumpDetailsActivity(context, json);
        } else {
            jumpSplashActivity(context, json);
        }

    }

    /**
     * The payload travels to the splash screen as an unparsed string under "PUSH_MODEL".
     */
    private static void jumpSplashActivity(Context context, String pushJson) {
        Bundle bundle = new Bundle();
        bundle.putString("PUSH_MODEL", pushJson);
        Router.launchSplashActivity(context, bundle);

    }

    /**
     * A non-empty url wins over every other field and opens the web view with it as "WEB_URL".
     * Only without a url are the type, article type, doc id, title and live room type copied into
     * ColumnDocData and its SourceDocPropertyInfo for jumpNewsDetails.
     */
    public static void jumpDetailsActivity(final Context context, String pushJson) {
        PushModel pushModel = JSONObject.parseObject(pushJson, PushModel.class);
        if (null != pushModel) {

            if (!TextUtils.isEmpty(pushModel.getUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", pushModel.getUrl());
                Router.launchWebViewActivity(context, bundle, true);
            } else {
                String docType = pushModel.getType();
                ColumnDocData columnDocData = new ColumnDocData();
                columnDocData.setArticleType(pushModel.getArticleType());
                columnDocData.setDocId(pushModel.getDocId());
                columnDocData.setTitle(pushModel.getTitle());
                columnDocData.setDocType(docType);
                SourceDocPropertyInfo sourceDocPropertyInfo = new SourceDocPropertyInfo();
                sourceDocPropertyInfo.setActivityLink(pushModel.getUrl());
                sourceDocPropertyInfo.setLiveRoomType(pushModel.getLiveRoomType());
                // The doc id doubles as the source id, which jumpNewsDetails later reads as the
                // live room id or the topic id.
                sourceDocPropertyInfo.setSourceId(pushModel.getDocId());


                columnDocData.setSourceDocProperty(sourceDocPropertyInfo);
                jumpNewsDetails(context, columnDocData);
            }

        } else {
            // A payload that maps to a null PushModel gets the same home-or-splash fallback as an
            // unparsable one in jump.
            if (ActivityCollector.activities != null && ActivityCollector.getActivitySize() > 0) {
                for (int i = 0; i < ActivityCollector.activities.size(); i++) {
                    Activity activity = ActivityCollector.activities.get(i);
                    if (activity.getClass().toString().contains("ui.activity.HomeActivity")) {
                        Intent intent = new Intent(context, activity.getClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        activity.finish();
                    }
                }
            } else {
                jumpSplashActivity(context, pushJson);
            }
        }

    }

    /**
     * Parses the article type to an int with Utility.strToInt and compares it with the TypeConsts
     * codes in a fixed order. Article, picture collection and video need only the doc id bundle.
     * Activity, live and topic also read SourceDocPropertyInfo, so when that is null those types
     * open nothing. A type that matches no branch also opens nothing.
     */
    public static void jumpNewsDetails(Context context, ColumnDocData listData) {

        int artivleType = Utility.strToInt(listData.getArticleType());
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", listData.getDocId());
        bundle.putString("DOC_TYPE", listData.getArticleType());
        bundle.putString("TITLE_NAME", listData.getArticleType());

        if (TypeConsts.SRC_ARTICLE == artivleType) {
            Router.launchMediaNumNewsActivity(context, bundle, true);
        } else if (TypeConsts.SRC_PIC_COLLECTION == artivleType) {
            Router.launchPicsCollectionActivity(context, bundle, true);
        } else if (TypeConsts.SRC_VIDEO == artivleType) {
            Log.d("qqq", "1doccid===" + listData.getDocId());
            Router.launchVideodetailActivity(context, bundle, true);
        } else if (listData.getSourceDocProperty() != null) {
            SourceDocPropertyInfo sourceDocProperty = listData.getSourceDocProperty();
            if (TypeConsts.SRC_ACTIVITY == artivleType) {
                WebViewActivity.launch(context, sourceDocProperty.getActivityLink(), listData.getTitle(), listData.getThumbnail());
            } else if (TypeConsts.SRC_LIVE == artivleType) {
                // A live room of type "H5" opens as a web page from its H5 link. Any other type,
                // null included, goes to the native live screen with the source id as room id and
                // the type passed through.
                String liveRoomType = sourceDocProperty.getLiveRoomType();
                if ("H5".equals(liveRoomType)) {
                    bundle.putString("WEB_URL", sourceDocProperty.getLiveRoomH5Link());
                    bundle.putString("WEB_TITLE", listData.getTitle());
                    Router.launchWebViewActivity(context, bundle, true);
                } else {
                    bundle.putString("roomId", sourceDocProperty.getSourceId());
                    bundle.putString("roomName", listData.getTitle());
                    bundle.putString("type", liveRoomType);
                    bundle.putString("docId", listData.getDocId());
                    Router.launchLiveDetalActivity(context, bundle, true);
                }
            } else if (TypeConsts.SRC_TOPIC == artivleType || listData.getDocType() != null && listData.getDocType().equals("special")) {
                bundle.putString("TOPIC_ID", sourceDocProperty.getSourceId());
                bundle.putString("SOURCE_TYPE", "special");
                bundle.putString("SOURCE_TITLE", listData.getTitle());
                Router.launchTopicDetailsActivity(context, bundle, true);
            }
        }

    }

    /**
     * Fetches room details for the push's doc id and routes by the room type from the server, not
     * from the payload: "H5" opens the room's H5 URL in the web view, and anything else opens the
     * native live screen. Navigation happens in the asynchronous callback. Missing data or a
     * request error opens nothing, and the error is only printed.
     */
    private static void getLiveById(final Context context, PushModel pushModel) {
        String url = Api.getRoomDetails();
        final Map<String, String> params = new HashMap<>();
        params.put("roomId", pushModel.getDocId());

        Bundle bundle = new Bundle();
        bundle.putString("LIVE_ID", pushModel.getDocId());

        DefaultHttpManager.getInstance().callForStringData(1, url, params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        LiveRoomInfoResult result = JSON.parseObject(response, LiveRoomInfoResult.class);

                        if (result != null && result.getData() != null) {
                            LiveRoomInfo info = result.getData();
                            String roomType = info.getType();
                            Bundle bundle = new Bundle();
                            if ("H5".equals(roomType)) {
                                bundle.putString("WEB_URL", info.getH5url());
                                bundle.putString("WEB_TITLE", info.getRoomName());
                                Router.launchWebViewActivity(context, bundle, true);
                            } else {
                                bundle.putString("roomId", info.getLiveRoomId());
                                bundle.putString("roomName", info.getRoomName());
                                bundle.putString("type", roomType);
                                Router.launchLiveDetalActivity(context, bundle, true);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        e.printStackTrace();
                    }
                });


    }

    /**
     * Resolves a push by doc id on the server before routing. When the payload has no doc id, it
     * is taken from the "docid=" parameter of the push URL through UtilsTools.decodeUrlInfo.
     */
    public static void queryContentByDocId(final Context context, PushModel pushModel) {
        String oldDocId = pushModel.getDocId();
        final String pushUrl = pushModel.getUrl();
        final String artivleType = pushModel.getArticleType();
        final String pushTitle = pushModel.getTitle();
        String docId = oldDocId;
        if (TextUtils.isEmpty(docId)) {
            docId = UtilsTools.decodeUrlInfo(pushUrl, "docid=");
        }
        // The anonymous callback can capture only effectively final locals, and docId is
        // reassigned above, so it is copied here.
        final String finalDocId = docId;
        String url = Api.queryDocById();
        Map<String, String> params = new HashMap<>();
        params.put("docId", finalDocId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        ContentDetailResult result = JSON.parseObject(response, ContentDetailResult.class);
                        // Only a response with code 0 routes, and a parsed result with any other
                        // code opens nothing. A non-empty srclink from the server takes priority
                        // and goes to JumpUtils.jumpFormModel with the push title.
                        if (null != result && result.getCode() == 0) {
                            String srclink = result.getData().getSrclink();
                            if (!TextUtils.isEmpty(srclink)) {
                                SkipData model = new SkipData();
                                model.srcLink = srclink;
                                model.title = pushTitle;
                                JumpUtils.jumpFormModel(context, model, true);
                            } else {
                                // Without srclink, the payload's article type picks the screen by
                                // string code: "1" MediaNumNews, "2" picture collection, "3"
                                // video. Any other type falls back to the push URL when it is not
                                // empty. These codes are compared as strings, unlike the
                                // TypeConsts ints in jumpNewsDetails.
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", artivleType);
                                bundle.putString("DOC_ID", finalDocId);
                                bundle.putString("WEB_TITLE", pushTitle);
                                bundle.putString("WEB_URL", pushUrl);
                                // A null articleType matches none of these types; the error path
                                // below does the same.
                                if ("1".equals(artivleType)) {
                                    Router.launchMediaNumNewsActivity(context, bundle, true);
                                } else if ("2".equals(artivleType)) {
                                    Router.launchPicsCollectionActivity(context, bundle, true);
                                } else if ("3".equals(artivleType)) {
                                    Router.launchVideodetailActivity(context, bundle, true); //视频
                                } else if (!TextUtils.isEmpty(pushUrl)) {
                                    SkipData model = new SkipData();
                                    model.srcLink = pushUrl;
                                    model.title = pushTitle;
                                    JumpUtils.jumpFormModel(context, model, true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // A failed request still navigates, with the same article-type routing
                        // that a successful response without srclink uses.
                        Bundle bundle = new Bundle();
                        bundle.putString("TYPE", artivleType);
                        bundle.putString("DOC_ID", finalDocId);
                        bundle.putString("WEB_TITLE", pushTitle);
                        bundle.putString("WEB_URL", pushUrl);
                        if ("1".equals(artivleType)) {
                            Router.launchMediaNumNewsActivity(context, bundle, true);
                        } else if ("2".equals(artivleType)) {
                            Router.launchPicsCollectionActivity(context, bundle, true);
                        } else if ("3".equals(artivleType)) {
                            Router.launchVideodetailActivity(context, bundle, true); //视频
                        } else if (!TextUtils.isEmpty(pushUrl)) {
                            SkipData model = new SkipData();
                            model.srcLink = pushUrl;
                            model.title = pushTitle;
                            JumpUtils.jumpFormModel(context, model, true);
                        }
                    }
                });
    }


}
