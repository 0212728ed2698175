/*
 * Puts the QR bitmap into the comment card on the main thread before the task runs, and does
 * nothing in the background. In onPostExecute it draws the card and hands the bitmap to the
 * callback.
 */
package com.evterio.share.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evterio.share.view.ShareCommentView;

/**
 * 生成评论分享图：先把二维码放进评论卡片 (没有现成的二维码时卡片按自己的链接生成)，
 * 再把卡片画成位图，通过 CommentShareTaskCallback 交回。
 * 卡片是 view，只能在主线程画，所以画图放在 onPostExecute；结果在 execute() 返回之后才到达，
 * 调用方可以在 execute() 之后再 setCallback。
 */
public class CommentShareTask extends AsyncTask<Void, Void, Void> {

    private ShareCommentView shareCommentView;
    private Bitmap qrCodeBitmap;
    private CommentShareTaskCallback callback;

    public CommentShareTask() {
    }

    /**
     * Must be called before execute(), because onPreExecute reads these fields.
     */
    public void setShareCommentView(ShareCommentView shareCommentView, Bitmap qrCodeBitmap) {
        this.shareCommentView = shareCommentView;
        this.qrCodeBitmap = qrCodeBitmap;
    }

    public void setCallback(CommentShareTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Without a card the task still completes, and the callback receives null.
        if (shareCommentView != null) {
            shareCommentView.setBitmapCode(qrCodeBitmap);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // 卡片内容已在主线程准备好，这里没有别的事，只是把画图推迟到下一轮主线程消息
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Bitmap bitmap = shareCommentView != null ? shareCommentView.getCommentBitmap() : null;
        if (callback != null) {
            callback.commentShareBitmap(bitmap);
        }
        // References are dropped after delivery, so the finished task holds neither the view nor
        // the QR bitmap.
        shareCommentView = null;
        qrCodeBitmap = null;
    }

    public interface CommentShareTaskCallback {
        void commentShareBitmap(Bitmap bitmap);
    }
}
