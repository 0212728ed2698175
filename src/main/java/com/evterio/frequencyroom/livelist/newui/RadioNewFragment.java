/*
 * Shows a list of radio programs fetched through the presenter and plays the chosen one through
 * the shared play service. initViews builds the adapter and obtains the play service, and initData
 * then attaches the click handlers to that adapter and requests the first page. On success the
 * list is refilled, the first program's cover is bound, and the first program may start playing if
 * a stored setting allows it. switchRadio turns the selected item into a Music and passes it to
 * the service. Audio events arriving in playStatusChange update the marked row, the play/pause
 * icon and the playing bar, with playId and itemModel linking clicks, playback and events.
 */
package com.evterio.frequencyroom.livelist.newui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.TvItemModel;
import com.evterio.base.model.TvNewUrlModel;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.livelist.adapter.LiveRadioListAdapter;
import com.evterio.frequencyroom.livelist.tv.container.WatchTvActivity;
import com.evterio.frequencyroom.livelist.tv.programlist.TvRadioPageContract;
import com.evterio.frequencyroom.livelist.tv.programlist.TvRadioPagePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RadioNewFragment extends BaseFragment<TvRadioPagePresenter>
        implements TvRadioPageContract.TvRadioPageView {

    /**
     * Refilled in place on each successful query; the positions reported by the adapter's click
     * callbacks are indexes into this list.
     */
    private List<TvItemModel> rvItemModelList = new ArrayList<>();
    private RecyclerView rv_radio;
    private StateFrameLayout mStateLayout;
    private ConstraintLayout cl_playing;

    private ImageView iv_cc_ver;
    private ImageView spring_playIcon;
    private LiveRadioListAdapter liveRadioListAdapter;
    private PlayService playService;
    /**
     * Id of the program last opened or sent to playback; it decides between toggling and
     * switching, and it names the row marked on audio events.
     */
    private String playId;
    /**
     * The program chosen for playback; it stays null until a play click or auto-play, and the play
     * icon handler checks for that.
     */
    private TvItemModel itemModel;
    private Context mContext;

    public static BaseFragment newInstance() {
        BaseFragment fragment = new RadioNewFragment();
        return fragment;
    }

    @Override
    protected TvRadioPagePresenter createPresenter() {
        return new TvRadioPagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radionew;
    }

    @Override
    protected void initData() {
        liveRadioListAdapter.setListener(new LiveRadioListAdapter.onLiveTvClick() {
            @Override
            public void onItemClickListener(int position) {
                // Opening a program's page also records its id as playId, so later audio events
                // mark that row.
                WatchTvActivity.launch(getContext(), rvItemModelList.get(position), "radio");
                try {
                    playId = rvItemModelList.get(position).get_id();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayClickListener(int position) {
                itemModel = rvItemModelList.get(position);
                // The service is toggled only when this same program is currently playing. A
                // paused program fails isPlaying, so tapping it again goes through switchRadio and
                // calls play again.
                if (itemModel.get_id().equals(playId) && playService != null && playService.isPlaying()) {
                    playService.playPause();
                } else {
                    switchRadio();
                }

            }
        });
        // Only one request is made: page 1 with up to 100 programs.
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "1");
        map.put("pageNum", "100");
        mPresenter.queryTvRadioPrograms(map, "radio", "");
    }

    @Override
    protected void initViews(View view) {
        // Registration and the service lookup run only while playService is null, so a repeat call
        // does not register again; EventBus throws if the same subscriber is registered twice.
        if (playService == null) {
            EventBus.getDefault().register(this);
            playService = RippleApi.getInstance().getPlayService();
        }
        mContext=getContext();
        rv_radio = view.findViewById(R.id.rv_radio);
        mStateLayout = view.findViewById(R.id.state_layout);
        iv_cc_ver = view.findViewById(R.id.iv_cc_ver);
        cl_playing=view.findViewById(R.id.cl_playing);
        spring_playIcon=view.findViewById(R.id.spring_playIcon);
        rv_radio.setHasFixedSize(true);
        rv_radio.setItemAnimator(new DefaultItemAnimator());
        rv_radio.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given the same list object that queryTvRadioPageSuccess refills.
        liveRadioListAdapter = new LiveRadioListAdapter(rv_radio, R.layout.item_live_radionew, rvItemModelList);
        rv_radio.setAdapter(liveRadioListAdapter);
        spring_playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing chosen yet, the play icon starts the first program. If the list has
                // not loaded, nothing happens.
                if (itemModel==null){
                    if (rvItemModelList.isEmpty()) {
                        return;
                    }
                    rvItemModelList.get(0).setPlay(true);
                    itemModel=rvItemModelList.get(0);
                    switchRadio();
                    return;
                }
                // Once a program has been chosen, the icon only toggles play and pause.
                if (playService != null) {
                    playService.playPause();
                }
            }
        });

    }

    @Override
    public void showToast(String message) {

    }


    @Override
    public void queryTvRadioPageSuccess(List<TvItemModel> list) {

        // A null or empty result returns at once, so the previous list and state view are kept.
        if (list == null || list.size() <= 0) {
            return;
        }
        rvItemModelList.clear();
        rvItemModelList.addAll(list);
        mStateLayout.hideStateView();
        liveRadioListAdapter.notifyDataSetChanged();

        //自动播放
        //默认去取到第一条数据。
        String url_get=rvItemModelList.get(0).getRadioUrl();
        ImageBinder.bindRoundImage(iv_cc_ver, ImageSizeUtils.loadedImageSize(rvItemModelList.get(0).getThumbUrl(), 1),
                R.drawable.default_img, 14);
        if (!TextUtils.isEmpty(TextUtils.isEmpty(url_get)?rvItemModelList.get(0).getVideoUrl():url_get)) {
            // Auto-play needs both a non-empty URL and the stored setting, which falls back to
            // OnAirConsts.AAV_DEFAULT_ISAUTO when unset.
            if (SpManager.getInstance().get("txqc_mine_is_aav_auto_play", OnAirConsts.AAV_DEFAULT_ISAUTO)) {
                rvItemModelList.get(0).setPlay(true);
               itemModel = rvItemModelList.get(0);
               switchRadio();
            }
        }
    }

    @Override
    public void queryTvRadioPageFail() {
        // A failed query shows the empty-data view and leaves the list unchanged.
        mStateLayout.showEmptyDataView();
    }


    @Override
    public void tvUrlUpdateSuccess(TvNewUrlModel tvNewUrlModel) {

    }

    @Override
    public void onResume() {
        super.onResume();

        RippleApi.getInstance().getRadioId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 给播放赋值
     **/
    private void switchRadio() {
        // Without a service this does nothing, and playId is not updated either.
        if (playService == null) {
            return;
        }
        playId = itemModel.get_id();
        // The Music currently held by the service is reused and its fields are overwritten; a new
        // one is created only when nothing is loaded.
        Music currentMusic = playService.getPlayingMusic();
        if (currentMusic == null) {
            currentMusic = new Music();
        }

        ImageBinder.bindRoundImage(iv_cc_ver, ImageSizeUtils.loadedImageSize(itemModel.getThumbUrl(), 1),
                R.drawable.default_img, 3);

        currentMusic.setType(Music.Type.NEWS);
        currentMusic.setId(itemModel.get_id());
        currentMusic.setCoverPath(itemModel.getThumbUrl());
        currentMusic.setTitle(itemModel.getName());
        // Uses the same URL fallback as auto-play: the radio URL, or the video URL when the radio
        // URL is empty.
        currentMusic.setPath(TextUtils.isEmpty(itemModel.getRadioUrl())?itemModel.getVideoUrl():itemModel.getRadioUrl());
        playService.play(currentMusic);
    }


    /**
     * eventbus
     **/
    @Subscribe
    public void playStatusChange(AudioPlayEvent status) {
        /**
         * 1、3 隐藏播放栏，2 显示播放栏并标记正在播放
         */
        int playStatus = status.type;
        // The icon is reset to "play" first, and only type 2 changes it to "pause", so any other
        // type value leaves the play icon showing.
        spring_playIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.spring_video_play_icon));

        // Type 1 also stops the service and cancels the notification, but only when a Music is
        // loaded.
        if (playStatus == 1) {
           if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            liveRadioListAdapter.setPlayStatus(playId, false);
            cl_playing.setVisibility(View.GONE);
        } else if (playStatus == 2) {
            liveRadioListAdapter.setPlayStatus(playId, true);
            spring_playIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.spring_video_pause_icon));
            cl_playing.setVisibility(View.VISIBLE);
        } else if (playStatus == 3) {
            liveRadioListAdapter.setPlayStatus(playId, false);
            cl_playing.setVisibility(View.GONE);
        }

    }


}
