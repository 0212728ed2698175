/*
 * Renders one news-list item in a large-image layout and, for video articles, plays the video
 * inline. setData resets every child view to a hidden default, reapplies the player settings, then
 * shows views according to the item's list style and article type (video, gallery, topic,
 * interactive or live). Taps go through onClick. On a video item in one of three image styles, a
 * tap on the player, cover or play icons starts muted playback in place and posts a
 * VideoPlayerEvent on the EventBus; any other tap opens the detail page and marks the document as
 * read. play lets the list start the same muted playback itself, after releasing other players.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evterio.base.RippleApi;
import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.Video;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ScanUtils;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.event.VideoPlayerEvent;
import com.evterio.news.utils.JumpUtils2;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 *大图样式
 */
public class ItemBigImageView extends LinearLayout implements View.OnClickListener {
    /**
     * Used as the player's play tag and as the tag of every VideoPlayerEvent this view posts, so
     * receivers can tell these events apart.
     */
    public static final String TAG = "ItemBigImageView";
    private SpringVideoPlayer mPlayer;
    private TextView tvLiveStatus;

    /**
     * Adapter row of the bound item. setData sets it before setPlayView, so the player's play
     * position and posted events refer to the current row; until the first setData it is 0.
     */
    private int position;

    private ImageView vpi_big;
    private TextView tvNewsType;
    private TextView title2;
    private ImageView vpi_live_big;
    private TextView creator;
    private TextView title_top;
    private RelativeLayout rl_iv_big_img;
    private TextView tv_top;
    private LinearLayout ll_title_test10;
    private LinearLayout ll_title_test7;
    private ImageView ivBigImg;
    private LinearLayout ll_read_comment_count;
    private TextView mTv_read_count;
    private TextView mTv_comment_count;
    private TextView vReadNumImageView;
    private TextView vReadNumTextView;
    private ImageView vCommentNumImageView;
    private TextView vCommentNumTextView;

    public ItemBigImageView(@NonNull Context context) {
        this(context,null);
    }

