/*
 * A bottom-anchored, full-screen dialog that offers share targets and actions. onClick sends each
 * tap to an OnItemClick callback by platform or action, or dismisses the dialog. setShareInfo
 * stores the ShareInfo, sets isCommentCode from commentName, and posts a task that fills the
 * embedded ShareCommentView and builds a QR bitmap. creatCommentBitmap passes that view and bitmap
 * to a CommentShareTask and forwards the result to shareComment. The poster action (updateData)
 * shows SharePosterView and captures it into shareInfo.posterBitmap once its image loads, and the
 * save action writes that bitmap out. Views exist only after onCreate, which runs on the first
 * show(), so methods that touch views need that call first.
 */
package com.evterio.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.share.R;
import com.evterio.share.utils.BitmapUtil;
import com.evterio.share.utils.CommentShareTask;
import com.evterio.share.utils.QRCodeUtil;

public class ShareNormalDialog extends Dialog implements View.OnClickListener {
    private LinearLayout wxLayout;
    private LinearLayout circleLayout;
    private LinearLayout qqLayout;
    private LinearLayout ll_share_posters;
    private LinearLayout qzoneLayout;
    private LinearLayout sinaLayout;
    private LinearLayout jubaoLayout;
    private LinearLayout deleteLayout;
    private LinearLayout copyLayout;
    private LinearLayout ll_share_save, ll_text_change;
    private LinearLayout reportLayout;
    private LinearLayout otherLayout;
    private Button cancel;
    private Context context;
    private OnItemClick listener;
    private OnTextChange onTextChange;
    private ShareInfo shareInfo;
    private Bitmap bitmapCode;
    private SharePosterView mSharePosterView;
    private ShareCommentView mShareCommentView;
    private FrameLayout shareViewParent;
    private View v_line;

