/*
 * Opens a screen for a news item: a document id goes straight to the news detail screen, while a
 * jump link is matched by substring against known page patterns and sent to the topic, live room
 * or web view screen. Live links that carry a room id need a network lookup of the room first, so
 * that path navigates later from the HTTP callback instead of before jumpFormModel returns. The
 * finishSelf flag is passed through unchanged to every Router launch.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.utils.UtilsTools;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomInfoResult;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

public class JumpUtils {

    /**
     * Key read from live links and also used as the bundle key for the room type handed to the
     * live detail screen.
     */
    private static String LIVE_TYPE = "type";

    /**
     * Shorthand that keeps the calling screen open.
     */
    public static void jumpDetailNew(Context context, String docId) {
        jumpDetailNew(context, docId, false);
    }

    public static void jumpDetailNew(Context context, String docId, boolean finishSelf) {
        Bundle newBundle = new Bundle();
        newBundle.putString("DOC_ID", docId);
        Router.launchMediaNumNewsActivity(context, newBundle, finishSelf);
    }

    /**
     * skipData must be non-null; an empty or null srcLink launches nothing. The special-topic test
     * runs first, so a link that matches it and also a detail page pattern goes to the topic
     * branch.
     */
    public static void jumpFormModel(Context context, SkipData skipData, boolean finishSelf) {
        String srclink = skipData.srcLink;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(srclink)) {
            if (srclink.contains("type=special") || srclink.contains("special/special.html")) {

                String column_id = UtilsTools.decodeUrlInfo(srclink, "_id=");
                String src = UtilsTools.decodeUrlInfo(srclink, "src=");

                // Without an id the special link falls back to the web view. With one, IS_TOPIC is
                // false only when the src value decoded from the link equals "4": src 4 gives
                // false, a missing src gives true.
                if (!TextUtils.isEmpty(column_id)) {
                    bundle.putString("TOPIC_ID", column_id);
                    bundle.putString("TOPIC_USER_NAME", skipData.userName);
                    bundle.putString("TOPIC_USER_ID", skipData.userId);
                    bundle.putString("TOPIC_COMPANY_ID", skipData.companyId);
                    bundle.putString("TOPIC_TITLE", skipData.title);
                    bundle.putString("TOPIC_DESC", "详情");
                    bundle.putString("TOPIC_IMAGE", skipData.imageUrl);
                    bundle.putString("SOURCE_TYPE", "special");
                    bundle.putBoolean("IS_TOPIC", !"4".equals(src));
                    Router.launchTopicDetailsActivity(context, bundle, finishSelf);
                }else{
                    bundle.putString("WEB_URL", srclink);
                    bundle.putString("WEB_TITLE", skipData.title);
                    bundle.putString("WEB_IMGURL", skipData.imageUrl);
                    Router.launchWebViewActivity(context, bundle, finishSelf);
                }

            } else if(srclink.contains("singleDetails/details.html")
                    || srclink.contains("singleOfficialDetails/details.html")
                    || srclink.contains("officialDetails/details.html")
                    || srclink.contains("details/details.html")){
                String docId = UtilsTools.decodeUrlInfo(srclink, "docid=");
                String title = UtilsTools.decodeUrlInfo(srclink, "title=");
                bundle.putString("WEB_URL", srclink);
                // A title parameter in the link wins over the skip data title.
                bundle.putString("WEB_TITLE", TextUtils.isEmpty(title) ? skipData.title : title);
                bundle.putString("WEB_IMGURL", skipData.imageUrl);
                Router.launchWebViewActivity(context, bundle, finishSelf);
            }else if(srclink.contains("liveDetails/detail.html")){
                String liveRoomId = UtilsTools.decodeUrlInfo(srclink, "_id=");
                String type = UtilsTools.decodeUrlInfo(srclink, LIVE_TYPE);

                // A room id is needed to ask the server whether the room is H5 or native; without
                // one the link is simply shown in the web view.
                if(!TextUtils.isEmpty(liveRoomId)){
                    queryDetailData(context, liveRoomId, bundle, srclink, skipData.title, finishSelf);
                }else{
                    bundle.putString("WEB_URL", srclink);
                    bundle.putString("WEB_TITLE", skipData.title);
                    bundle.putString("WEB_IMGURL", skipData.imageUrl);
                    Router.launchWebViewActivity(context, bundle, finishSelf);
                }
            }else {
                String title = UtilsTools.decodeUrlInfo(srclink, "title=");
                bundle.putString("WEB_URL", srclink);
                bundle.putString("WEB_TITLE", TextUtils.isEmpty(title) ? skipData.title : title);
                bundle.putString("WEB_IMGURL", skipData.imageUrl);
                Router.launchWebViewActivity(context, bundle, finishSelf);
            }
        }
    }

    /**
     * Fetches room details for the id and launches from the response: H5 rooms open their h5url in
     * the web view, others open the live detail screen with roomId and the server's type. Nothing
     * opens when the result or its data is null, or when the request fails, where only the stack
     * trace is printed.
     */
    private static void queryDetailData(Context context, String id, Bundle bundle, String srcLink, String title, boolean finishSelf) {
        String activityDetailUrl = Api.getRoomDetails();
        Map<String, String> param = new HashMap<String, String>();
        param.put("roomId", id);
        DefaultHttpManager.getInstance().callForStringData(1, activityDetailUrl, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseString) {

                LiveRoomInfoResult liveRoomInfoResult = JSON.parseObject(responseString, LiveRoomInfoResult.class);
                if(liveRoomInfoResult != null && liveRoomInfoResult.getData() != null){
                    LiveRoomInfo liveRoomInfo = liveRoomInfoResult.getData();
                    String type = liveRoomInfo.getType();
                    //如果是H5直播，就跳到webviewactivity
                    Bundle bundle = new Bundle();
                    if("H5".equals(type)){
                        bundle.putString("WEB_URL", liveRoomInfo.getH5url());
                        Router.launchWebViewActivity(context, bundle, finishSelf);
                    }else{
                        bundle.putString("roomId", id);
                        bundle.putString(LIVE_TYPE, type);
                        Router.launchLiveDetalActivity(context, bundle, finishSelf);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


}
