/*
 * Drives sharing and third-party login on top of UMengShareApi. share throttles repeated requests
 * and builds a ShareNormalDialog. It wires the dialog's buttons to the registered listeners. When
 * a platform is picked, it prepares a bitmap and hands the ShareInfo to
 * UMengShareApi.sharePlatform. Share results return through ShareListenerImpl, and login results
 * return through a wrapper that relays to iLoginListener. The shareInfo, shareNormalDialog and
 * platform fields are shared state, overwritten by each new share or platform pick.
 */
package com.evterio.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.share.listener.ShareListener;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.share.utils.BitmapUtil;
import com.evterio.share.utils.QRCodeUtil;
import com.evterio.share.view.ShareNormalDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;

public class ShareManager implements IShare, IThirdLogin {

    /**
     * Time in ms of the last accepted dialog request, or zero before the first one.
     */
    private long prelongTime; // 上次显示时间
    private ShareNormalDialog shareNormalDialog;
    private ShareInfo shareInfo;
    /**
     * Platform last picked in the dialog; it stays null until a pick happens. shareComment relies
     * on it because that callback gets no platform of its own.
     */
    private Platform platform;

    /**
     * Each listener slot holds at most one listener, and each add call replaces the previous one.
     * Every use checks for null, so an empty slot makes that event a no-op.
     */
    private OnTextChangeListener onTextChangeListener; // 切换的显示效果
    private IActionListener iActionListener; // 复制
    private IDeleteListener iDeleteListener; // 删除
    private IShareListener iShareListener; // 分享回调
    private IReportListener iReportListener;
    private IJuBaoListener iJuBaoListener;

    private ILoginListener iLoginListener; // 登录回调


    /**
     * 避免重复点击
     */
    private boolean isCanShowDialog(){
        // The first request is always accepted. After that, a request within 750 ms of the last
        // accepted one is refused. For example, with calls at 1000 and 1500 ms the second is
        // refused and the stored time stays 1000, so a call at 1800 ms passes (800 ≥ 750).
        if (prelongTime == 0){
            prelongTime = new Date().getTime();
            return true;
        }
        long cutTime = new Date().getTime(); // 当前时间
        // A refused call leaves prelongTime unchanged, so the window counts from the last accepted
        // request, not from the last attempt.
        if (cutTime - prelongTime < 750){
            return false;
        }
        prelongTime = cutTime;
        return true;
    }

    @Override
    public void share(Activity activity, ShareInfo shareInfo) {
        // The field is stored before the throttle check in doShare. A refused call still replaces
        // the shareInfo that later callbacks read.
        this.shareInfo = shareInfo;
        doShare(activity, shareInfo);
    }

    @Override
    public void setOnlyOneLine() {
        if (shareNormalDialog != null){
            shareNormalDialog.setOnlyOneLine();
        }
    }

    @Override
    public void onActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {
        // Forwards activity results to UMeng so that its platform callbacks can complete.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addShareListener(IShareListener iShareListener) {
        this.iShareListener = iShareListener;
    }

    @Override
    public void addActionListener(IActionListener iActionListener) {
        this.iActionListener = iActionListener;
    }

    @Override
    public void addDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    @Override
    public void onTextChangeShow(OnTextChangeListener iChangeListener) {
        this.onTextChangeListener = iChangeListener;
    }

    @Override
    public void addReportListener(IReportListener iListener) {
        this.iReportListener = iListener;
    }

    @Override
    public void addJuBaoListener(IJuBaoListener iListener) {
        this.iJuBaoListener = iListener;
    }

    @Override
    public void removeShareListener() {
        iShareListener = null;
    }

    @Override
    public void removeActionListener() {
        iActionListener = null;
    }

    @Override
    public void removeDeleteListener() {
        iDeleteListener = null;
    }

