/*
 * A share-and-like bar for a document detail screen: it lets the user share to WeChat Moments or
 * WeChat, copy the link, share a poster, or like the document. The host supplies data through
 * setShareInfo, setDocData and the two callback setters. Each share path prepares a bitmap on
 * shareInfo, registers a fresh ShareListenerImpl on the UMengShareApi singleton, and then calls
 * sharePlatform. That listener relays results to ShareCallBack. A like goes through NewsBottomApi,
 * which reports back through updateLikeStatus.
 */
package com.evterio.news.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.network.NewsBottomApi;
import com.evterio.share.listener.ShareListener;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.share.utils.BitmapUtil;
import com.evterio.share.utils.QRCodeUtil;
import com.evterio.share.view.ShareNormalDialog;

/**
 * Implements NewsBottomApi.Callback so that mNewsApi reports like results back here;
 * updateLikeStatus is the only callback in this class that acts on them.
 */
public class DetailShareView extends LinearLayout implements View.OnClickListener, NewsBottomApi.Callback {
    /**
     * Shown as a toast for every click while the publish status is anything other than "5".
     */
    public static final String CHECKING_STATUS_STR = "正在审核中，暂不允许操作";
    private LinearLayout llCircle;
    private LinearLayout llWeChat;
    private LinearLayout llCopy;
    private LinearLayout llPoster;
    private ShareCallBack callBack;

    private TextView tvLikeNum;
    private TextView tvLike;

    private LikeCallBack likeCallBack;

    private ShareInfo shareInfo;
    private Context mContext;

    private NewsBottomApi mNewsApi;
    private int mDocType = 0;
    private Activity activity;
    /**
     * Filled asynchronously by setShareInfo; the poster dialog receives whatever value is here at
     * click time, which is null if the posted QR task has not run yet.
     */
    private Bitmap bitmapCode;
    private ShareNormalDialog shareNormalDialog;

    /**
     * Starts at "5", the only value onClick accepts, so clicks work until setCheckStatus stores a
     * different status.
     */
    private String mPublishStatus = "5";

    private DocDetailsInfo mDocDetailsInfo;

    public DetailShareView(Context context) {
        this(context, null);
        mContext = context;
    }

    public DetailShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout as children, which is why the
        // findViewById calls below must come after it.
        inflate(getContext(), R.layout.layout_detail_share_view, this);
        llCircle = (LinearLayout) findViewById(R.id.ll_share_circle);
        llWeChat = (LinearLayout) findViewById(R.id.ll_share_wechat);
        llCopy = (LinearLayout) findViewById(R.id.ll_share_copy);
        llPoster = (LinearLayout) findViewById(R.id.ll_share_poster);
        tvLikeNum = (TextView) findViewById(R.id.tv_like_num);
        tvLike = (TextView) findViewById(R.id.tv_like);

        llCircle.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        llPoster.setOnClickListener(this);
        tvLikeNum.setOnClickListener(this);
        tvLike.setOnClickListener(this);


