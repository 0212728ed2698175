/*
 * Shows a poster with a title, a QR code and either an article thumbnail or a commenter block.
 * Which one appears depends on whether commentName is empty. setData fills the views and starts
 * one image load with a shared callback whose success fires CallBack.imageLoadComplete, so the
 * caller can capture the poster after the image has been drawn.
 */
package com.evterio.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.share.R;

public class SharePosterView extends FrameLayout {

    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivCode;
    private ImageView ivThumb;

    private LinearLayout llShareComment;
    private ImageView ivHead;
    private TextView tvUserName;

    public SharePosterView(Context context) {
        this(context, null);
    }

    public SharePosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.share_poster_view, this);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.share_title);
        llShareComment = findViewById(R.id.ll_share_comment);
        ivHead = findViewById(R.id.share_comment_head);
        tvUserName = findViewById(R.id.share_comment_name);
        tvContent = findViewById(R.id.share_comment_content);
        ivThumb = findViewById(R.id.share_image);
        ivCode = findViewById(R.id.share_code);
    }

    public void setData(ShareInfo shareInfo, Bitmap codeBitmap,CallBack callBack) {
        // Only the success method is overridden, so the caller hears only about a load that
        // succeeds. callBack must be non-null by then.
        ImageBinder.LoadImgCall loadImgCall = new ImageBinder.LoadImgCall() {
            @Override
            public void loadImgSuccess(Bitmap bitmap) {
                callBack.imageLoadComplete();
            }
        };
        // With a null shareInfo, no views change and no image load starts, so the callback never
        // fires.
        if (shareInfo != null) {
            tvTitle.setText(shareInfo.title);
            ivCode.setImageBitmap(codeBitmap);
            // A null or empty commentName selects article mode, which binds the thumbnail from
            // imgUrl. Otherwise comment mode shows the avatar, name and content. Each branch
            // starts exactly one image bind with the same callback.
            if (TextUtils.isEmpty(shareInfo.commentName)) {
                ivThumb.setVisibility(VISIBLE);
                llShareComment.setVisibility(GONE);
                tvContent.setVisibility(GONE);
                ImageBinder.bindCallBack(ivThumb, shareInfo.imgUrl, R.mipmap.app_icon, loadImgCall);
            } else {
                llShareComment.setVisibility(VISIBLE);
                ivThumb.setVisibility(GONE);
                tvContent.setVisibility(VISIBLE);

                ImageBinder.bindCallBack(ivHead,shareInfo.commentHead, R.mipmap.app_icon, loadImgCall);

                tvUserName.setText(shareInfo.commentName);
                tvContent.setText(shareInfo.commentContent);
            }
        }
    }
    /**
     * Lets the caller act once the poster's image has loaded, for example by rendering the view to
     * a Bitmap.
     */
    public interface CallBack{
        void imageLoadComplete();
    }
}
