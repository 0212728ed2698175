/*
 * Exposes native actions to script running in the news-detail web page: each @JavascriptInterface
 * method takes a string from the page (usually JSON or a URL) and turns it into an activity
 * launch, a share sheet, a clipboard copy or an EventBus post. Every action reaches its host
 * through contextWR, a weak reference that the constructor or setContext replaces, so the bridge
 * does not keep the screen alive. docId is pushed in by the owning view before each load and is
 * stamped onto the height events the page reports. Several launches are handed to
 * HandlerUtils.post instead of being started inline from the script call.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.model.SkipData;
import com.evterio.base.model.Video;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.live.ImagesPreviewActivity;
import com.evterio.live.VideoSimplePlayerActivity;
import com.evterio.news.R;
import com.evterio.news.event.H5Event;
import com.evterio.base.model.PrewPicsModel;
import com.evterio.news.page.fullscreen.VideoFullScreenActivity;
import com.evterio.news.utils.JumpUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
*定义JS需要调用的方法
* */
public class JavaScriptBridge {
    /**
     * Weak so the bridge, which the web view holds, does not pin the activity; get() can return
     * null once the context is collected, and fullScreen is the only method that checks for that
     * before use.
     */
    private WeakReference<Context> contextWR;
    /**
     * Stays null until setDocId is called; it is copied into every WebviewHeightEvent so receivers
     * can tell which document reported its height.
     */
    private String docId;
    public JavaScriptBridge(Context context) {
        this.contextWR = new WeakReference<>(context);
    }
    /**
     * Opens VideoFullScreenActivity with the page-supplied url and title as extras;
     * FLAG_ACTIVITY_NO_HISTORY keeps it off the back stack once the user leaves it, and nothing
     * happens when the context is gone.
     */
    @JavascriptInterface
    public void fullScreen(String url, String title) {
        if (contextWR != null && contextWR.get() != null) {
            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.setClass(contextWR.get(), VideoFullScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            contextWR.get().startActivity(intent);
        }
    }

    /**
     * Two overloads let the page call isAppInner with or without an argument; both only write a
     * debug log line.
     */
    @JavascriptInterface
    public void isAppInner(){
        Log.d("TAG", "open h5 is in app: ");
    }

    @JavascriptInterface
    public void isAppInner(String cc){
        Log.d("TAG", "open h5 is in app: " + cc);
    }

    @JavascriptInterface
    public void ysH5ToAPP(String jsonString){
        Log.d("TAG", "open h5 has video" + jsonString);
        Log.d("qqqqq", "ysH5ToAPPopen h5 has video");
        // Dispatches on the "type" field: "playVideo" reads data.url and opens the simple player,
        // "pauseAppVideo" is accepted and ignored, and any other type is re-wrapped and posted as
        // an H5Event. Any exception, such as from malformed JSON or a missing data object, is
        // caught and only printed.
        try{
            JSONObject json = JSON.parseObject(jsonString);
            String type = json.getString("type");
            if ("playVideo".equals(type)){
                JSONObject data = json.getJSONObject("data");
                String url = data.getString("url");
                VideoSimplePlayerActivity.launch(contextWR.get(), url);
            } else if ("pauseAppVideo".equals(type)){

            } else {
                // Only the type is forwarded and any other fields are dropped, e.g.
                // {"type":"share","x":1} is posted as H5Event("{\"type\":\"share\"}").
                JSONObject eventMsgData = new JSONObject();
                eventMsgData.put("type", type);
                H5Event h5Event = new H5Event(eventMsgData.toJSONString());
                EventBus.getDefault().post(h5Event);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void appPreviewImgs(String cc){
        Log.d("TAG", "prewview images: " + cc);
        // Launches only when the parsed model holds at least one image, so an empty or missing
        // list does nothing; a parse failure here is not caught by this method.
        final PrewPicsModel prewPicsModel = JSON.parseObject(cc, PrewPicsModel.class);
        if (prewPicsModel != null && prewPicsModel.getImags() != null && prewPicsModel.getImags().size() > 0){
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // The context is cast to Activity, so the bridge must have been given an
                    // Activity; the index is passed through exactly as the page sent it.
                    ImagesPreviewActivity.launch((Activity) contextWR.get(),prewPicsModel.getImags(), prewPicsModel.getIndex());
                }
            });
        }
    }

    @JavascriptInterface
    public void toOfficialProfile(String jsonStr){
        Log.d("TAG", "media number info: " + jsonStr);
        // Reads ofId and hands it to the Router screen under the bundle key FANS_ID; if the key is
        // absent, null is forwarded.
        final JSONObject json = JSON.parseObject(jsonStr);
        final String fansId = json.getString("ofId");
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
    public void openCommonWeb(String html_url, String web_title) {
        // Skips null, empty and the literal "undefined" (what script produces when it stringifies
        // an unset variable), and any URL containing ".jpg" or ".png" anywhere, so a path like
        // /a.png?s=1 is ignored rather than opened as a page.
        if (html_url != null && (html_url.length() > 0) && !html_url.equals("undefined") && !html_url.contains(".jpg") && !html_url.contains(".png")) {
            SkipData skipData = new SkipData();
            // Falls back to a fixed title when the page supplies none.
            skipData.title = TextUtils.isEmpty(web_title) ? "详情" : web_title;
            skipData.srcLink = html_url;
            JumpUtils.jumpFormModel(contextWR.get(), skipData, false);
        }
    }

    @JavascriptInterface
    public void openNewContentDetail(String docUrl) {
        try {
            // Decodes first so an encoded query still exposes its docid= parameter, which is then
            // used to open the new-style detail screen.
            docUrl = URLDecoder.decode(docUrl, "UTF-8");
            String docid = UtilsTools.decodeUrlInfo(docUrl, "docid=");
            JumpUtils.jumpDetailNew(contextWR.get(), docid);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sendShareAction(String newShareUrl) {
        // Pulls thumbnail= and title= out of the share URL; an empty title falls back to the app
        // name from this context, while the description always uses the app name from the base
        // module's resources.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = UtilsTools.decodeUrlInfo(newShareUrl, "thumbnail=");
        String title = UtilsTools.decodeUrlInfo(newShareUrl, "title=");
        shareInfo.title = "".equals(title) ? contextWR.get().getString(R.string.app_name) : title;
        shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);

        // Appends the download flag with & when the URL already has a query and with ? otherwise,
        // e.g. "/a?id=3" becomes "/a?id=3&downloadTips=true" and "/a" becomes
        // "/a?downloadTips=true".
        if (!TextUtils.isEmpty(newShareUrl) && newShareUrl.contains("?")) {
            newShareUrl += "&downloadTips=true";
        } else {//后方加上标识，是否需要显示下载提示
            newShareUrl += "?downloadTips=true";
        }
        shareInfo.pathUrl = newShareUrl;
        // Share and action listeners are registered before share is called so the outcome and the
        // copy action come back here; start does nothing and each outcome only shows a toast.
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
        final String finalNewUrl = newShareUrl;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String copyUrl = finalNewUrl + "&downloadTips=true";
                CopyUtils.copy(contextWR.get(), copyUrl);
                ToastUtils.show("复制成功");
            }
        });
        // The context is cast to Activity here too; setOnlyOneLine is called after share and only
        // in this path, not in appShare.
        IService.getService(IShare.class).share((Activity) contextWR.get(), shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    @JavascriptInterface
    public void appShare(String cc) {
        // Reads imgUrl, title, desc and link, using an empty string for any absent key, then
        // follows the same flag, listener and share steps as sendShareAction with link as the URL;
        // an absent link becomes just "?downloadTips=true".
        JSONObject json = JSON.parseObject(cc);
        String imgUrl = json.containsKey("imgUrl") ? json.getString("imgUrl") : "";
        String title = json.containsKey("title") ? json.getString("title") : "";
        String desc = json.containsKey("desc") ? json.getString("desc") : "";
        String link = json.containsKey("link") ? json.getString("link") : "";
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        String docid = UtilsTools.decodeUrlInfo(cc, "title=");
        shareInfo.title = title;
        shareInfo.description = desc;

        String newShareUrl = link;
        if (!TextUtils.isEmpty(newShareUrl) && newShareUrl.contains("?")) {
            newShareUrl += "&downloadTips=true";
        } else {//后方加上标识，是否需要显示下载提示
            newShareUrl += "?downloadTips=true";
        }
        shareInfo.pathUrl = newShareUrl;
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
        final String finalNewUrl = newShareUrl;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String copyUrl = finalNewUrl + "&downloadTips=true";
                CopyUtils.copy(contextWR.get(), copyUrl);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share((Activity) contextWR.get(), shareInfo);
    }

    /**
     * Accepted so the page's call resolves, but it does nothing.
     */
    @JavascriptInterface
    public void hideNagivateBack(String cc){
    }

    @JavascriptInterface
    public void login() {
        // The login screen is started from a posted Runnable rather than directly from the script
        // call.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Router.launchLoginActivity(contextWR.get());
            }
        });
    }

    @JavascriptInterface
    public void getWebviewHeight(String jsonStr) {
        // The page reports its content height in "index"; only positive values are posted, tagged
        // with the current docId, so 0, negatives or a missing key are dropped, and {"index":1240}
        // posts height 1240.
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject != null && jsonObject.containsKey("index")) {
            int index = jsonObject.getInteger("index");
            if (index > 0) {
                WebviewHeightEvent event = new WebviewHeightEvent();
                event.height = index;
                event.docId = docId;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Called by the owning view before each load so later height events carry the right document
     * id.
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * Replaces the weak reference, so one bridge can be pointed at a new host without being
     * recreated.
     */
    public void setContext(Context context) {
        this.contextWR = new WeakReference<>(context);
    }

    @JavascriptInterface
    public void wenZhengPlayVideo(String url){
        // A null url returns early; otherwise a one-item play list holding a single play-only
        // video is built, ShortVideoSession is filled with page 8, that list and position 0, and
        // only then is the route started with null passed as its extras.
        if (url == null){
            return;
        }
        List<MediaNumSmallVideoInfo> infoList = new ArrayList<>();
        MediaNumSmallVideoInfo smallVideoInfo = new MediaNumSmallVideoInfo();
        List<Video> videos = new ArrayList<>();
        Video netVideo = new Video();
        netVideo.setPlayUrl(url);
        videos.add(netVideo);
        smallVideoInfo.setOnlyPlayVideo(true);
        smallVideoInfo.setVideos(videos);
        infoList.add(smallVideoInfo);
        int fromPage = 8;
        ShortVideoSession.getInstance().setPage(fromPage);
        ShortVideoSession.getInstance().setPlayList(infoList);
        ShortVideoSession.getInstance().setCurrentPosition(0);

        com.evterio.base.arouter.Router.startActivity("/shortvideo/ShortVideoDetailActivity", null);
    }

    @JavascriptInterface
    public void AppIsLogin(){
        // Does nothing for a logged-in user; otherwise it shows a toast and opens login directly,
        // without posting as login() does.
        if (!IService.getService(IUserData.class).isLogined()){
            ToastUtils.show("请先登录");
            Router.launchLoginActivity(contextWR.get());
        }
    }
}
