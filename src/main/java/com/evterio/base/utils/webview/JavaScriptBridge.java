/*
 * Exposes native actions to JavaScript running in a WebView. Each @JavascriptInterface method
 * parses the page's string or JSON argument, then starts an activity through Router, posts an
 * EventBus event, or opens the IShare share service. The host context is held only weakly and can
 * be swapped with setContext, so every call reads it afresh from contextWR. Some launches are
 * wrapped in HandlerUtils.post because the WebView calls these methods on its own background
 * thread, not the UI thread. docId must be set through setDocId before getWebviewHeight runs, or
 * the posted height event carries null.
 */
package com.evterio.base.utils.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.event.H5Event;
import com.evterio.base.model.PrewPicsModel;
import com.evterio.base.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptBridge {

    /**
     * Weak so the bridge, which the WebView keeps alive, does not pin the Activity in memory;
     * get() returns null once the context is collected.
     */
    private WeakReference<Context> contextWR;

    /**
     * Tag copied into each WebviewHeightEvent so subscribers can tell which document's WebView
     * reported its height.
     */
    private String docId;

    public JavaScriptBridge(Context mContext) {
        this.contextWR = new WeakReference<>(mContext);
    }

    @JavascriptInterface
    public void fullScreen(String videoUrl, String title) {
        // Returns quietly when no context remains, since Router needs one to start the full-screen
        // player.
        if (contextWR == null || contextWR.get() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", videoUrl);
        // NO_HISTORY removes the player from the back stack as soon as the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Router.launchVideoFullActivity(contextWR.get(), intent);
    }


    /**
     * Both overloads only log, and pages may call them with or without an argument.
     */
    @JavascriptInterface
    public void isAppInner() {
        Log.d("TAG", "open h5 is in app: ");
    }

    @JavascriptInterface
    public void isAppInner(String parameter) {
        Log.d("TAG", "open h5 is in app: " + parameter);
    }

    @JavascriptInterface
    public void ysH5ToAPP(String parameter) {
        Log.d("TAG", "open h5 has video" + parameter);
        Log.d("qqqqq", "ysH5ToAPP跳转到原生界面播放视频");
        // Malformed JSON, a missing data object or missing keys throw here and are swallowed by
        // the catch, so the page gets no feedback.
        try {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(parameter);
            String type = object.getString("type");
            if ("playVideo".equals(type)) {
                com.alibaba.fastjson.JSONObject dataObject = object.getJSONObject("data");
                String videoUrl = dataObject.getString("url");
                Router.launchVideoSimpleActivity(contextWR.get(), videoUrl);
            } else {
                // Only the type is forwarded, in a fresh object; for example
                // {"type":"close","data":{...}} becomes an H5Event carrying {"type":"close"}.
                com.alibaba.fastjson.JSONObject eventObject = new com.alibaba.fastjson.JSONObject();
                eventObject.put("type", type);
                H5Event h5Event = new H5Event(eventObject.toJSONString());
                EventBus.getDefault().post(h5Event);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void appPreviewImgs(String parameter) {
        Log.d("TAG", "prewview images: " + parameter);
        PrewPicsModel prewPicsModel = JSON.parseObject(parameter, PrewPicsModel.class);
        // Previews open only when at least one image is listed; a null parse result or an empty
        // list does nothing.
        if (prewPicsModel != null && prewPicsModel.getImags() != null && prewPicsModel.getImags().size() > 0) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    Router.launchImagePreviewActivity(contextWR.get(), prewPicsModel.getImags(), prewPicsModel.getIndex());
                }
            });
        }

    }

    @JavascriptInterface
    public void toOfficialProfile(String parameter) {
        Log.d("TAG", "media number info: " + parameter);
        JSONObject jsonObject = JSON.parseObject(parameter);
        String fansId = jsonObject.getString("ofId");
        // fansId is captured before the post, so the launch uses the value parsed on the bridge
        // thread.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("FANS_ID", fansId);
                Router.launchUserMediaNumDetailActivity(contextWR.get(), bundle);
            }
        });
    }


    @JavascriptInterface
    public void openCommonWeb(String articleUrl, String articleTitle) {
        Log.d("qqqq", "openCommonWeb===111");
        SkipData skipData = new SkipData();
        // A blank or null title falls back to the same default text that the bundle receives
        // below.
        skipData.title = TextUtils.isEmpty(articleTitle) ? "详情" : articleTitle;
        skipData.srcLink = articleUrl;
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", articleUrl);
        bundle.putString("WEB_TITLE", TextUtils.isEmpty(articleTitle) ? "详情" : articleTitle);
        Router.launchWebViewActivity(contextWR.get(), bundle, false);
    }

    @JavascriptInterface
    public void openNewContentDetail(String url) {
        try {
            // The URL arrives percent-encoded, so it is decoded first to let UtilsTools find the
            // docid= parameter in plain text.
            String urlDecoder = URLDecoder.decode(url, "UTF-8");
            String docId = UtilsTools.decodeUrlInfo(urlDecoder, "docid=");
            Bundle bundle2 = new Bundle();
            bundle2.putString("DOC_ID", docId);
            Router.launchMediaNumNewsActivity(contextWR.get(), bundle2, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void sendShareAction(String url) {
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = UtilsTools.decodeUrlInfo(url, "thumbnail=");
        String title = UtilsTools.decodeUrlInfo(url, "title=");
        // An empty title parameter falls back to the app name.
        shareInfo.title = "".equals(title) ? contextWR.get().getString(R.string.app_name) : title;
        String desc = RippleApi.getInstance().getContext().getResources().getString(R.string.app_name);
        shareInfo.description = desc;
        final String newUrl;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            newUrl = url + "&downloadTips=true";
        } else {
            newUrl = url + "?downloadTips=true";
        }
        shareInfo.pathUrl = newUrl;
        // The listener turns share outcomes into toasts and must be registered before share is
        // called below.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {


            @Override
            public void copy() {
                String copyUrl = newUrl + "&downloadTips=true";
                CopyUtils.copy(contextWR.get(), copyUrl);
                ToastUtils.show("复制成功");
            }
        });
        // The cast requires the bridge's context to be an Activity, otherwise a ClassCastException
        // is thrown.
        IService.getService(IShare.class).share((Activity) contextWR.get(), shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();

    }

    //webview 调用原生分享
    @JavascriptInterface
    public void appShare(String parameter) {
        // Each field defaults to an empty string when its key is absent, so a page can send only
        // the keys it needs.
        JSONObject paramObejct = JSON.parseObject(parameter);
        String url = "";
        if (paramObejct.containsKey("imgUrl")) {
            url = paramObejct.getString("imgUrl");
        }
        String titleStr = "";
        if (paramObejct.containsKey("title")) {
            titleStr = paramObejct.getString("title");
        }
        String desc = "";
        if (paramObejct.containsKey("desc")) {
            desc = paramObejct.getString("desc");
        }
        String pathUrl = "";
        if (paramObejct.containsKey("link")) {
            pathUrl = paramObejct.getString("link");
        }
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = url;
        String stitle = UtilsTools.decodeUrlInfo(parameter, "title=");
        shareInfo.title = titleStr;
        shareInfo.description = desc;
        final String newUrl;
        // An empty link still gets a query, giving a pathUrl of just "?downloadTips=true".
        if (!TextUtils.isEmpty(pathUrl) && pathUrl.contains("?")) {
            newUrl = pathUrl + "&downloadTips=true";
        } else {
            newUrl = pathUrl + "?downloadTips=true";
        }
        shareInfo.pathUrl = newUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {


            @Override
            public void copy() {
                String copyUrl = newUrl + "&downloadTips=true";
                CopyUtils.copy(contextWR.get(), copyUrl);
                ToastUtils.show("复制成功");
            }
        });
        // The same share flow as sendShareAction, but every field comes from the page's JSON, with
        // no app-name fallback and no single-line layout call.
        IService.getService(IShare.class).share((Activity) contextWR.get(), shareInfo);
    }

    @JavascriptInterface
    public void login() {
        // The login screen is started from the posted runnable rather than directly on the bridge
        // thread.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Router.launchLoginActivity(contextWR.get());
            }
        });
    }

    @JavascriptInterface
    public void getWebviewHeight(String data) {
        // The page reports its height under the key "index"; a null parse result or a missing key
        // ends the call without an event.
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null && jsonObject.containsKey("index")) {
            int height = jsonObject.getInteger("index");
            // Zero or negative heights are ignored, so subscribers only ever receive a positive
            // value.
            if (height > 0) {
                WebviewHeightEvent webviewHeightEvent = new WebviewHeightEvent();
                webviewHeightEvent.height = height;
                webviewHeightEvent.docId = docId;
                EventBus.getDefault().post(webviewHeightEvent);
            }
        }

    }

    public void setDocId(String docid) {
        this.docId = docid;
    }

    /**
     * Replaces the weak reference so a reused bridge targets the new host context from its next
     * call.
     */
    public void setContext(Context context) {
        contextWR = new WeakReference<>(context);
    }
}
