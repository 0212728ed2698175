/*
 * Places native video players and audio bars over a WebView, at spots reserved in the article
 * HTML. parseNodes first swaps each media tag for a sized placeholder div and records an
 * InsertItem. Later, the page script calls setNativePosition through the JavaScript bridge. On the
 * first report placeNativeView creates the native view, and on each later report it moves it.
 * stopOthers keeps playback to one item at a time. The lifecycle calls pause and resume every
 * player, and destory stops and removes them all. The items list is read only through copies taken
 * under its lock.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.audio.vod.NewsDetailAudioPlayerFragment;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.service.BaseAudioPlayService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;

/**
 * 正文中的原生音视频：解析 HTML 时把 &lt;appvideo&gt; / &lt;appaudio&gt; 换成占位 div（class "android_insert"），
 * 页面脚本（web/webnews.js 的 resizeNativeControl）把占位的位置报给 {@link #setNativePosition}，
 * 这里在 WebView 上相同位置放原生播放器（视频）或音频条（音频），随正文滚动。
 * 标签属性：src（地址，或 JSON {"tsAddress":[{url,title}]}）、poster（封面）、title（标题）。
 */
public class WebViewInsertHandle {

    /**
     * Name under which this object is exposed to page script. It must match the name the script
     * calls.
     */
    public static final String JS_NAME = "android_insert";
    public static final String INSERT_CLASS = "android_insert";
    static final String TAG = WebViewInsertHandle.class.getSimpleName();

    protected Context mContext;
    protected WebView webView;
    /**
     * Bridge calls arrive on a WebView background thread, so all view work is posted to the main
     * thread through this handler.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final List<InsertItem> items = new ArrayList<InsertItem>();
    /**
     * Flag for a pause made by hand. setIsHandModePause copies it into each player, and onResume
     * skips players that have it set.
     */
    protected boolean isHandModePause = false;
    /**
     * Set once by destory. After that, position reports and resize requests are ignored.
     */
    protected boolean destroyed = false;

    /**
     * One media tag: its placeholder id and attributes. After the first position report it also
     * holds the native view and, for video, the player.
     */
    protected static class InsertItem {
        String id;
        boolean video;
        String src;
        String poster;
        String title;
        View nativeView;
        VideoPlayer player;
        boolean audioStarted;
    }

    public WebViewInsertHandle(Context context, WebView webView) {
        this.mContext = context;
        this.webView = webView;
        if (webView != null) {
            // JavaScript must be enabled so the page script can report positions through the
            // bridge.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, JS_NAME);
        }
    }

    /**
     * 正文是否含有原生视频标签（有时不再另加文章视频播放器）。
     */
    public boolean haveVideoArray(ArticleItem articleItem) {
        // This is a case-insensitive substring check on the raw content, so the tag text appearing
        // anywhere counts.
        return articleItem != null && articleItem.getContent() != null && articleItem.getContent().toLowerCase().contains("<appvideo");
    }

    /**
     * 正文是否含有原生音频标签（有时不再另加文章音频条）。
     */
    public boolean haveAudioArray(ArticleItem articleItem) {
        return articleItem != null && articleItem.getContent() != null && articleItem.getContent().toLowerCase().contains("<appaudio");
    }

    public void parseHTMLVideoNode(Document doc) {
        parseNodes(doc, "appvideo", true);
    }

    public void parseHTMLAudioNode(Document doc) {
        parseNodes(doc, "appaudio", false);
    }

    protected void parseNodes(Document doc, String tag, boolean video) {
        if (doc == null) {
            return;
        }
        Elements nodes = doc.getElementsByTag(tag);
        for (Element node : nodes) {
            InsertItem item = new InsertItem();
            synchronized (items) {
                // Ids are numbered by list size: the first tag gets "android_insert_0" and the
                // next "android_insert_1". Parsing another document keeps counting upward, so ids
                // stay unique.
                item.id = INSERT_CLASS + "_" + items.size();
                items.add(item);
            }
            item.video = video;
            item.src = node.attr("src");
            item.poster = node.attr("poster");
            item.title = node.attr("title");
            Element holder = new Element("div");
            holder.attr("id", item.id);
            holder.attr("class", INSERT_CLASS);
            // The placeholder is 200 CSS px tall for video and 56 for audio. The script reports
            // these sizes back, and they become the native view's size.
            holder.attr("style", "width:100%;height:" + (video ? 200 : 56) + "px;margin:8px 0px;");
            // The original tag leaves the document, so the WebView does not render its own media
            // element for it.
            node.replaceWith(holder);
        }
    }

