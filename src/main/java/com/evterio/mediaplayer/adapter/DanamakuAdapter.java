/*
 * Hooks into DanmakuFlameMaster's cache stuffer so danmaku whose text is a Spanned with ImageSpans
 * are sized before drawing and reduced to plain text when released. Both methods return at once
 * for non-Spanned text. prepareDrawing asks the view to remeasure only when it changed some
 * bounds.
 */
package com.evterio.mediaplayer.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * 弹幕绘制前后的处理：带图片（ImageSpan）的弹幕在绘制前把图片按字号定好大小，
 * 弹幕消失后把图片去掉、只留文字，释放图片占用的内存。
 */
public class DanamakuAdapter extends BaseCacheStuffer.Proxy {

    private IDanmakuView mDanmakuView;

    public DanamakuAdapter(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (!(danmaku.text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) danmaku.text;
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        boolean changed = false;
        // Image height equals the text size, with a minimum of 1 pixel.
        int size = (int) Math.max(danmaku.textSize, 1);
        for (ImageSpan span : spans) {
            Drawable drawable = span.getDrawable();
            // Only drawables with empty bounds are sized, so a second call for the same danmaku
            // changes nothing.
            if (drawable != null && drawable.getBounds().isEmpty()) {
                // 图片按字号大小画，保持宽高比
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // Example: textSize 36 and an 80×40 drawable give bounds 72×36. An unknown
                // intrinsic size gives a 36×36 square.
                int width = (w > 0 && h > 0) ? size * w / h : size;
                drawable.setBounds(0, 0, width, size);
                changed = true;
            }
        }
        if (changed && mDanmakuView != null) {
            mDanmakuView.invalidateDanmaku(danmaku, true);
        }
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        if (!(danmaku.text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) danmaku.text;
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        if (spans.length == 0) {
            return;
        }
        // Copies the text and its spans, then removes the image spans from the copy. The danmaku's
        // tag is cleared as well.
        SpannableStringBuilder plain = new SpannableStringBuilder(spanned);
        for (ImageSpan span : spans) {
            plain.removeSpan(span);
        }
        danmaku.text = plain;
        danmaku.tag = null;
    }
}
