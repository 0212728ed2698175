/*
 * Shows one article's audio strip and drives the on-demand audio service. initArgs reads the
 * article and resolves its playable url. initView fills logo and title and registers stateReceiver
 * for the service's state broadcasts. onClick sends PLAY, PAUSE or RESUME according to the local
 * flags playing and started. Broadcasts correct those flags when the service plays another url or
 * stops, and onDestroy sends STOP only if this fragment ever started playback.
 */
package com.ixnevex.newsmodule.fragment.audio.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.service.BaseAudioPlayService;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详情页中的音频条：参数 "data" 为只含音频字段的文章（audio、audio_title、audio_logo）。
 * 点击播放/暂停，由点播音频服务播放；按钮随服务广播的播放状态切换。
 */
public class NewsDetailAudioPlayerFragment extends BaseFragment implements View.OnClickListener {

    protected ArticleItem articleItem;
    protected String audioUrl;
    protected ImageView audioLogo;
    protected TextView audioTitle;
    protected ImageView audioPlayBtn;
    /**
     * True while this fragment's url is the one playing; on click it chooses PAUSE over resuming
     * or starting.
     */
    protected boolean playing = false;
    /**
     * True once PLAY was sent for this url and no stop or other url has been reported since; it
     * decides between RESUME and a fresh PLAY.
     */
    protected boolean started = false;

    protected final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts tagged with AudioVodPlayService are handled; all others are ignored.
            if (!AudioVodPlayService.class.getName().equals(intent.getStringExtra("service"))) {
                return;
            }
            // A broadcast for a different url means another source is playing, so this fragment
            // shows the play button and will send a fresh PLAY next time.
            boolean mine = audioUrl != null && audioUrl.equals(intent.getStringExtra("url"));
            int state = intent.getIntExtra("state", 0);
            // For this url, any state other than PLAY or STOP clears playing but keeps started, so
            // the next click sends RESUME.
            playing = mine && state == BaseAudioPlayService.PLAY;
            if (!mine || state == BaseAudioPlayService.STOP) {
                started = false;
            }
            updateButton();
        }
    };

    /**
     * 文章 audio 字段中的播放地址：可以直接是地址，也可以是 {"url":...} 或其数组（取第一项）。
     */
    public static String getAudioUrl(String audio) {
        // Null or empty input gives null, which onClick treats as having no audio.
        if (TextUtils.isEmpty(audio)) {
            return null;
        }
        String value = audio.trim();
        try {
            // In array form the url comes from element 0; an empty array or a first element that
            // is not an object gives null.
            if (value.startsWith("[")) {
                JSONObject first = new JSONArray(value).optJSONObject(0);
                return first != null ? first.optString("url") : null;
            } else if (value.startsWith("{")) {
                return new JSONObject(value).optString("url");
            }
        } catch (Exception e) {
            // Malformed JSON returns null instead of using the raw text as a url.
            return null;
        }
        // Text that starts with neither bracket nor brace is used, trimmed, as the url itself.
        return value;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_detail_audio;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        articleItem = createBundle.getParcelable("data");
        // The url is resolved once here, so later changes to the article do not affect playback.
        audioUrl = articleItem != null ? getAudioUrl(articleItem.getAudio()) : null;
    }

    @Override
    public void initView() {
        audioLogo = (ImageView) findViewById(R.id.audioLogo);
        audioTitle = (TextView) findViewById(R.id.audioTitle);
        audioPlayBtn = (ImageView) findViewById(R.id.audioPlayBtn);
        if (articleItem != null) {
            audioTitle.setText(articleItem.getAudio_title());
            if (!TextUtils.isEmpty(articleItem.getAudio_logo())) {
                ImageLoader.getInstance().displayImage(articleItem.getAudio_logo(), audioLogo);
            }
        }
        audioPlayBtn.setOnClickListener(this);
        updateButton();
        // Registered after the button is first drawn, so the first broadcast updates a ready view;
        // it is removed again in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stateReceiver, new IntentFilter(BaseAudioPlayService.ACTION_STATE));
    }

    @Override
    public void onClick(View v) {
        // Without a url a click only shows a toast and sends nothing to the service.
        if (TextUtils.isEmpty(audioUrl)) {
            ToastUtil.show(getActivity(), R.string.no_audio_resource);
            return;
        }
        Intent intent = new Intent(getActivity(), AudioVodPlayService.class);
        // The flags change at once instead of waiting for the service, so the button reflects the
        // click immediately; later broadcasts may still correct them.
        if (playing) {
            intent.putExtra("Action", BaseAudioPlayService.PAUSE);
            playing = false;
        } else if (started) {
            intent.putExtra("Action", BaseAudioPlayService.RESUME);
            playing = true;
        } else {
            intent.putExtra("Action", BaseAudioPlayService.PLAY);
            intent.putExtra("url", audioUrl);
            // articleItem cannot be null here, because a null article leaves audioUrl null and the
            // method returns above.
            intent.putExtra("title", articleItem.getAudio_title());
            started = true;
            playing = true;
        }
        getActivity().startService(intent);
        updateButton();
    }

    protected void updateButton() {
        if (audioPlayBtn != null) {
            audioPlayBtn.setImageResource(playing ? R.drawable.aappfactory_audio_pause : R.drawable.aappfactory_audio_play);
            audioPlayBtn.setContentDescription(getString(playing ? R.string.audio_pause : R.string.audio_play));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Unregistering follows the view's lifetime, matching the registration in initView.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // STOP is sent only when this fragment started playback, so closing a page that never
        // played leaves other audio alone.
        if (started && getActivity() != null) {
            Intent intent = new Intent(getActivity(), AudioVodPlayService.class);
            intent.putExtra("Action", BaseAudioPlayService.STOP);
            getActivity().startService(intent);
        }
    }
}