    /**
     * 页面脚本报告占位 div 在页面中的位置（CSS 像素）。
     */
    @JavascriptInterface
    public void setNativePosition(final String id, final int left, final int top, final int width, final int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                placeNativeView(id, left, top, width, height);
            }
        });
    }

    protected void placeNativeView(String id, int left, int top, int width, int height) {
        if (destroyed || webView == null) {
            return;
        }
        InsertItem item = find(id);
        if (item == null) {
            return;
        }
        // Positions arrive in CSS pixels and are scaled by screen density. For example, top 120 at
        // density 3.0 gives 360 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        if (item.nativeView == null) {
            // The view is created and added to the WebView only on the first report for an id.
            // Later reports only move it.
            item.nativeView = item.video ? createVideoView(item) : createAudioView(item);
            webView.addView(item.nativeView);
        }
        // Width and height are at least 1 px, so a zero-size report still gives a valid layout.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                Math.max(1, (int) (width * density)), Math.max(1, (int) (height * density)),
                (int) (left * density), (int) (top * density));
        item.nativeView.setLayoutParams(params);
    }

    protected View createVideoView(final InsertItem item) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_detail_video, webView, false);
        final VideoPlayer player = (VideoPlayer) view.findViewById(R.id.mBaiduPlayer);
        final ImageView thumb = (ImageView) view.findViewById(R.id.videoThumb);
        final View playBtn = view.findViewById(R.id.playBtn);
        item.player = player;
        VideoPlayObj videoPlayObj = new VideoPlayObj();
        videoPlayObj.setTitle(item.title);
        try {
            // If src starts with "{", it is read as JSON whose tsAddress entries each become one
            // line, with url as the address and title as the quality. Any other non-empty src
            // becomes a single line. Bad JSON is only logged, and the lines parsed so far are
            // kept.
            if (item.src != null && item.src.trim().startsWith("{")) {
                JSONArray lines = new JSONObject(item.src).optJSONArray("tsAddress");
                for (int i = 0; lines != null && i < lines.length(); i++) {
                    JSONObject line = lines.optJSONObject(i);
                    VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                    lineItem.setAddress(line.optString("url"));
                    lineItem.setQuality(line.optString("title"));
                    videoPlayObj.getMediaItem().add(lineItem);
                }
            } else if (!TextUtils.isEmpty(item.src)) {
                VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                lineItem.setAddress(item.src);
                videoPlayObj.getMediaItem().add(lineItem);
            }
        } catch (Exception e) {
            Log.w(TAG, "" + e.getMessage());
        }
        // The player's list is cleared so that it holds only this tag's media.
        player.getMediaObjs().clear();
        player.addMediaObjs(videoPlayObj);
        player.showVideoTitleInfo(item.title);
        if (!TextUtils.isEmpty(item.poster)) {
            ImageLoader.getInstance().displayImage(item.poster, thumb);
        }
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when no line was parsed. Otherwise the other items stop, the
                // first media plays, and the poster and button hide.
                if (player.getMediaObjs().size() > 0) {
                    stopOthers(item);
                    player.setAutoPlay(true);
                    player.playVideobj(0);
                    playBtn.setVisibility(View.GONE);
                    thumb.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    protected View createAudioView(final InsertItem item) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_insert_audio, webView, false);
        ((TextView) view.findViewById(R.id.insertAudioTitle)).setText(item.title);
        final ImageView button = (ImageView) view.findViewById(R.id.insertAudioPlay);
        button.setImageResource(R.drawable.aappfactory_audio_play);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address shows a toast and leaves the bar's state unchanged.
                String url = NewsDetailAudioPlayerFragment.getAudioUrl(item.src);
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(mContext, R.string.no_audio_resource);
                    return;
                }
                Intent intent = new Intent(mContext, AudioVodPlayService.class);
                // The button toggles. A tap while playing sends STOP and restores the play icon.
                // Otherwise it stops the other items and sends PLAY with the url and title.
                if (item.audioStarted) {
                    intent.putExtra("Action", BaseAudioPlayService.STOP);
                    item.audioStarted = false;
                    button.setImageResource(R.drawable.aappfactory_audio_play);
                } else {
                    stopOthers(item);
                    intent.putExtra("Action", BaseAudioPlayService.PLAY);
                    intent.putExtra("url", url);
                    intent.putExtra("title", item.title);
                    item.audioStarted = true;
                    button.setImageResource(R.drawable.aappfactory_audio_pause);
                }
                mContext.startService(intent);
            }
        });
        return view;
    }

    protected void stopOthers(InsertItem current) {
        for (InsertItem item : snapshot()) {
            if (item == current) {
                continue;
            }
            // Every other video player is paused, and any exception from pause is ignored.
            if (item.player != null) {
                try {
                    item.player.pause();
                } catch (Exception e) {
                }
            }
            if (item.audioStarted && item.nativeView != null) {
                // STOP is sent to the audio service only when a video is starting. When audio is
                // starting, the caller's PLAY follows, so here only the old bar's flag and icon
                // are reset.
                if (current.video) {
                    Intent intent = new Intent(mContext, AudioVodPlayService.class);
                    intent.putExtra("Action", BaseAudioPlayService.STOP);
                    mContext.startService(intent);
                }
                item.audioStarted = false;
                ((ImageView) item.nativeView.findViewById(R.id.insertAudioPlay)).setImageResource(R.drawable.aappfactory_audio_play);
            }
        }
    }

    /**
     * 正文布局变化后（图片加载、字号变化、投票框改变高度）重新定位原生控件。
     */
    public void resizeNativeControl() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The script runs only when at least one placeholder exists and the handler has
                // not been destroyed.
                if (!destroyed && webView != null && !snapshot().isEmpty()) {
                    webView.loadUrl("javascript:resizeNativeControl()");
                }
            }
        });
    }

    public boolean isFullScreen() {
        for (InsertItem item : snapshot()) {
            if (item.player != null && item.player.isFullScreen()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves full screen on the first player found in it, and does nothing if no player is in full
     * screen.
     */
    public void toggleFullScreen() {
        for (InsertItem item : snapshot()) {
            if (item.player != null && item.player.isFullScreen()) {
                item.player.toggleFullScreen();
                return;
            }
        }
    }

    public boolean isHandModePause() {
        return isHandModePause;
    }

    public void setIsHandModePause(boolean isHandModePause) {
        this.isHandModePause = isHandModePause;
        // Only players created so far receive the flag.
        for (InsertItem item : snapshot()) {
            if (item.player != null) {
                item.player.isHandModePause = isHandModePause;
            }
        }
    }

    public void onPause() {
        for (InsertItem item : snapshot()) {
            if (item.player != null) {
                try {
                    item.player.pause();
                } catch (Exception e) {
                }
            }
        }
    }

    public void onResume() {
        for (InsertItem item : snapshot()) {
            // Players that were paused by hand stay paused.
            if (item.player != null && !item.player.isHandModePause) {
                try {
                    item.player.resume();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 停止播放并移除原生控件，之后页面脚本的回调不再处理。
     */
    public void destory() {
        // Set first, so position reports already posted to the main thread return early.
        destroyed = true;
        for (InsertItem item : snapshot()) {
            if (item.player != null) {
                try {
                    item.player.stop();
                } catch (Exception e) {
                }
            }
            // Every audio bar that was playing sends STOP to the audio service.
            if (item.audioStarted && mContext != null) {
                Intent intent = new Intent(mContext, AudioVodPlayService.class);
                intent.putExtra("Action", BaseAudioPlayService.STOP);
                mContext.startService(intent);
            }
            if (item.nativeView != null && item.nativeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.nativeView.getParent()).removeView(item.nativeView);
            }
        }
        synchronized (items) {
            items.clear();
        }
        if (webView != null) {
            try {
                webView.removeJavascriptInterface(JS_NAME);
            } catch (Exception e) {
            }
        }
        // Once the reference is cleared, later calls that check webView return early.
        webView = null;
    }

    protected InsertItem find(String id) {
        for (InsertItem item : snapshot()) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    protected List<InsertItem> snapshot() {
        synchronized (items) {
            // Callers loop over this copy, so items can be cleared or added while a loop runs.
            return new ArrayList<InsertItem>(items);
        }
    }
}