        // The callback is set to this view, so like results from the API reach updateLikeStatus.
        mNewsApi = new NewsBottomApi();
        mNewsApi.setmCallBack(this);
    }

    @Override
    public void onClick(View v) {

        // 非已发布状态（审核中）不允许任何操作
        if (!"5".equals(mPublishStatus)) {
            ToastUtils.show(CHECKING_STATUS_STR);
            return;
        }
        if (v == llCircle) {
            if (shareInfo != null) {
                ShareListenerImpl shareListener = new ShareListenerImpl();
                UMengShareApi.getInstance().setListener(shareListener);
                // Both flags are reset on every plain share, so a value set on the same shareInfo
                // elsewhere does not carry over.
                shareInfo.isQRCode = false;
                shareInfo.isCommentCode = false;
                this.compressBitmap(IShare.Platform.WECHAT_CIRCLE);
            }
        } else if (v == llWeChat) {
            if (shareInfo != null) {
                ShareListenerImpl shareListener = new ShareListenerImpl();
                shareInfo.isQRCode = false;
                shareInfo.isCommentCode = false;
                UMengShareApi.getInstance().setListener(shareListener);
                compressBitmap(IShare.Platform.WECHAT);
            }
        } else if (v == llCopy) {
            if (shareInfo != null) {
                // Copying needs no share SDK, so COPY is reported as a success right away; it uses
                // the activity stored by setShareInfo.
                CopyUtils.copy(activity, shareInfo.pathUrl);
                ToastUtils.show("复制成功");
                if (callBack != null) {
                    callBack.onSuccess(IShare.Platform.COPY);
                }
            }
        } else if (v == llPoster) {
            if (shareInfo != null) {
                doSharePoster();
            }
        } else if (v == tvLikeNum || v == tvLike) {
            // 点赞
            likeThis();
        }
    }


    /**
     * 分享海报
     */
    private void doSharePoster() {
        // A new dialog is built on each click and kept in the field so the listener methods can
        // dismiss it.
        shareNormalDialog = new ShareNormalDialog(activity);
        shareNormalDialog.setShareInfo(shareInfo);
        shareNormalDialog.setBitmapCode(bitmapCode);
        shareNormalDialog.setListener(new ShareNormalDialog.OnItemClick() {
            @Override
            public void onClick(IShare.Platform platform) {
                ShareListenerImpl shareListener = new ShareListenerImpl();
                UMengShareApi.getInstance().setListener(shareListener);
                // The platform is the one picked inside the dialog; the share starts before the
                // dialog is dismissed.
                compressPosterBitmap(activity, platform);
                shareNormalDialog.dismiss();
            }


            // Copy and comment sharing from the poster dialog do nothing here.
            @Override
            public void copy() {

            }

            @Override
            public void shareComment(Bitmap bm) {

            }

            @Override
            public void delete() {
                shareNormalDialog.dismiss();
            }

            @Override
            public void report() {
                shareNormalDialog.dismiss();
            }

            @Override
            public void jubao() {
                shareNormalDialog.dismiss();
            }
        });

        shareNormalDialog.show();
        shareNormalDialog.updateData();
    }

    private void compressPosterBitmap(Activity activity, IShare.Platform platform) {
        // The poster is compressed with quality 40, and the result replaces shareInfo.bitmap, so
        // it stays there for later shares.
        shareInfo.bitmap = BitmapUtil.compressBitmap(activity, shareInfo.posterBitmap, 40);
        UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
    }

    private void compressBitmap(IShare.Platform platform) {
        // A non-empty stored "imgUrl" preference wins; with either shareTopic value, an empty
        // preference falls back to shareInfo.imgUrl.
        String imgUrl = SpManager.getInstance().get("imgUrl", "");

        if (shareInfo.shareTopic) {
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = shareInfo.imgUrl;
            }
        } else {
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = shareInfo.imgUrl;
            }
        }

        ImageBinder.getCompressBitmap(activity, imgUrl, new ImageBinder.LoadImgCall() {
            @Override
            public void loadImgSuccess(Bitmap bitmap) {
                // If loading fails, the share still goes ahead with whatever shareInfo.bitmap held
                // before, such as an earlier poster.
                if (bitmap != null) {
                    shareInfo.bitmap = bitmap;
                }
                UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
            }
        });

    }




    /**
     * Any value other than "5" makes onClick show the under-review toast and ignore the click.
     */
    public void setCheckStatus(String publishStatus){
        this.mPublishStatus = publishStatus;

    }

    /**
     * onItemClick fires when a share starts; onSuccess fires on a completed share or a copy.
     */
    public interface ShareCallBack {
        void onItemClick(IShare.Platform platform);
        void onSuccess(IShare.Platform platform);
    }

    /**
     * 设置分享信息
     */
    public void setShareInfo(final Activity activity , final ShareInfo shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;
        // The QR image encodes pathUrl at 100dp square, so on a 3x screen that is 300 by 300
        // pixels; it is built in a posted task rather than inline.
        HandlerUtils.post(new Runnable()  {
            @Override
            public void run() {
                bitmapCode = QRCodeUtil.createQRImage(shareInfo.pathUrl, DPUtils.dp2px(100), DPUtils.dp2px(100),null);
            }
        });
    }


    private class ShareListenerImpl implements ShareListener {

        @Override
        public void startShare(IShare.Platform platform) {
            if (callBack != null) callBack.onItemClick(platform);
        }

        @Override
        public void onSuccess(IShare.Platform platform) {
            if (callBack != null) {
                callBack.onSuccess(platform);
            }
            // The listener is cleared only on success; error and cancel only show a toast and
            // leave it registered.
            UMengShareApi.getInstance().setListener(null);
        }

        @Override
        public void onError(IShare.Platform platform, Throwable e) {
            ToastUtils.show("分享失败！");
        }

        @Override
        public void onCancel(IShare.Platform platform) {
            ToastUtils.show("取消分享！");
        }
    }

    /**
     * 点赞回调
     */
    @Override
    public void updateLikeStatus(boolean isLike , int newsLike) {
        tvLikeNum.setEnabled(true);
        tvLike.setEnabled(true);
        tvLikeNum.setText(newsLike + "");
        likeCallBack.addLike(isLike, newsLike);
    }

    /**
     * 设置点赞状态和点赞数
     */
    public void setLikeNum(boolean isLike , int newsLike) {
        // Syncs the API's like state so the next toggle starts from this state and count.
        mNewsApi.setLikeIs(isLike, newsLike);
        tvLikeNum.setText(String.valueOf(newsLike));
    }

    /**
     * 点赞
     */
    private void likeThis() {
        // A signed-out user is sent to login, and the views stay enabled; a signed-in user's views
        // stay disabled until updateLikeStatus re-enables them.
        if (IService.getService(IUserData.class).isLogined()) {
            tvLikeNum.setEnabled(false);
            tvLike.setEnabled(false);
            mNewsApi.updateLikeStatus();
        } else {
            Router.launchLoginActivity(mContext);
        }
    }

    /**
     * This and the remaining callbacks are intentionally empty for this view.
     */
    @Override
    public void updateCollectStatus(boolean collectOrCancel) {

    }



    @Override
    public void updateCommentSize(int commentSize) {

    }

    @Override
    public void updateLikeFail() {

    }

    @Override
    public void checkCommentStatus(boolean appClose, boolean isClose, String content) {

    }

    @Override
    public void showAnim(String content) {

    }

    public void setDocData(DocDetailsInfo data, int docType){
        mDocType = docType;
        // The numeric doc type is mapped through StatisticsInfo for the ID call, and sent as a
        // plain string on the next line.
        mNewsApi.setDocId(data.getDocId(), StatisticsInfo.getDocType(mDocType));
        mNewsApi.setDocType(String.valueOf(mDocType));
        mNewsApi.setData(data);
        mDocDetailsInfo = data;
        // 判断点赞是否显示的逻辑
        if (mDocDetailsInfo == null || mDocDetailsInfo.isAllowLike()) {
            tvLikeNum.setVisibility(VISIBLE);
            tvLike.setVisibility(VISIBLE);
        } else {
            tvLikeNum.setVisibility(GONE);
            tvLike.setVisibility(GONE);
        }
        // Shows the document's current like state and count and loads them into the API.
        setLikeNum(data.isLike(), data.getLike());


    }

    public void setCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLikeCallBack(LikeCallBack callBack) {
        this.likeCallBack = callBack;
    }

    public  interface LikeCallBack {
         void addLike(boolean isLike , int num);
    }
}
