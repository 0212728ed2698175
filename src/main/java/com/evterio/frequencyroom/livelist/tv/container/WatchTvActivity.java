/*
 * Hosts a single WatchTvFragment built from the launch intent, choosing between the audio-only
 * extras and the item model plus type, and sets the page title from the same source. On back it
 * first leaves the player's full-screen mode and only then finishes.
 */
package com.evterio.frequencyroom.livelist.tv.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.model.TvItemModel;
import com.evterio.base.ui.BaseActivity;
import com.evterio.frequencyroom.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 看电视 / 听广播页面, 内容是WatchTvFragment。
 * <p>两种参数(与Router.launchWatchTvActivity相同):
 * itemModel(TvItemModel) + type("tv" / "radio");
 * 或者只有音频的 MUSIC_ID, MUSIC_THUMB, MUSIC_TITLE, MUSIC_PATH(按广播播放)。
 */
public class WatchTvActivity extends BaseActivity {

    private static final String ITEM_MODEL = "itemModel";
    private static final String TYPE = "type";
    private static final String MUSIC_ID = "MUSIC_ID";
    private static final String MUSIC_THUMB = "MUSIC_THUMB";
    private static final String MUSIC_TITLE = "MUSIC_TITLE";
    private static final String MUSIC_PATH = "MUSIC_PATH";

    public static void launch(Context context, TvItemModel itemModel, String type) {
        Intent intent = new Intent(context, WatchTvActivity.class);
        intent.putExtra(ITEM_MODEL, itemModel);
        intent.putExtra(TYPE, type);
        // A non-activity context has no task to start into, so NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_activity_watchtv_layout);
        WatchTvFragment fragment;
        String musicId = getIntent().getStringExtra(MUSIC_ID);
        // A non-empty MUSIC_ID wins: itemModel and type are then ignored even if present.
        if (!TextUtils.isEmpty(musicId)) {
            initTitle(getIntent().getStringExtra(MUSIC_TITLE));
            fragment = WatchTvFragment.newInstance(musicId, getIntent().getStringExtra(MUSIC_THUMB),
                    getIntent().getStringExtra(MUSIC_TITLE), getIntent().getStringExtra(MUSIC_PATH));
        } else {
            TvItemModel itemModel = getIntent().getParcelableExtra(ITEM_MODEL);
            // A missing item model gives an empty title, and the fragment is still created with
            // null.
            initTitle(itemModel != null ? itemModel.getName() : "");
            fragment = WatchTvFragment.newInstance(itemModel, getIntent().getStringExtra(TYPE));
        }
        // 重建时FragmentManager已恢复了原来的页面, 不再添加
        if (savedInstanceState == null) {
            // The fragment is built on every create but only added on the first; on re-creation
            // the new instance is discarded.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // 全屏播放时先退出全屏
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
