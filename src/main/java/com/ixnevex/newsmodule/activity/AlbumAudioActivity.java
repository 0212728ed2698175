/*
 * Shows an audio album list and plays the tapped entry through the on-demand audio service.
 * onCreate copies the intent extras "id", "title" and "lastItemid" into the arguments of an
 * AlbumFragment placed in the album container. The public call field is the AlbumClickCall that
 * handles taps on list entries. A tap resolves the article's audio url, sends STOP to the live
 * audio service, then sends PLAY with the url and title to the on-demand service.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.album.AlbumFragment;
import com.ixnevex.newsmodule.fragment.audio.vod.NewsDetailAudioPlayerFragment;
import com.ixnevex.newsmodule.interfaces.AlbumClickCall;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.service.BaseAudioPlayService;
import com.ixnevex.newsmodule.utils.ToastUtil;

/**
 * 音频专辑：extra "id" 专辑（栏目）id，"title" 专辑名，"lastItemid" 上次播放的条目。
 * 列表由 AlbumFragment 显示，点选的条目由点播音频服务播放。
 */
public class AlbumAudioActivity extends BaseBackActivity4NoDetail {

    public AlbumClickCall call = new AlbumClickCall() {
        @Override
        public void clickItem(Parcelable p) {
            // The Parcelable must be an ArticleItem, or this cast throws ClassCastException.
            ArticleItem item = (ArticleItem) p;
            String url = NewsDetailAudioPlayerFragment.getAudioUrl(item.getAudio());
            if (TextUtils.isEmpty(url)) {
                // With no playable url only a toast appears; neither service receives anything.
                ToastUtil.show(AlbumAudioActivity.this, R.string.no_audio_resource);
                return;
            }
            // STOP goes to the live service before PLAY goes to the on-demand one, so a live
            // stream is asked to end before the album audio starts.
            Intent live = new Intent(AlbumAudioActivity.this, AudioLivePlayService.class);
            live.putExtra("Action", BaseAudioPlayService.STOP);
            startService(live);
            Intent intent = new Intent(AlbumAudioActivity.this, AudioVodPlayService.class);
            intent.putExtra("Action", BaseAudioPlayService.PLAY);
            intent.putExtra("url", url);
            intent.putExtra("title", item.getTitle());
            startService(intent);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing title becomes an empty string, both for the screen title and for the fragment
        // argument.
        setTitle(title == null ? "" : title);
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString("id", getIntent().getStringExtra("id"));
        args.putString("title", title == null ? "" : title);
        // The value is -1 when the caller did not pass "lastItemid".
        args.putInt("lastItemid", getIntent().getIntExtra("lastItemid", -1));
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.albumFragmentContainer, fragment);
        // commitAllowingStateLoss lets the commit run even after state was saved; the trade-off is
        // that the transaction can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }
}
