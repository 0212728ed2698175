/*
 * Runs one TV channel or radio station page: a video player for TV, or a cover-art view that
 * drives the shared audio play service for radio, plus like and collect buttons, a comment and
 * share bottom bar, and a child program-list fragment. Either factory fills the arguments, and
 * onCreateView turns them into one TvItemModel and a type. initView then wires views, sizes the
 * player, sets player callbacks, loads data and queries interactive state, in that order. Program
 * picks arrive as PlayBackEvent and audio state as AudioPlayEvent over EventBus. A play error asks
 * the presenter for a new URL, and its success restarts the live stream, so isLiving,
 * sourceVideoUrl, liveUrl and playBackId are shared across these paths.
 */
package com.evterio.frequencyroom.livelist.tv.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.model.TvItemModel;
import com.evterio.base.model.TvNewUrlModel;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.livelist.tv.PlayBackEvent;
import com.evterio.frequencyroom.livelist.tv.programlist.TvRadioPageContract;
import com.evterio.frequencyroom.livelist.tv.programlist.TvRadioPagePresenter;
import com.evterio.frequencyroom.network.TvRadioDetailApi;
import com.evterio.frequencyroom.view.RadioFrameLayout;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.widget.NewsBottomBar;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WatchTvFragment extends BasePageFragment implements View.OnClickListener, TvRadioPageContract.TvRadioPageView {
    private static final String TAG = "WatchTvFragment";
    private FrameLayout flPlayer;
    private SpringVideoPlayer mPlayer;
    private TextView tvTitle;
    private NumImageView ivLike;
    private NumImageView ivCollect;
    private NewsBottomBar mNewsBottomBar;
    private TvItemModel itemModel;
    private String itemId;
    /**
     * Id of what is playing now. It starts empty so the first PlayBackEvent is never skipped;
     * initData then sets it to the item id.
     */
    private String playBackId = "";
    /**
     * True while the live stream plays. Only then does switchVideo record sourceVideoUrl and
     * onReplay restart playback.
     */
    private boolean isLiving = true;
    /**
     * Last collect state reported by the API; onClick uses it to choose between cancel and add.
     */
    private boolean checkCollect = false;
    private String type;
    private TvRadioDetailApi mApi;
    /**
     * Stays false until the first onResume, so resume logic only runs when coming back to the
     * page.
     */
    private boolean isOnResume = false;
    private String thumb;
    /**
     * Live URL that playDefault falls back to when given null; tvUrlUpdateSuccess replaces it with
     * a refreshed one.
     */
    private String sourceVideoUrl;
    private String liveUrl;
    /**
     * Reset to false by initData and set to true when a TV PlaybackEvent switches video.
     */
    private boolean autoPlay = false;
    private RadioFrameLayout mRadioFrameLayout;
    private String videoIntro;
    private String videoName;
    private int likeNum;
    private String shareUrl;
    private PlayService playService;
    private TvRadioPagePresenter tvRadioPagePresenter;

    /**
     * Builds a page for a listed item; type "tv" selects the video player and any other value
     * selects the radio view.
     */
    public static WatchTvFragment newInstance(TvItemModel itemModel, String type) {
        WatchTvFragment fragment = new WatchTvFragment();
        Bundle bundle = new Bundle();
        // 存数据
        bundle.putParcelable("itemModel", itemModel);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a page for a single audio track; onCreateView turns these values into a TvItemModel
     * with type "radio".
     */
    public static WatchTvFragment newInstance(String musicId, String musicCoverPath, String musicTitle, String musicPath) {
        WatchTvFragment fragment = new WatchTvFragment();
        Bundle bundle = new Bundle();
        // 存数据
        bundle.putString("MUSIC_ID", musicId);
        bundle.putString("MUSIC_THUMB", musicCoverPath);
        bundle.putString("MUSIC_TITLE", musicTitle);
        bundle.putString("MUSIC_PATH", musicPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watchtv_layout, container, false);
        // Registration is checked because onCreateView can run again for the same instance;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        itemModel = getArguments().getParcelable("itemModel");
        type = getArguments().getString("type");
        String musicId = getArguments().getString("MUSIC_ID");
        String thumb = getArguments().getString("MUSIC_THUMB");
        String title = getArguments().getString("MUSIC_TITLE");
        String path = getArguments().getString("MUSIC_PATH");
        // A non-empty music id wins: the model built here replaces whatever the itemModel argument
        // held.
        if (!TextUtils.isEmpty(musicId)) {
            itemModel = new TvItemModel();
            itemModel.set_id(musicId);
            itemModel.setThumbUrl(thumb);
            itemModel.setRadioUrl(path);
            itemModel.setName(title);
            type = "radio";
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        flPlayer = view.findViewById(R.id.fl_player);
        mPlayer = view.findViewById(R.id.video_player);
        mRadioFrameLayout = view.findViewById(R.id.radio_view);
        tvTitle = view.findViewById(R.id.tv_title);
        ivLike = view.findViewById(R.id.iv_like);
        ivCollect = view.findViewById(R.id.iv_collect);
        mNewsBottomBar = view.findViewById(R.id.news_bottom_bar);
        ivLike.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        // This service may be null; showNotify and the radio play callback check for that before
        // using it.
        playService = RippleApi.getInstance().getPlayService();
        tvRadioPagePresenter = new TvRadioPagePresenter();
        tvRadioPagePresenter.attachView(this);

        // The show type is static and shared by every GSY player, so it is reset here, on
        // fullscreen, on quitting fullscreen and on resume.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        setHeight();
        // setPlayView runs before initData, so its callbacks already apply to the first
        // startPlayLogic in switchVideo. setListen comes last because it needs itemId and
        // videoName from initData.
        setPlayView();
        initData();
        setListen();
    }

    /**
     * Makes the casting check in onPlay run only for the first play of this fragment.
     */
    private boolean isFirst = true;

    private void setPlayView() {
        mPlayer.setPlayTag(TAG);
        mPlayer.setPlayPosition(2);
        mPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.startWindowFullscreen(getContext(), false, true);
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            }
        });
        mPlayer.setRotateViewAuto(true);

        //是否可以滑动调整
        mPlayer.setIsTouchWiget(false);
        mPlayer.setReleaseWhenLossAudio(true);
        mPlayer.setShowFullAnimation(false);
        mPlayer.setNeedLockFull(true);
        mPlayer.setLockLand(true);
        //根据视频尺寸，自动选择竖屏全屏或者横屏全屏
        mPlayer.setAutoFullWithSize(true);

        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // objects[0] is the title passed to setUp in playDefault: the intro, or the name
                // when the intro is empty.
                mPlayer.getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // When a stream ends, onReplay reloads sourceVideoUrl, but only while live; a
                // finished program is not restarted.
                super.onAutoComplete(url, objects);
                onReplay();
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                // The failing URL goes to the presenter; tvUrlUpdateSuccess then stores the new
                // URL and replays.
                Map<String, String> params = new HashMap<>();
                params.put("playUrl", url);
                tvRadioPagePresenter.tvUrlUpdate(params);
            }
        });
        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            @Override
            public void onPlay() {
                if (isFirst) {
                    isFirst = false;
                    // On first play with a casting device selected: if a different item was cast
                    // last, casting starts and this itemId is recorded; for the same item only the
                    // casting UI is shown.
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        if (!itemId.equals(ThrowingScreenManager.getInstance().getId())) {
                            getCurPlay().startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(itemId);
                        } else {
                            getCurPlay().showThrowingScreen();
                        }
                    }

                }
            }

            @Override
            public void onError() {
                getCurPlay().mMiracastIv.setVisibility(View.INVISIBLE);
            }
        });
        mPlayer.setMiracastClickListener(new SpringVideoPlayer.MiracastClickListener() {
            @Override
            public void onClick() {
                // 调用投屏设备搜索页
                Intent countIntent = new Intent();
                // The device search screen is opened by an implicit intent on a scheme built from
                // the package name; its answer comes back in onActivityResult.
                countIntent.setData(Uri.parse("searchdevices://" + getActivity().getPackageName()));
                startActivityForResult(countIntent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
        mRadioFrameLayout.setPlayBack(new RadioFrameLayout.ClickPlayBack() {
            @Override
            public void playOrPause(boolean isPlaying) {
                // Only toggles the service; the view's play status is updated later from
                // AudioPlayEvent in playStatusChange.
                if (playService != null) {
                    playService.playPause();
                }

            }


        });

    }

    private void onReplay() {
        // playDefault(null) reuses sourceVideoUrl, so this always restarts the live stream, never
        // a program.
        if (isLiving) {
            playDefault(null);
            mPlayer.startPlayLogic();
        }
    }

    private void setHeight() {
        LinearLayout.LayoutParams flPlayerLp = (LinearLayout.LayoutParams) flPlayer.getLayoutParams();
        flPlayerLp.width = DPUtils.getScreenWidth(getActivity());
        // Keeps a 16:9 box; for example, a width of 1080 gives 1080 * 9 / 16 = 607, since integer
        // division drops the .5.
        flPlayerLp.height = flPlayerLp.width * 9 / 16;
        flPlayer.setLayoutParams(flPlayerLp);
    }

    private void initData() {
        autoPlay = false;
        if (itemModel != null) {
            tvTitle.setText(itemModel.getName());
            itemId = itemModel.get_id();
            // The child list gets type and itemId; commitAllowingStateLoss lets the add go through
            // even after state is saved.
            TvContainerFragment tvContainerFragment = TvContainerFragment.newInstance(type, itemId);
            getChildFragmentManager().beginTransaction().add(R.id.container, tvContainerFragment).commitAllowingStateLoss();
            playBackId = itemId;
            if ("tv".equals(type)) {
                mPlayer.setVisibility(View.VISIBLE);
                mRadioFrameLayout.setVisibility(View.GONE);
                thumb = itemModel.getThumbUrl();
                liveUrl = itemModel.getVideoUrl();
                videoIntro = itemModel.getIntroduce();
                videoName = itemModel.getName();
                // isLiving is still true here, so switchVideo stores liveUrl as sourceVideoUrl.
                switchVideo(liveUrl);
            } else {
                mPlayer.setVisibility(View.GONE);
                mRadioFrameLayout.setVisibility(View.VISIBLE);
                thumb = itemModel.getThumbUrl();
                // Radio prefers its own stream URL and falls back to the video URL when it is
                // empty.
                if (TextUtils.isEmpty(itemModel.getRadioUrl())) {
                    liveUrl = itemModel.getVideoUrl();
                } else {
                    liveUrl = itemModel.getRadioUrl();
                }
                videoName = itemModel.getName();
                mRadioFrameLayout.setData(thumb);
            }
            // autoPlay was just reset to false, so this only hands the station to the audio
            // service when that service is already playing something.
            if (autoPlay || playService.isPlaying()) {
                showNotify(liveUrl);
            }

        }
        // Runs even when itemModel is null, in which case itemId and videoName stay null.
        setBottomBarData();
    }

    private void setBottomBarData() {
        mNewsBottomBar.setFragmentManager(getChildFragmentManager());
        mNewsBottomBar.setDocId(itemId, type);
        DocDetailsInfo docDetailsInfo = new DocDetailsInfo();
        docDetailsInfo.setDocId(itemId);
        if ("tv".equals(type)) {
            docDetailsInfo.setDocType(StatisticsInfo.ARTICLE_TYPE_TV);
            mNewsBottomBar.setDocType("-7");
        } else {
            docDetailsInfo.setDocType(StatisticsInfo.ARTICLE_TYPE_RADIO);
            mNewsBottomBar.setDocType("-8");
        }
        docDetailsInfo.setTitle(videoName);
        docDetailsInfo.setAuthor(videoName);
        docDetailsInfo.setSource(1);
        // itemId is appended directly to the base details URL, followed by fixed query flags.
        shareUrl = CommonApi.getNewsDetailsH5Url(true) + itemId + "&isNew=yes&downloadTips=true";
        mNewsBottomBar.setData(docDetailsInfo);
        mNewsBottomBar.setShareUrl(shareUrl);
    }

    private void switchVideo(String url) {
        // The player is told whether the source is live before it is set up and started.
        mPlayer.setLive(isLiving);
        if (isLiving) {
            sourceVideoUrl = url;
        }
        playDefault(url);
        mPlayer.startPlayLogic();
    }

    private void playDefault(String url) {
        if (url == null) {
            url = sourceVideoUrl;
        }
        mPlayer.setVideoUrl(url);
        Log.d("54321==url=", url);
        mPlayer.loadCoverImage(thumb, R.drawable.default_img);
        // The third argument is the title shown by the player and later read back in
        // onEnterFullscreen.
        mPlayer.setUp(url, true, TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        Map<String, String> params = new HashMap<>();
        // A Referer header is sent with the stream requests.
        params.put("Referer", "txqc.com");
        mPlayer.setMapHeadData(params);
    }

    private static final int SEARCH_DEVICES_REQUESTCODE = 0x1111;

    /**
     * 获取当前播放控件 全屏时使用全屏播放控件
     *
     * @return SpringVideoPlayer
     */
    private SpringVideoPlayer getCurPlay() {
        // Casting, pause, resume and release all go through this method so they reach the player
        // the user actually sees.
        if (mPlayer.getFullWindowPlayer() != null) {
            return (SpringVideoPlayer) mPlayer.getFullWindowPlayer();
        }
        return mPlayer;
    }

    @Subscribe
    public void updatePlayBack(PlayBackEvent event) {
        // Picking the id that already plays does nothing.
        if (playBackId.equals(event.currentId)) {
            return;
        }
        String currentUrl;
        if (event.isLiving) {
            currentUrl = liveUrl;
        } else {
            currentUrl = event.backUrl;
        }
        // State is only changed after this check, so an empty URL leaves isLiving and playBackId
        // as they were.
        if (TextUtils.isEmpty(currentUrl)) {
            ToastUtils.show("暂无播放资源,请稍后再试~");
            return;
        }
        isLiving = event.isLiving;
        playBackId = event.currentId;
        // For TV the video is switched and the audio service is stopped and its notification
        // cancelled, so audio and video do not play at once. For radio the URL is played through
        // the audio service instead.
        if ("tv".equals(type)) {
            autoPlay = true;
            switchVideo(currentUrl);
            if (playService != null) {
                playService.stop();
                Notifier.cancel();
            }
        } else {
            showNotify(currentUrl);
        }
    }

    /**
     * url is the audio stream URL that gets played.
     */
    private void showNotify(String url) {
        // Reuses the service's current Music object when there is one and overwrites its fields.
        // The id is playBackId, so a program and its station's live stream get different ids.
        if (playService == null || TextUtils.isEmpty(url)) {
            return;
        }
        mRadioFrameLayout.setPlayStatus(true);
        Music playingMusic = playService.getPlayingMusic();
        if (playingMusic == null) {
            playingMusic = new Music();
        }
        playingMusic.setType(Music.Type.NEWS);
        playingMusic.setId(playBackId);
        playingMusic.setCoverPath(thumb);
        playingMusic.setTitle(videoName);
        playingMusic.setPath(url);
        playService.play(playingMusic);
        RippleApi.getInstance().setRadioId(itemId);
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        int type = event.type;
        // Reads the service from RippleApi here, not from the playService field.
        Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
        // Type 1 stops any playing music, clears the notification and marks the view not playing.
        // Type 2 passes the playing music for its duration and marks it playing. Type 3 only marks
        // it not playing; any other type is ignored.
        if (type == 1) {
            if (playingMusic != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            mRadioFrameLayout.setPlayStatus(false);
        } else if (type == 2) {
            if (playingMusic != null) {
                mRadioFrameLayout.setDuration(playingMusic);
            }
            mRadioFrameLayout.setPlayStatus(true);
        } else if (type == 3) {
            mRadioFrameLayout.setPlayStatus(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes video only on a return to the page, only for TV, and only when the player's play
        // icon is not shown. The comment count is refreshed on every resume.
        if (isOnResume && getCurPlay().getPlayIcon().getVisibility() != View.VISIBLE && "tv".equals(type)) {
            getCurPlay().onVideoResume();
        }
        isOnResume = true;
        mNewsBottomBar.getCommentSizeTaskNew();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only video is paused; radio keeps playing in the audio service while the page is hidden.
        if ("tv".equals(type)) {
            getCurPlay().onVideoPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getCurPlay().release();
        EventBus.getDefault().unregister(this);


    }

    private void setListen() {
        // Interactive data for this item is queried, and the listener below receives like, collect
        // and comment counts.
        mApi = new TvRadioDetailApi(itemId);
        mApi.setTitleType(videoName, type);
        mApi.queryInteractiveData();
        mApi.setmListener(new TvRadioDetailApi.TvRadioDetailListener() {
            @Override
            public void changeLikeStatus(boolean isLiked, int num) {
                // The count is kept for addLike and the button re-enabled; the badge shows only
                // for counts above zero.
                likeNum = num;
                ivLike.setEnabled(true);
                if (isLiked) {
                    ivLike.setImageResource(R.drawable.txqc_common_like_yes);
                } else {
                    ivLike.setImageResource(R.drawable.txqc_common_like_no);
                }
                if (num > 0) {
                    ivLike.showPoint(num + "");
                } else {
                    ivLike.hidePoint();
                }
            }

            @Override
            public void changeCollectStatus(boolean isCollected) {
                checkCollect = isCollected;
                if (isCollected) {
                    ivCollect.setImageResource(R.drawable.txqc_common_collected);
                } else {
                    ivCollect.setImageResource(R.drawable.txqc_common_un_collect);
                }
            }

            @Override
            public void updateCommentNum(int num) {
                mNewsBottomBar.updateCommentSize(num);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_like) {
            // Both buttons need a logged-in user and open the login screen otherwise; collect
            // toggles by checkCollect.
            if (IService.getService(IUserData.class).isLogined()) {
                mApi.addLike(likeNum);
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (id == R.id.iv_collect) {
            if (IService.getService(IUserData.class).isLogined()) {
                if (checkCollect) {
                    mApi.cancelCollect();
                } else {
                    mApi.addCollect(type);
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Casting starts only for an OK result whose "choose" extra is true and whose request code
        // is the device search one.
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("choose", false)) {
            if (requestCode == SEARCH_DEVICES_REQUESTCODE) {
                getCurPlay().startThrowingScreen();
            }
        }
    }

    /**
     * Of the presenter callbacks, only tvUrlUpdateSuccess does anything here; the list, loading
     * and message callbacks are left empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void queryTvRadioPageSuccess(List<TvItemModel> list) {

    }

    @Override
    public void queryTvRadioPageFail() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void tvUrlUpdateSuccess(TvNewUrlModel tvNewUrlModel) {
        // The model and sourceVideoUrl both take the new URL, but onReplay plays it only while
        // live; during a program it is just stored.
        itemModel.setVideoUrl(tvNewUrlModel.getUrl());
        sourceVideoUrl = tvNewUrlModel.getUrl();
        onReplay();
    }

}