    public ShareNormalDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; otherwise this
        // call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_firsteye_platforms, null, false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding together with MATCH_PARENT width and height lets the content fill the
        // window from edge to edge, with gravity at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.ANIMATION_STYLE);
        // The attributes are changed in place and must be set back for them to take effect.
        window.setAttributes(layoutParams);
        setContentView(view);
        initView(view);
        // addListener reads the fields that initView fills in, so it must run second, or the first
        // setOnClickListener call throws a NullPointerException.
        addListener();

    }

    private void addListener() {
        wxLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        ll_share_posters.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        ll_text_change.setOnClickListener(this);
        ll_share_save.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        jubaoLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        // A tap on shareViewParent, the area around the panel, dismisses the dialog in onClick.
        shareViewParent.setOnClickListener(this);
    }

    public void initView(View view) {
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        wxLayout = view.findViewById(R.id.wxLayout);
        shareViewParent = view.findViewById(R.id.shareViewParent);
        // The poster preview stays hidden until updateData switches the dialog to poster mode.
        mSharePosterView = view.findViewById(R.id.shareView);//预览界面
        mShareCommentView = view.findViewById(R.id.shareCommentView);
        jubaoLayout = view.findViewById(R.id.jubaoLayout);
        circleLayout = view.findViewById(R.id.circleLayout);
        qqLayout = view.findViewById(R.id.qqLayout);
        qzoneLayout = view.findViewById(R.id.qzoneLayout);
        sinaLayout = view.findViewById(R.id.sinaLayout);
        copyLayout = view.findViewById(R.id.copyLayout);
        ll_share_posters = view.findViewById(R.id.ll_share_posters);
        ll_text_change = view.findViewById(R.id.ll_text_change);
        ll_share_save = view.findViewById(R.id.ll_share_save);
        deleteLayout = view.findViewById(R.id.deleteLayout);
        reportLayout = view.findViewById(R.id.reportLayout);
        otherLayout = view.findViewById(R.id.otherLayout);
        v_line = view.findViewById(R.id.v_line);
        mSharePosterView.setVisibility(View.GONE);

        // Each of the five first-row entries is given a width of screenWidth / 4.5, so four and a
        // half fit across the screen; a 1080 px screen gives 240 px each. Each cast assumes the
        // parent is a LinearLayout.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) wxLayout.getLayoutParams();
        param.width = (int) ((DPUtils.getScreenWidth(context)) / 4.5);
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) circleLayout.getLayoutParams();
        param1.width = (int) ((DPUtils.getScreenWidth(context)) / 4.5);
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) qqLayout.getLayoutParams();
        param2.width = (int) ((DPUtils.getScreenWidth(context)) / 4.5);
        LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) copyLayout.getLayoutParams();
        param3.width = (int) ((DPUtils.getScreenWidth(context)) / 4.5);
        LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) ll_share_posters.getLayoutParams();
        param4.width = (int) ((DPUtils.getScreenWidth(context)) / 4.5);
    }

    /**
     * true shows an entry and false uses GONE, so a hidden entry also gives up its space in the
     * row.
     */
    public void reportVisibility(boolean visible) {
        reportLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void deleteVisibility(boolean visible) {
        deleteLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void otherVisibility(boolean visible) {
        otherLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * This may stay null; every use of listener in onClick and the callbacks is null-checked
     * first.
     */
    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    public void setTextChangeClick(OnTextChange onTextChange) {
        this.onTextChange = onTextChange;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        IService.getService(IUserData.class).isLogined();
        // Each platform entry maps to one IShare.Platform value, which is sent on through
        // clickCallback.
        if (id == R.id.wxLayout) {
            clickCallback(IShare.Platform.WECHAT);
        } else if (id == R.id.circleLayout) {
            clickCallback(IShare.Platform.WECHAT_CIRCLE);
        } else if (id == R.id.qqLayout) {
            clickCallback(IShare.Platform.QQ);
        } else if (id == R.id.qzoneLayout) {
            clickCallback(IShare.Platform.QZONE);
        } else if (id == R.id.sinaLayout) {
            clickCallback(IShare.Platform.SINA);
        } else if (id == R.id.copyLayout) {
            if (listener != null) {
                listener.copy();
            }
        } else if (id == R.id.ll_share_posters) {
            updateData();
        } else if (id == R.id.ll_share_save) {
            // posterBitmap is filled only by updateData's load callback, and shareInfo must
            // already be set or this line throws.
            BitmapUtil.saveBitmap(shareInfo.posterBitmap);
            dismiss();
        } else if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.deleteLayout) {
            if (listener != null) {
                listener.delete();
            }
        } else if (id == R.id.jubaoLayout) {
            if (listener != null) {
                listener.jubao();
            }
        } else if (id == R.id.reportLayout) {
            if (listener != null) {
                listener.report();
            }
        } else if (id == R.id.shareViewParent) {
            dismiss();
        } else if (id == R.id.ll_text_change) {
            if (onTextChange != null) {
                // The clicked view is passed to onShow before the dialog closes.
                onTextChange.onShow(v);
            }
            dismiss();

        }
    }

    private void clickCallback(IShare.Platform platform) {
        if (listener != null) {
            listener.onClick(platform);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so isCommentCode becomes true only for a
     * non-empty commentName. The flag is written into the caller's ShareInfo object.
     */
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        if (TextUtils.isEmpty(shareInfo.commentName)) {
            shareInfo.isCommentCode = false;
        } else {
            shareInfo.isCommentCode = true;
        }
        // The view update and the QR code creation run later through HandlerUtils. Until then
        // bitmapCode keeps its previous value, and when the task does run it overwrites any bitmap
        // passed to setBitmapCode.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                mShareCommentView.setData(shareInfo);
                //生成二维码图像
                bitmapCode = QRCodeUtil.createQRImage(shareInfo.pathUrl, DPUtils.dp2px(100), DPUtils.dp2px(100), null);

            }
        });

    }

    /**
     * The comment view and the current bitmapCode go to CommentShareTask, and the bitmap it
     * returns is forwarded to listener.shareComment.
     */
    public void creatCommentBitmap() {
        CommentShareTask commentShareTask = new CommentShareTask();
        commentShareTask.setShareCommentView(mShareCommentView, bitmapCode);
        commentShareTask.execute();
        commentShareTask.setCallback(new CommentShareTask.CommentShareTaskCallback() {
            @Override
            public void commentShareBitmap(Bitmap mBitmap) {
                if (listener != null) {
                    listener.shareComment(mBitmap);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnTextChange {
        void onShow(View view);
    }

    public interface OnItemClick {
        void copy();

        void jubao();

        void delete();

        void report();

        void onClick(IShare.Platform platform);

        void shareComment(Bitmap bitmap);
    }

    /**
     * This replaces the QR bitmap that creatCommentBitmap and updateData use.
     */
    public void setBitmapCode(Bitmap mBitmap) {
        bitmapCode = mBitmap;
    }

    /**
     * Hides the second row of actions and its divider, leaving one row of entries.
     */
    public void setOnlyOneLine() {
        otherLayout.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
    }


    /**
     * Switches the dialog to poster mode. It shows the preview and the save entry, hides the
     * poster, copy and report entries, and sets isQRCode to true and isCommentCode to false.
     * shareInfo must already be set or this method throws.
     */
    public void updateData() {
        mSharePosterView.setVisibility(View.VISIBLE);
        ll_share_save.setVisibility(View.VISIBLE);
        ll_share_posters.setVisibility(View.GONE);
        copyLayout.setVisibility(View.GONE);
        reportLayout.setVisibility(View.GONE);
        shareInfo.isQRCode = true;
        shareInfo.isCommentCode = false;
        // For live content the poster image comes from coverImgUrl, which replaces imgUrl in the
        // shared object.
        if (shareInfo.isLive) {
            shareInfo.imgUrl = shareInfo.coverImgUrl;
        }
        Log.d("qqqq", "==shareInfo.imgUrlshareInfo.imgUrl===" + shareInfo.imgUrl);
        // posterBitmap is captured only after the poster's image reports success. Until then the
        // save action passes whatever posterBitmap already held.
        mSharePosterView.setData(shareInfo, bitmapCode, new SharePosterView.CallBack() {
            @Override
            public void imageLoadComplete() {
                shareInfo.posterBitmap = BitmapUtil.convertViewToBitmap(mSharePosterView);
            }
        });
    }
}