    /**
     * Relays UMeng share events to iShareListener, reading the listener and shareInfo fields when
     * each event fires.
     */
    private class ShareListenerImpl implements ShareListener{
        @Override
        public void startShare(Platform platform) {
            if (iShareListener != null){
                iShareListener.start(platform);
            }
        }

        @Override
        public void onSuccess(Platform platform) {
            // On success the UMeng listener is cleared, while error and cancel leave it
            // registered.
            notifyShareSuccess(platform, shareInfo);
            // 用完后，清除监听
            UMengShareApi.getInstance().setListener(null);
        }

        @Override
        public void onError(Platform platform, Throwable t) {
            if (iShareListener != null){
                iShareListener.onError();
            }
        }

        @Override
        public void onCancel(Platform platform) {
            if (iShareListener != null){
                iShareListener.onCancel();
            }
        }
    }

    public void notifyShareSuccess(Platform platform, ShareInfo shareInfo){
        if (iShareListener != null){
            iShareListener.onSuccess(platform, shareInfo);
        }
    }

    /**
     * Returns silently when throttled. Otherwise it rewrites the image URLs, shows a fresh dialog,
     * and may queue QR-code generation.
     */
    private void doShare(final Activity activity, final ShareInfo shareInfo){
        if (!isCanShowDialog())
            return;

        // The rewritten URLs are written back into the caller's ShareInfo object itself.
        if (shareInfo.imgUrl != null){
            shareInfo.imgUrl = ImageSizeUtils.loadOtherImg(shareInfo.imgUrl, 1);
        }

        if (shareInfo.coverImgUrl != null){
            shareInfo.coverImgUrl = ImageSizeUtils.loadOtherImg(shareInfo.coverImgUrl, 1);
        }

        // A new dialog is built on every call, so setOnlyOneLine and all later callbacks target
        // the newest one.
        shareNormalDialog = new ShareNormalDialog(activity);
        shareNormalDialog.setShareInfo(shareInfo);
        shareNormalDialog.setTextChangeClick(new ShareNormalDialog.OnTextChange() {
            @Override
            public void onShow(View view) {
                if (onTextChangeListener != null){
                    onTextChangeListener.onShow(view);
                }
                shareNormalDialog.dismiss();
            }
        });
        shareNormalDialog.setListener(new ShareNormalDialog.OnItemClick() {
            @Override
            public void onClick(Platform platform) {
                // Inside these callbacks, shareInfo is doShare's final parameter, not the field.
                if (shareInfo == null){// 判空处理
                    shareNormalDialog.dismiss();
                    ToastUtils.show("数据异常2");
                    return;
                }
                // Stored so that shareComment, which receives no platform, reuses the last pick.
                ShareManager.this.platform = platform;
                ShareListenerImpl listener = new ShareListenerImpl();
                // A new ShareListenerImpl is registered on the UMeng singleton for each pick,
                // replacing any earlier one.
                UMengShareApi.getInstance().setListener(listener);
                // 评论码分享图片, 二维码分享海报, 其余分享图片
                if (shareInfo.isCommentCode){
                    compressBitmap(activity, platform);
                } else if (shareInfo.isQRCode){
                    compressPosterBitmap(activity, platform);
                } else {
                    compressBitmap(activity, platform);
                }

                // The dialog is dismissed at once, while the image load started above may still be
                // running.
                shareNormalDialog.dismiss();
            }

            @Override
            public void copy() {
                if (iActionListener != null){
                    iActionListener.copy();
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void delete() {
                if (iDeleteListener != null){
                    iDeleteListener.onDelete();
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void jubao() {
                if (iJuBaoListener != null){
                    iJuBaoListener.jubao();
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void report() {
                if (iReportListener != null){
                    iReportListener.report();
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void shareComment(Bitmap commentBitmap) {
                // Stores the rendered comment image and shares it through the poster path using
                // the platform field. The dialog is not dismissed here.
                shareInfo.commentBitmap = commentBitmap;
                compressPosterBitmap(activity, platform);
            }
        });
        shareNormalDialog.show();

        // The QR code is only generated when commentName is non-empty and imgUrl is set. It is
        // posted so it runs after show(), encoding pathUrl into a 100×100 dp image.
        if (shareInfo != null && shareInfo.commentName != null && shareInfo.commentName.length() > 0 && shareInfo.imgUrl != null){
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // 生成二维码
                    Bitmap bitmap = QRCodeUtil.createQRImage(shareInfo.pathUrl,
                            DPUtils.dp2px(100), DPUtils.dp2px(100), null);
                    // updateData refreshes the dialog once the code bitmap is set.
                    shareNormalDialog.setBitmapCode(bitmap);
                    shareNormalDialog.updateData();
                }
            });
        }
    }

    // 登录接口

    @Override
    public void login(Activity mContext, Platform platform) {
        // Login starts before the listener is attached, so the wrapper must be in place before
        // UMeng reports back.
        UMengShareApi.getInstance().login(mContext, platform);

        // The wrapper reads iLoginListener at each event, so listeners added or removed after
        // login still take effect.
        UMengShareApi.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void start() {
                if (iLoginListener != null){
                    iLoginListener.start();
                }
            }

            @Override
            public void onComplete(String openid) {
                if (iLoginListener != null){
                    iLoginListener.onComplete(openid);
                }
            }

            @Override
            public void error(String error) {
                if (iLoginListener != null){
                    iLoginListener.error(error);
                }
            }

            @Override
            public void onCancel() {
                if (iLoginListener != null){
                    iLoginListener.onCancel();
                }
            }
        });
    }

    @Override
    public void addLoginListener(ILoginListener iLoginListener) {
        this.iLoginListener = iLoginListener;
    }

    @Override
    public void removeLoginListener() {
        this.iLoginListener = null;
    }

    // 优先使用缓存的图片地址, 没有时使用分享信息的图片
    private void compressBitmap(Activity activity, Platform platform){
        String sharePath = "";
        // The cached "imgUrl" value takes priority. In both branches, an empty cache value falls
        // back to shareInfo.imgUrl.
        sharePath = SpManager.getInstance().get("imgUrl", "");

        if (shareInfo.shareTopic){// 这是 热点
            if (TextUtils.isEmpty(sharePath)){
                sharePath = shareInfo.imgUrl;
            }
        } else {
            if (TextUtils.isEmpty(sharePath)){
                sharePath = shareInfo.imgUrl;
            }
        }
        Log.d("Qqqq", "imgUrl==" + sharePath);
        // The share is only sent from the load callback. If the bitmap is null, shareInfo.bitmap
        // keeps its earlier value and the share still goes ahead.
        ImageBinder.getCompressBitmap(activity, sharePath, new ImageBinder.LoadImgCall() {
            @Override
            public void loadImgSuccess(Bitmap bitmap) {
                if (bitmap != null)
                shareInfo.bitmap = bitmap;
                UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
            }
        });
    }

    private void compressPosterBitmap(Activity activity, Platform platform){
        // QR-code shares compress posterBitmap, with 40 passed to BitmapUtil.compressBitmap. Other
        // shares need commentBitmap; without it a toast asks the user to wait and nothing is
        // shared.
        if (shareInfo.isQRCode){
            shareInfo.bitmap = BitmapUtil.compressBitmap(activity, shareInfo.posterBitmap, 40);
        } else {
            if (shareInfo.commentBitmap != null){// 在没有获取到评论图的时候, 不让其分享, 提醒正在生成中
                shareInfo.bitmap = BitmapUtil.compressBitmap(activity, shareInfo.commentBitmap, 40);// 评论分享使用,将bitmap传递过去
            } else {
                ToastUtils.show("正在获取分享信息,请稍后");
                return;
            }
        }

        // The compressed bitmap has replaced shareInfo.bitmap before UMeng receives it.
        UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
    }
}
