/*
 * Stores the article text size as one of four WebView text-zoom levels in private
 * SharedPreferences. Every instance reads and writes the same key, so one choice applies to all
 * image-text articles.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.ixnevex.newsmodule.R;

/**
 * 图文正文的字号：小、中（默认）、大、特大四档，按 WebView 文字缩放比例设置，
 * 选择保存在本机，所有图文详情共用。
 */
public class ImgTxtNewsFontControl {

    public enum TYPE {
        /**
         * The first value is the WebView text zoom in percent; LARGER (130) renders text at 1.3
         * times normal size.
         */
        SMALL(85, R.string.font_small),
        NORMAL(100, R.string.font_normal),
        LARGE(115, R.string.font_large),
        LARGER(130, R.string.font_larger);

        public final int textZoom;
        public final int labelRes;

        TYPE(int textZoom, int labelRes) {
            this.textZoom = textZoom;
            this.labelRes = labelRes;
        }
    }

    protected static final String PREFS = "ixnevex_imgtxt_font";
    protected static final String KEY = "font";

    protected Context mContext;

    public ImgTxtNewsFontControl(Context context) {
        // Keeps the application context, so holding this object does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public TYPE getWebViewFont() {
        String name = prefs().getString(KEY, TYPE.NORMAL.name());
        try {
            // A stored name that matches no constant throws IllegalArgumentException, which falls
            // back to NORMAL.
            return TYPE.valueOf(name);
        } catch (IllegalArgumentException e) {
            return TYPE.NORMAL;
        }
    }

    public void setWebViewFont(WebView webView, TYPE type) {
        // A null type means NORMAL. The WebView may be null, in which case the choice is only
        // saved.
        if (type == null) {
            type = TYPE.NORMAL;
        }
        if (webView != null) {
            webView.getSettings().setTextZoom(type.textZoom);
        }
        // apply() writes asynchronously; getWebViewFont still returns the new value at once from
        // the in-memory preferences.
        prefs().edit().putString(KEY, type.name()).apply();
    }

    public String getWebViewFontLabel(TYPE type) {
        // Returns the label string of the type, or NORMAL's label for null.
        return mContext.getResources().getString((type == null ? TYPE.NORMAL : type).labelRes);
    }

    protected SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