    public ItemBigImageView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById calls below depend on, so it must come first.
        inflate(context,R.layout.view_big_image,this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));

        title2 = (TextView) this.findViewById(R.id.title2);
        tvLiveStatus = (TextView) this.findViewById(R.id.m_LiveStatus);
        creator = (TextView) this.findViewById(R.id.creator);
        vpi_big = (ImageView) this.findViewById(R.id.vpi_big);
        tvNewsType = (TextView) this.findViewById(R.id.newstype);
        vpi_live_big = (ImageView) this.findViewById(R.id.vpi_live_big);
        mPlayer = (SpringVideoPlayer) this.findViewById(R.id.jz_video);
        title_top = (TextView) this.findViewById(R.id.title_top);
        rl_iv_big_img = (RelativeLayout) this.findViewById(R.id.rl_iv_big_img);
        tv_top = (TextView) this.findViewById(R.id.tv_top);
        ll_title_test10 = (LinearLayout) this.findViewById(R.id.ll_title_test10);
        ll_title_test7 = (LinearLayout) this.findViewById(R.id.ll_title_test7);
        ivBigImg = (ImageView) this.findViewById(R.id.iv_big_img);
        ll_read_comment_count = (LinearLayout) this.findViewById(R.id.ll_read_comment_count);
        mTv_read_count = (TextView) this.findViewById(R.id.tv_read_count);
        mTv_comment_count = (TextView) this.findViewById(R.id.tv_comment_count);
        vReadNumImageView = (TextView) this.findViewById(R.id.view_count_tag);
        vReadNumTextView = (TextView) this.findViewById(R.id.viewCount);
        vCommentNumImageView = (ImageView) this.findViewById(R.id.comment_num_tag);
        vCommentNumTextView = (TextView) this.findViewById(R.id.tv_comment_num);

        mPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.startWindowFullscreen(getContext(), false, true);
            }

        });
        // Taps on the item outside the media views reach onClick with this view, which leads to
        // the detail page.
        setOnClickListener(this);
        // Both helpers run again on every setData; here they give an unbound view a consistent
        // starting state.
        defaultGoneViews();
        setPlayView();
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                android.util.Log.d("qqqq", position + "===onFocusChangeonFocusChange=" + hasFocus);
            }
        });

    }

    /**
     * Views are reused across list items, so every bind starts by hiding all optional parts and
     * showing only title_top; setData then turns on what the item needs. The click listeners are
     * attached again each time because setData may clear the one on ivBigImg.
     */
    private void defaultGoneViews() {
        title2.setVisibility(GONE);
        ll_title_test10.setVisibility(GONE);
        ll_title_test7.setVisibility(GONE);
        rl_iv_big_img.setVisibility(GONE);
        tv_top.setVisibility(GONE);
        vpi_big.setVisibility(GONE);
        ivBigImg.setVisibility(GONE);
        tvLiveStatus.setVisibility(GONE);
        vpi_live_big.setVisibility(GONE);
        tvNewsType.setVisibility(GONE);
        mPlayer.setVisibility(GONE);
        ll_read_comment_count.setVisibility(GONE);
        title_top.setVisibility(VISIBLE);
        ivBigImg.setOnClickListener(this);
        vpi_live_big.setOnClickListener(this);
        mPlayer.setOnClickListener(this);
        vpi_big.setOnClickListener(this);
    }

    private boolean isJingYin = true;

    private void setPlayView() {
        // GSYVideoType.setShowType is static, so this display type applies to every player in the
        // process, not only this one.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        // Tag and position identify this player in the list; position must already hold the row
        // being bound.
        mPlayer.setPlayTag(TAG);
        mPlayer.setPlayPosition(position);
        mPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("qqqq", "====getFullscreenButton===");
                mPlayer.startWindowFullscreen(getContext(), false, true);
            }

        });

        mPlayer.setRotateViewAuto(true);
        mPlayer.setLockLand(true);//是否锁屏，锁屏状态不跟随系统旋转，点击全屏才能横屏。
        mPlayer.setReleaseWhenLossAudio(true);//是否在音频焦点失去的时候释放播放
        mPlayer.setShowFullAnimation(false);
        mPlayer.setIsTouchWiget(false);
        mPlayer.setNeedLockFull(true);
        mPlayer.setLive(false);

        // Stops any playback left over from the item this recycled view showed before.
        mPlayer.release();

        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // Expects the first extra argument to be a String and shows it as the fullscreen
                // title; switchVideo passes the item title to setUpLazy.
                mPlayer.getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Binding the same item again resets the views and hides the player, so a finished
                // video returns to the item's cover layout.
                setData(data, position);
            }
        });
        mPlayer.setManualPlayLisenter(new SpringVideoPlayer.ManualLisenter() {
            @Override
            public void onManualStart() {

            }

            @Override
            public void onManualPause() {
            }
        });

        // play replaces this empty listener with one that mutes once playback starts.
        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {

            @Override
            public void onPlay() {

            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Does nothing unless the item has at least one video; only the first video's play URL is
     * used.
     */
    private void switchVideo() {
        if (data == null || data.getVideos() == null || data.getVideos().size() < 1) {
            return;
        }
        String videoUrl = data.getVideos().get(0).getPlayUrl();
        Log.d("qqq", "videoUrlvideoUrl==" + videoUrl);
        // setUpLazy stores the URL and title without preparing the stream; preparation happens
        // when playVideo starts playback.
        mPlayer.setUpLazy(videoUrl, false, null, null, data.getTitle());
        SpManager.getInstance().get("txqc_mine_is_aav_auto_play", OnAirConsts.AAV_DEFAULT_ISAUTO);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.i("ItemLeftTextRight", position + "onVisibilityChanged: " + visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("ItemLeftTextRight", "onDetachedFromWindow: " + position);
    }

    /**
     * Stores the id of the hosting page layout; onClick copies it into each VideoPlayerEvent as
     * curPageViewId.
     */
    public void setCurLayoutViewId(String curLayoutViewId) {
        this.curLayoutViewId = curLayoutViewId;
    }

    private String curLayoutViewId = "";

    /**
     * Item currently bound. onClick and play read it without a null check, so they need setData to
     * have run with non-null data.
     */
    private ColumnDocData data;


    /**
     * Rebuilds the whole item for data at position. For a null data the field is stored and the
     * method returns after the text sizes, leaving the views from the previous bind.
     */
    public void setData(ColumnDocData data, int position) {
        TypeConsts.setTextSizeSystem(title2);
        TypeConsts.setTextSizeSystem(title_top);
        this.data = data;
        this.position = position;
        if (data == null) {
            return;

        }
        RippleApi.getInstance().getCurrentFontSize();

        // Reset and player setup must follow the assignments above, because setPlayView reads
        // position.
        defaultGoneViews();
        setPlayView();
        mPlayer.getPlayIcon().setVisibility(GONE);
        // The image URL comes from the item's first image; if that is missing or empty, it comes
        // from the source document's first image. Example: an item with no images of its own and
        // one source image gets that source image's URL.
        String imageUrl = null;
        if (data.getImages() != null && data.getImages().size() > 0) {
            imageUrl = data.getImages().get(0).getUrl();
        }
        if ((imageUrl == null || imageUrl.length() < 1) && data.getSourceDocProperty() != null && data.getSourceDocProperty().getImages().size() > 0) {
            imageUrl = data.getSourceDocProperty().getImages().get(0).getUrl();
        }
        vCommentNumImageView.setVisibility(GONE);
        vCommentNumTextView.setVisibility(GONE);
        // The list style chooses the picture layout. A_NARROW hides both title rows, while the six
        // other styles show them together with the image.
        int listStyle = data.getListStyle();
        switch (listStyle) {
            case TypeConsts.A_16_9:
            case TypeConsts.A_1_1:
            case TypeConsts.A_ONE_IMG:
            case TypeConsts.A_CARD:
            case TypeConsts.A_PIC_TITLE:
            case TypeConsts.A_PIC:

                ll_title_test10.setVisibility(VISIBLE);
                ll_title_test7.setVisibility(VISIBLE);
                rl_iv_big_img.setVisibility(VISIBLE);
                ivBigImg.setVisibility(VISIBLE);
                // The thumbnail is used only when no URL was found; an empty URL from the item's
                // own image is kept.
                if (imageUrl == null) {
                    imageUrl = data.getThumbnail();
                }
                // dimensionRatio is width:height, so when the layout lets the height follow the
                // width, 200:83 on a 1000-pixel-wide box gives 415 pixels of height. The other
                // three styles in this group keep whatever ratio the layout params already hold.
                if (listStyle == TypeConsts.A_1_1) {
                    setDimensionRatio("1:1");
                } else if (listStyle == TypeConsts.A_ONE_IMG) {
                    setDimensionRatio("200:83");
                } else if (listStyle == TypeConsts.A_16_9) {
                    setDimensionRatio("16:9");
                }

                ImageBinder.bindRoundImage(ivBigImg, ImageSizeUtils.loadedImageSize(imageUrl, 1.0), R.drawable.default_img, 3);

                // Video articles get a play marker over the picture; the type branch below hides
                // it again when the item carries videos.
                if (data.getArticleType().equals("3")) {
                    vpi_big.setVisibility(VISIBLE);
                }
                break;
            case TypeConsts.A_NARROW:
                ll_title_test10.setVisibility(GONE);
                ll_title_test7.setVisibility(GONE);
                rl_iv_big_img.setVisibility(VISIBLE);
                ivBigImg.setVisibility(VISIBLE);
                if (imageUrl == null) {
                    imageUrl = data.getThumbnail();
                }
                ImageBinder.bindRoundImage(ivBigImg, ImageSizeUtils.loadedImageSize(imageUrl, 1.0), R.drawable.default_img, 3);
                break;
            default:
                break;
        }
        // Both title views get the text; the type branches below decide which one stays visible.
        title2.setText(data.getTitle());
        title_top.setText(data.getTitle());
        //根据阅读状态设置标题颜色
        boolean isScan = ScanUtils.getInstance().isScan(data.getDocId());
        data.setScan(isScan);
        if (isScan) {
            title2.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            title_top.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title2.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
            title_top.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }
        // The source document's show time fills the read-count text; without it, both parts of
        // that row are hidden.
        if (data.getSourceDocProperty() != null && data.getSourceDocProperty().getShowTime() != null) {
            vReadNumTextView.setText(data.getSourceDocProperty().getShowTime());
            vReadNumTextView.setVisibility(VISIBLE);
        } else {
            vReadNumImageView.setVisibility(GONE);
            vReadNumTextView.setVisibility(GONE);
        }
        // Read and comment counts start hidden; only the live branches show them.
        mTv_comment_count.setVisibility(GONE);
        mTv_read_count.setVisibility(GONE);
        creator.setText(data.getAuthor());
        List<Video> mVideos = data.getVideos();
        // From here getArticleType must be non-null, because each branch calls equals on it.
        if (data.getArticleType().equals("3")) {

            // Only a video article that actually carries videos changes the layout; otherwise this
            // branch does nothing.
            if (mVideos != null && mVideos.size() > 0) {
                tvNewsType.setText("视频");
                tvNewsType.setVisibility(GONE);
                title_top.setVisibility(VISIBLE);
                ll_title_test7.setVisibility(GONE);
                vpi_live_big.setVisibility(VISIBLE);
                vpi_big.setVisibility(GONE);
                vCommentNumImageView.setVisibility(GONE);

                // The optional callback receives the player, row, cover image and play icon before
                // the cover is bound again.
                if (callback != null) {
                    callback.getPayerData(mPlayer, position, ivBigImg, vpi_live_big);
                }
                ImageBinder.bindRoundImage(ivBigImg, ImageSizeUtils.loadedImageSize(imageUrl, 1.0), R.drawable.default_img, 6);

                // In these three styles the player stays hidden behind the cover until onClick or
                // play starts it. The cover's own listener is removed, and the URL is registered
                // lazily.
                if (listStyle == TypeConsts.A_16_9 || listStyle == TypeConsts.A_1_1 || listStyle == TypeConsts.A_ONE_IMG) {
                    mPlayer.setVisibility(View.GONE);
                    rl_iv_big_img.setVisibility(VISIBLE);
                    ivBigImg.setVisibility(VISIBLE);
                    ivBigImg.setOnClickListener(null);
                    switchVideo();

                }
            }

        } else if (data.getArticleType().equals("2")) {
            // Gallery, topic and interactive types show a type label; gallery and topic also swap
            // title_top for title2.
            tvNewsType.setText("图集");
            tvNewsType.setVisibility(VISIBLE);
            title2.setVisibility(VISIBLE);
            title_top.setVisibility(GONE);
        } else if (data.getArticleType().equals("7")) {
            tvNewsType.setText("专题");
            tvNewsType.setVisibility(VISIBLE);
            vCommentNumImageView.setVisibility(GONE);
            title2.setVisibility(VISIBLE);
            title_top.setVisibility(GONE);
        } else if (data.getArticleType().equals("6")) {
            tvNewsType.setText("互动");
            tvNewsType.setVisibility(VISIBLE);
        } else if (data.getArticleType().equals("5") && listStyle == TypeConsts.A_ONE_IMG) {

            // Type 5 with A_ONE_IMG is a live item: it shows the read and comment counts and a
            // status badge, and marks the player as live.
            if (data.getArticleType().equals("5")) {
                ll_read_comment_count.setVisibility(VISIBLE);
            }

            title2.setVisibility(VISIBLE);
            title_top.setVisibility(GONE);
            mTv_read_count.setText(data.getPv());
            mTv_comment_count.setText(data.getComment());
            mTv_read_count.setVisibility(VISIBLE);
            mTv_comment_count.setVisibility(VISIBLE);
            String liveTv = "";

            tvLiveStatus.setVisibility(VISIBLE);
            vpi_live_big.setVisibility(GONE);

            ll_title_test10.setVisibility(View.GONE);
            ll_read_comment_count.setVisibility(View.VISIBLE);
            rl_iv_big_img.setVisibility(VISIBLE);

            // The live flag lasts until the next setData, where setPlayView sets it back to false.
            mPlayer.setLive(true);

            // The badge starts with the back drawable and an empty label, and a missing or
            // unrecognized status keeps that pair. Example: status "live" gives the m_live_ing
            // drawable and the label 直播.
            Drawable tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_back);
            if (data.getSourceDocProperty() != null && data.getSourceDocProperty().getLiveStatus() != null) {
                if (data.getSourceDocProperty().getLiveStatus().equals("back")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_back);
                    liveTv = "回看";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("end")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_end);
                    liveTv = "结束";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("live")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_ing);
                    liveTv = "直播";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("pause")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_wait);
                    liveTv = "暂停";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("wait")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_wait);
                    liveTv = "预告";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("cancle")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_wait);
                    liveTv = "取消";
                }
            }
            tvLiveStatus.setBackground(tvDrawable);
            tvLiveStatus.setText(liveTv);

            // A bare setTextSize value is in scaled pixels, so the title becomes 18sp for this
            // style.
            title2.setTextSize(18);
        } else if (data.getArticleType().equals("5") && (listStyle == TypeConsts.A_16_9 || listStyle == TypeConsts.A_1_1)) {

            // Live layout for the 16:9 and 1:1 styles. Unlike the A_ONE_IMG branch, it leaves the
            // image container as the style switch set it and does not change the title size.
            title2.setVisibility(VISIBLE);
            title_top.setVisibility(GONE);
            mTv_read_count.setText(data.getPv());
            mTv_comment_count.setText(data.getComment());

            mTv_read_count.setVisibility(VISIBLE);
            mTv_comment_count.setVisibility(VISIBLE);
            String liveTv = "";
            tvLiveStatus.setVisibility(VISIBLE);
            vpi_live_big.setVisibility(GONE);

            ll_title_test10.setVisibility(View.GONE);
            ll_read_comment_count.setVisibility(View.VISIBLE);
            if (data.getSourceDocProperty() != null && data.getSourceDocProperty().getLiveRoomType() != null && data.getSourceDocProperty().getLiveRoomType().equals("imgText")) {
                vpi_live_big.setVisibility(GONE);
            }
            // A missing or unknown status keeps the back drawable with an empty label; for pause
            // and cancle only the label changes.
            Drawable tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_back);
            if (data.getSourceDocProperty() != null && data.getSourceDocProperty().getLiveStatus() != null) {
                if (data.getSourceDocProperty().getLiveStatus().equals("back")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_back);
                    liveTv = "回看";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("end")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_end);
                    liveTv = "结束";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("live")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_ing);
                    liveTv = "直播";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("pause")) {
                    liveTv = "暂停";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("wait")) {
                    tvDrawable = ContextCompat.getDrawable(getContext(), R.drawable.m_live_wait);
                    liveTv = "预告";
                } else if (data.getSourceDocProperty().getLiveStatus().equals("cancle")) {

                    liveTv = "取消";
                }
            }
            tvLiveStatus.setBackground(tvDrawable);
            tvLiveStatus.setText(liveTv);


            tvLiveStatus.setVisibility(VISIBLE);
            mPlayer.setLive(true);
        } else {
            tvNewsType.setVisibility(GONE);
        }
    }

    /**
     * The cast requires rl_iv_big_img to sit in a ConstraintLayout; setting the params again makes
     * the view lay itself out with the new ratio.
     */
    private void setDimensionRatio(String dimensionRatio) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rl_iv_big_img.getLayoutParams();
        layoutParams.dimensionRatio = dimensionRatio;
        rl_iv_big_img.setLayoutParams(layoutParams);
    }

    /**
     * 静音自动播放当前条目的视频（仅视频类型）
     *
     * @param helper  需要先释放的播放辅助类
     * @param jzvdStd 需要先释放的其他播放器
     */
    public void play(GSYVideoHelper helper, StandardGSYVideoPlayer jzvdStd) {
        // Needs setData to have run with non-null data. Non-video items, and styles other than the
        // three inline-video ones, are left alone.
        if (!"3".equals(data.getArticleType())) {
            return;
        }
        int listStyle = data.getListStyle();
        if (listStyle != TypeConsts.A_16_9 && listStyle != TypeConsts.A_1_1 && listStyle != TypeConsts.A_ONE_IMG) {
            return;
        }

        // Releasing the helper's player and returning its small window to normal frees playback
        // before this item starts; the other player is released only when a helper is given.
        if (helper != null) {
            helper.releaseVideoPlayer();
            helper.smallVideoToNormal();
            if (jzvdStd != null) {
                jzvdStd.release();
            }
        }
        // 2: 正在播放
        if (mPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
            return;
        }

        // Replaces the listener from setPlayView so that mute is applied again once playback
        // actually starts.
        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {

            @Override
            public void onPlay() {
                mPlayer.getCustomManager().setNeedMute(true);
                mPlayer.updateMuteImag();
            }

            @Override
            public void onError() {

            }
        });
        // This goes through the same path as a user tap, so the inline branch in onClick applies
        // only for type "3" with list style 2, 3 or 4. Other styles return above without playing.
        onClick(vpi_big);
    }

    @Override
    public void onClick(View v) {
        // Inline playback applies only to video articles in the three image styles, and only to
        // taps on the player, cover or either play icon. Every other tap, including one on the
        // item itself, opens the detail page.
        if (data.getArticleType().equals("3") && (data.getListStyle() == TypeConsts.A_16_9 || data.getListStyle() == TypeConsts.A_1_1 || data.getListStyle() == TypeConsts.A_ONE_IMG)) {
            if (v == mPlayer||v == ivBigImg||v == vpi_live_big||v == vpi_big) {
                // Mute is set before playVideo so the stream starts silent.
                mPlayer.getCustomManager().setNeedMute(true);
                mPlayer.updateMuteImag();
                playVideo();
                // Subscribers receive this player together with its row, tag and page id.
                VideoPlayerEvent event = new VideoPlayerEvent();
                event.position = position;
                event.tag = TAG;
                event.curPageViewId = curLayoutViewId;
                event.videoPlayer = mPlayer;
                EventBus.getDefault().post(event);
                return;
            }
        }
        // Opening the detail page also records the document as read. Only title2 is grayed here;
        // title_top takes the read color on the next bind.
        JumpUtils2.jumpNewsDetails(getContext(), data);
        //阅读状态修改成已读的
        {
            data.setScan(true);
            title2.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            ScanUtils.getInstance().addScan(data.getDocId());
        }
    }

    /**
     * Releasing first makes each start begin from a fresh state, even if the player was already
     * set up. The cover and icons are then hidden so the player's surface shows.
     */
    private void playVideo() {
        mPlayer.release();
        mPlayer.setVisibility(View.VISIBLE);
        mPlayer.startPlayLogic();
        vpi_big.setVisibility(View.GONE);
        vpi_live_big.setVisibility(GONE);
        ivBigImg.setVisibility(GONE);
    }

    /**
     * Reverses playVideo: releases the player, hides it and shows the cover with the live play
     * icon again.
     */
    private void stopVideo() {
        mPlayer.release();
        mPlayer.setVisibility(View.GONE);
        vpi_big.setVisibility(View.GONE);
        vpi_live_big.setVisibility(View.VISIBLE);
        ivBigImg.setVisibility(VISIBLE);
    }

    /**
     * Implemented by the host; setData calls getPayerData for video items that carry videos.
     */
    public interface Callback {
        void playVideo(SpringVideoPlayer surfaceVideo, int postion);

        void getPayerData(SpringVideoPlayer surfaceVideo, int postion, ImageView mImageView, ImageView mImageViewPlay);
    }

    /**
     * Optional; setData checks it for null before use.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
