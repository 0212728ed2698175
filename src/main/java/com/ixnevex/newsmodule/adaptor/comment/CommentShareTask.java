/*
 * Renders one user comment as a share card, captures it as an image and sends that image to the
 * social platform the user picks. The constructor fills the card views from the ShareCommentItem
 * and opens a share grid popup. Tapping a grid entry chooses the SHARE_MEDIA and starts the task.
 * onPreExecute checks the link and reads the card's measured size, the background step allocates
 * the canvas bitmap and builds a QR code of the link, and onPostExecute draws the card into that
 * bitmap and hands it to SocialShareControl. A ShareListener frees the bitmaps and references once
 * the share completes, is cancelled or fails.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.QRCodeUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommentShareTask extends AsyncTask<Void, Void, Void> implements AdapterView.OnItemClickListener {
    Context mContext;
    /**
     * Blank bitmap the size of share_view_container, allocated off the main thread and only filled
     * in onPostExecute; dispose recycles it.
     */
    Bitmap container;
    /**
     * QR image of the share url, built at 102 by 102 pixels in doInBackground.
     */
    Bitmap qrCode;
    ShareCommentItem shareCommentItem;
    ShareViewHolder shareViewHolder;
    SharePopGridWindow sharePopGridWindow;
    ShareGridDataUtil shareGridDataUtil;
    /**
     * Width and height of the card view as measured when onPreExecute runs; they stay 0 until
     * then.
     */
    int width = 0;
    int height = 0;
    /**
     * Stays null until onItemClick matches a grid label; an unmatched label leaves it null and the
     * task is not started.
     */
    SHARE_MEDIA shareMedia = null;

    /**
     * The context is cast to Activity both for the popup's decor view here and for the share call
     * later, so it must be an Activity; the popup is shown as soon as the task is constructed.
     */
    public CommentShareTask(Context context, ShareViewHolder shareViewHolder, ShareCommentItem ShareCommentItem) {
        this.mContext = context;
        sharePopGridWindow = new SharePopGridWindow(mContext);
        shareGridDataUtil = new ShareGridDataUtil();
        this.shareViewHolder = shareViewHolder;
        this.shareCommentItem = ShareCommentItem;
        this.shareViewHolder.comment_print_usericon.defaultBackGroundColor = Color.TRANSPARENT;
        this.shareViewHolder.comment_print_usericon.defaultRes = R.drawable.new_user_logo_login1;
        this.shareViewHolder.comment_print_usericon.checkFilesuffix = false;
        this.shareViewHolder.comment_print_usericon.setDefaultRes();
        this.shareViewHolder.comment_print_usericon.load(ShareCommentItem.userIcon);
        this.shareViewHolder.comment_print_username.setText(ShareCommentItem.userName);
        // The four leading spaces reserve room for the title badge: the ImageSpan over index 0
        // draws a 70 by 37 drawable in place of the first space.
        SpannableString article_titles = new SpannableString("    " + ShareCommentItem.title);
        Drawable img_article_titles_drawable = mContext.getResources().getDrawable(R.drawable.share_comment_orgintitle_img);
        img_article_titles_drawable.setBounds(0, 0, 70, 37);
        ImageSpan img_article_titles_span = new ImageSpan(img_article_titles_drawable);
        article_titles.setSpan(img_article_titles_span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.shareViewHolder.tx_article_titles.setText(article_titles);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        this.shareViewHolder.comment_print_publishdate.setText(format.format(DateParse.parseDate(ShareCommentItem.publishDate, null)));
        // The comment is wrapped in quote images: the prefix covers index 0 of the five leading
        // spaces, and the suffix covers index length-2, the first space after the trailing
        // newline, so it sits on its own line below the text. For the comment "ok" the string is
        // 10 characters long and the suffix lands on index 8.
        SpannableString span = new SpannableString("     " + ShareCommentItem.comment + "\n  ");
        Drawable img_prefix_drawable = mContext.getResources().getDrawable(R.drawable.share_comment_prefix);
        img_prefix_drawable.setBounds(0, 0, 37, 27);
        ImageSpan img_prefix_span = new ImageSpan(img_prefix_drawable);
        Drawable img_suffix_drawable = mContext.getResources().getDrawable(R.drawable.share_comment_suffix);
        img_suffix_drawable.setBounds(0, 0, 37, 27);
        ImageSpan img_suffix_span = new ImageSpan(img_suffix_drawable);
        span.setSpan(img_prefix_span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(img_suffix_span, span.length() - 2, span.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.shareViewHolder.tx_comment_content.setText(span);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(mContext);
        // Drops the collection, copy-link, likes and comment entries from the base grid before
        // that list is handed to the popup, whose clicks come back to onItemClick.
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(shareGridDataUtil.CopyLink);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        sharePopGridWindow.show(decorView);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        width = this.shareViewHolder.share_view_container.getMeasuredWidth();
        height = this.shareViewHolder.share_view_container.getMeasuredHeight();
        if (TextUtils.isEmpty(shareCommentItem.url) || (shareCommentItem.url.toLowerCase(Locale.getDefault()).startsWith("http://") == false && shareCommentItem.url.toLowerCase(Locale.getDefault()).startsWith("https://") == false)) {
            ToastUtil.show(mContext, R.string.social_share_univalidata_linkurl);
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // ARGB_8888 takes 4 bytes per pixel, so a 720 by 1280 card needs 3,686,400 bytes.
        container = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrCode = QRCodeUtil.createQRImage(shareCommentItem.url, 102, 102, null);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The QR code is set before the capture so that it appears in the captured image.
        shareViewHolder.img_qr_code.setImageDrawable(new BitmapDrawable(mContext.getResources(), qrCode));
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(shareViewHolder.share_view_container, container);
        // The listener is registered before sharing starts so that the outcome callback reaches
        // it.
        SocialShareControl.addSocialShareListener(new ShareListener());
        SocialShareControl.share((Activity) mContext, shareMedia, bitmap);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes BaseShareGridData, the same list given to the popup after the removals,
        // so the two stay aligned.
        String label = shareGridDataUtil.BaseShareGridData.get(position).label;
        if (shareGridDataUtil.WeiXinFriend.equals(label)) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if (shareGridDataUtil.WeiXinCircle.equals(label)) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (shareGridDataUtil.SinaWeiBo.equals(label)) {
            shareMedia = SHARE_MEDIA.SINA;
        } else if (shareGridDataUtil.QQ.equals(label)) {
            shareMedia = SHARE_MEDIA.QQ;
        } else if (shareGridDataUtil.QQZone.equals(label)) {
            shareMedia = SHARE_MEDIA.QZONE;
        }
        if (shareMedia != null) {
            execute();
        }
    }


    /**
     * Each outcome unregisters this listener and calls dispose, so one share frees everything
     * whatever its result.
     */
    class ShareListener implements SocialShareControl.SocialShareListener {
        @Override
        public void shareComplete() {
            SocialShareControl.removeSocialShareListener(this);
            dispose();
        }

        @Override
        public void shareCancel(String media) {
            SocialShareControl.removeSocialShareListener(this);
            dispose();
        }

        @Override
        public void shareError(String media, Throwable throwable) {
            SocialShareControl.removeSocialShareListener(this);
            dispose();
        }
    }

    /**
     * Recycles both bitmaps and nulls every reference, so the task holds nothing once it has run.
     * The cleared grid list is the one the popup adapter was given.
     */
    void dispose() {
        this.mContext = null;
        if (this.container != null) {
            this.container.recycle();
            this.container = null;
        }
        if (this.qrCode != null) {
            this.qrCode.recycle();
            this.qrCode = null;
        }
        this.shareViewHolder = null;
        this.shareCommentItem = null;
        this.sharePopGridWindow = null;
        if (this.shareGridDataUtil != null) {
            this.shareGridDataUtil.BaseShareGridData.clear();
        }
        this.shareGridDataUtil = null;
        this.shareMedia = null;
    }
}
