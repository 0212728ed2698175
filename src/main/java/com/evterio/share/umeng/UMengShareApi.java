/*
 * Shares content to WeChat chats, WeChat Moments, Sina Weibo, QQ and QZone, and runs third-party
 * login, through the UMeng social SDK, with the WeChat OpenSDK used directly for image shares. One
 * process-wide instance registers the platform keys once, when it is first built. sharePlatform
 * may first replace the title, description and image with stored SpManager values, then hands off
 * to shareOnly. shareOnly either sends a plain image or builds a UMWeb link card and passes SDK
 * callbacks to the stored ShareListener. login requests the user's platform info, and authListener
 * turns the result into a JSON string for the stored login listener.
 */
package com.evterio.share.umeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.share.R;
import com.evterio.share.listener.ShareListener;
import com.evterio.share.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengShareApi {

    public static final String TAG = UMengShareApi.class.getSimpleName();
    /**
     * Created again on every non-QQ image share; the field only keeps the most recent WeChat API
     * object.
     */
    private IWXAPI api;
    private ShareListener listener;
    /**
     * The asynchronous image callback in sharePlatform reads this field, so a second sharePlatform
     * call made before the image arrives makes that callback share the newer info.
     */
    private ShareInfo mShareInfo;//用户分享信息


    /**
     * Holder idiom: the JVM builds INSTANCE on first access to the holder class, so initPlatform
     * runs once, lazily, without explicit locking.
     */
    private static class UMengShareApiHolder {
        public static final UMengShareApi INSTANCE = new UMengShareApi();
    }

    private UMengShareApi() {
        initPlatform();
    }

    public static UMengShareApi getInstance() {
        return UMengShareApi.UMengShareApiHolder.INSTANCE;
    }


    //初始化，所有信息设置
    public void initPlatform() {
        //设置微信
        PlatformConfig.setWeixin(OnAirConsts.WECHAT_APP_ID, OnAirConsts.WECHAT_APP_SECREAT);
        //设置新浪
        PlatformConfig.setSinaWeibo(OnAirConsts.SINA_APP_ID, OnAirConsts.SINA_APP_SECREAT, "https://api.weibo.com/oauth2/default.html");
        //设置QQ
        PlatformConfig.setQQZone(OnAirConsts.QQ_APP_ID, OnAirConsts.QQ_APP_SECREAT);
        // QQ reads local files for sharing through this FileProvider authority.
        PlatformConfig.setQQFileProvider("com.iflytek.voicedemo.fileprovider");

    }

    public void sharePic(final Activity context, IShare.Platform platform, ShareInfo mPlatformShareInfo) {
        // The app icon is always decoded as the default and is replaced whenever the caller
        // supplied a bitmap.
        Bitmap mQRCodeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        if (mPlatformShareInfo.bitmap != null){
            mQRCodeBitmap = mPlatformShareInfo.bitmap;
        }
        // The QQ path sets no callback, and the WeChat path below reports no result, so the
        // ShareListener never hears about image shares.
        if(IShare.Platform.QQ == platform){
            UMImage image = new UMImage(context,mQRCodeBitmap);
            new ShareAction(context)
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .share();
        }else {
            api = WXAPIFactory.createWXAPI(context, OnAirConsts.WECHAT_APP_ID);
            api.registerApp(OnAirConsts.WECHAT_APP_ID);
            WXImageObject wxImageObject = new WXImageObject(mQRCodeBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;
            // The full image also serves as the thumbnail data, after passing through
            // BitmapUtil.readBitmap.
            msg.thumbData = BitmapUtil.readBitmap(mQRCodeBitmap);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // Current time in milliseconds, so two requests sent within the same millisecond share
            // a transaction value.
            req.transaction = String.valueOf(System.currentTimeMillis()); // transaction用于唯一标识一个请求
            req.message = msg;

            // Only WECHAT goes to a chat session; every other non-QQ platform, including SINA and
            // QZONE, is posted to the Moments timeline.
            if (IShare.Platform.WECHAT == platform) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            api.sendReq(req);
        }

    }

    /**
     * The overrides below write into the caller's ShareInfo object itself, so the caller sees the
     * changed title, description and bitmap afterwards.
     */
    public void sharePlatform(final Activity context, IShare.Platform platform, ShareInfo shareInfo) {
        this.mShareInfo = shareInfo;
        // Each switch acts only when it equals "union" exactly; null or any other value keeps the
        // caller's value for that field.
        String titleSwitch = SpManager.getInstance().get("SHARE_TITLE_SWITCH");
        String descSwitch = SpManager.getInstance().get("SHARE_DESC_SWITCH");
        String urlSwitch = SpManager.getInstance().get("SHARE_URL_SWITCH");

        if(titleSwitch!=null && titleSwitch.equals("union")){
            if (mShareInfo != null) {
                mShareInfo.title = SpManager.getInstance().get("SHARE_TITLE");
            }
        }
        if(descSwitch!=null && descSwitch.equals("union")){
            if (mShareInfo != null) {
                mShareInfo.description = SpManager.getInstance().get("SHARE_DESC");
            }
        }
        // With the URL switch set, sharing happens only inside loadImgSuccess, after the image has
        // loaded; if mShareInfo is null here, nothing is shared.
        if (urlSwitch != null && urlSwitch.equals("union")) {
            if (mShareInfo != null){
                String url = SpManager.getInstance().get("SHARE_URL");
                ImageBinder.getCompressBitmap(context, url, new ImageBinder.LoadImgCall() {
                    @Override
                    public void loadImgSuccess(Bitmap bitmap) {
                        // The loaded image replaces any bitmap the caller supplied, so it becomes
                        // the shared image or thumbnail.
                        mShareInfo.bitmap = bitmap;
                        shareOnly(context, platform, mShareInfo);
                    }
                });

            }
        } else {
            shareOnly(context, platform, mShareInfo);
        }
    }

    private void shareOnly(Activity context, IShare.Platform platform, ShareInfo shareInfo) {
        // Image-only shares leave here and take the direct image path in sharePic.
        if (shareInfo.isQRCode){
            sharePic(context, platform, shareInfo);
            return;
        }
        UMWeb web = new UMWeb(shareInfo.pathUrl);
        if (shareInfo.isWebShare) {
            if (shareInfo.bitmap != null) {
                web.setThumb(new UMImage(context, shareInfo.bitmap));
            } else {
                web.setThumb(new UMImage(context, R.mipmap.app_icon));
            }
            web.setTitle(shareInfo.title);//标题
            web.setDescription(shareInfo.description);//描述
        }

        UMImage image = null;
        if (shareInfo.isQRCode) {
            if (shareInfo.bitmap != null) {
                image = new UMImage(context, shareInfo.bitmap);
            } else {
                image = new UMImage(context, R.mipmap.app_icon);
            }
        } else {
            String title;
            String description;
            // Comment shares use the comment's name and content; all other shares use the stored
            // "shareTitle" and "description", which default to empty strings.
            if (shareInfo.isCommentCode) {
                title = shareInfo.commentName;
                description = shareInfo.commentContent;
            } else {
                title = SpManager.getInstance().get("shareTitle", "");
                description = SpManager.getInstance().get("description", "");
            }
            // A stored image URL takes precedence over any bitmap when the thumbnail is chosen
            // below.
            String imgUrl = SpManager.getInstance().get("imgUrl", "");
            // Action shares wrap ShareInfo.description in a fixed invitation sentence; without
            // one, they use the stored or comment description, then a fixed fallback text.
            if (shareInfo.shareAction) {
                if (!TextUtils.isEmpty(shareInfo.description)) {
                    web.setDescription("我是" + shareInfo.description + "，发布了一条动态，邀请你来看！");
                } else {
                    web.setDescription( TextUtils.isEmpty(description) ? "看泉城 观天下":description);
                }
            } else {
                // Topic shares to Weibo use the title. Other platforms prefer
                // ShareInfo.description, then the stored description, then the fallback. Example:
                // stored "A", info "B" gives "B".
                if (shareInfo.shareTopic) {
                    if (platform == IShare.Platform.SINA) { //微博分享描述取标题
                        web.setDescription(shareInfo.title);
                    } else {
                        if (TextUtils.isEmpty(shareInfo.description)) {
                            web.setDescription(TextUtils.isEmpty(description) ? "看泉城 观天下":description);
                        } else {
                            web.setDescription(shareInfo.description);
                        }
                    }
                } else {
                    // Non-topic shares reverse that order: stored or comment description first,
                    // then ShareInfo.description, then the fallback. Example: stored "A", info "B"
                    // gives "A".
                    if (platform == IShare.Platform.SINA) { //微博分享描述取标题
                        web.setDescription(shareInfo.title);
                    } else {
                        if (TextUtils.isEmpty(description)) {
                            String shareDescription;
                            if (!TextUtils.isEmpty(shareInfo.description)) {
                                shareDescription = shareInfo.description;
                            } else {
                                shareDescription = "看泉城 观天下";
                            }
                            web.setDescription(shareDescription);
                        } else {
                            web.setDescription(description);
                        }
                    }
                }
            }

            // Thumbnail order: stored image URL (as PNG), then the bitmap, then the app icon. When
            // a bitmap exists, QQ is given ShareInfo.imgUrl instead of the bitmap.
            if (TextUtils.isEmpty(imgUrl)) {
                if (shareInfo.bitmap != null) {
                    if (platform == IShare.Platform.QQ) { //QQ取图片地址
                        image = new UMImage(context, shareInfo.imgUrl);
                    } else {
                        image = new UMImage(context, shareInfo.bitmap);
                    }

                } else {
                    image = new UMImage(context, R.mipmap.app_icon);
                }
            } else {
                image = new UMImage(context, imgUrl);
                image.compressFormat = Bitmap.CompressFormat.PNG;
            }
            web.setThumb(image);
            // Topic shares use ShareInfo.title, or a fixed title when it is empty. Other shares
            // try the stored or comment title first, then ShareInfo.title, then the same fixed
            // title.
            if (shareInfo.shareTopic) {
                web.setTitle(TextUtils.isEmpty(shareInfo.title) ? "天下泉城":shareInfo.title);//标题
            } else {
                if (TextUtils.isEmpty(title)) {
                    web.setTitle(TextUtils.isEmpty(shareInfo.title) ? "天下泉城":shareInfo.title);//标题
                } else {
                    web.setTitle(title);//标题
                }
            }
        }

        SHARE_MEDIA shareMedia = formatSHAREMEDIA(platform);
        ShareAction action = new ShareAction(context)
                .setPlatform(shareMedia)//分享平台
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        if (listener != null) {
                            listener.startShare(formatPlatform(share_media));
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        if (listener != null) {
                            listener.onSuccess(formatPlatform(share_media));
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (listener != null) {
                            listener.onError(formatPlatform(share_media), throwable);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (listener != null) {
                            listener.onCancel(formatPlatform(share_media));
                        }
                    }
                });
        if (shareInfo.isQRCode) {
            action.withMedia(image);
        } else {
            action.withMedia(web);
        }
        action.share();
    }

    /**
     * Platforms not listed in the switch leave shareMedia null, and that null is returned to the
     * caller.
     */
    private SHARE_MEDIA formatSHAREMEDIA(IShare.Platform platform) {
        SHARE_MEDIA shareMedia = null;
        switch (platform) {
            case WECHAT:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case WECHAT_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SINA:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case QZONE:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }
        return shareMedia;
    }

    //分享类型转换
    private IShare.Platform formatPlatform(SHARE_MEDIA share_media) {

        // Logs every callback's platform as JSON under a fixed debug tag.
        Log.d("qqqq","分享结果=="+JSON.toJSONString(share_media));
        IShare.Platform platform = null;
        // Any SHARE_MEDIA value outside these five cases is returned as null, and that null is
        // passed on to the ShareListener.
        switch (share_media) {
            case WEIXIN:
                platform = IShare.Platform.WECHAT;
                break;
            case WEIXIN_CIRCLE:
                platform = IShare.Platform.WECHAT_CIRCLE;
                break;
            case QQ:
                platform = IShare.Platform.QQ;
                break;
            case QZONE:
                platform = IShare.Platform.QZONE;
                break;
            case SINA:
                platform = IShare.Platform.SINA;
                break;
        }
        return platform;
    }

    /**
     * Only one share listener is kept; a later call replaces the earlier one for all pending and
     * future shares.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Single slot; the last listener set receives every later authorization callback.
     */
    private IThirdLogin.ILoginListener loginListener;

    public void setLoginListener(IThirdLogin.ILoginListener listener) {
        loginListener = listener;

    }

    /***
     * 获取授权
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e(TAG, "授权开始");
            if (loginListener != null) {
                loginListener.start();
            }
        }

        // Builds a JSON string with keys id, source, name, sex and iconurl from the SDK's user
        // map; org.json drops keys whose value is null, so missing map entries are left out.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {


            Log.e(TAG, "授权结果" + map.toString());
            String plafrom = share_media.toString();//当前平台
            String Uid = map.get("uid");
            String iconurl = map.get("iconurl");
            String name = map.get("name");
            String gender = map.get("gender");

            JSONObject dataJson = new JSONObject();
            try {
                dataJson.put("id", Uid);
                // The source is the lowercased platform string, with "weixin" renamed "wechat";
                // other platforms pass through lowercased.
                if ((plafrom.toLowerCase()).equals("weixin")) {
                    dataJson.put("source", "wechat");
                } else {
                    dataJson.put("source", plafrom.toLowerCase());
                }
                dataJson.put("name", name);
                dataJson.put("sex", gender);
                dataJson.put("iconurl", iconurl);
                if (loginListener != null) {
                    loginListener.onComplete(dataJson.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e(TAG, "授权出错" + throwable.getMessage());
            String err = throwable.getMessage();
            // Messages that contain the authorization-failure or app-not-installed phrases are cut
            // down to short fixed texts; any other message is passed on unchanged.
            if (err.contains("授权失败")) {
                err = "授权失败";
            } else if (err.contains("没有安装应用")) {
                err = "没有安装客户端";
            }
            if (loginListener != null) {
                loginListener.error(err);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.e(TAG, "授权取消");
            if (loginListener != null) {
                loginListener.onCancel();
            }
        }
    };

    /**
     * UMeng authorizes the user on the chosen platform and fetches their profile, reporting to
     * authListener, which forwards the outcome to the current loginListener.
     */
    public void login(Activity context, IShare.Platform platform) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        umShareAPI.getPlatformInfo(context, formatSHAREMEDIA(platform), authListener);
    }

}
