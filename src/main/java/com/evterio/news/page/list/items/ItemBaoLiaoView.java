/*
 * Renders one user post as a list item with author, time, category, title, collapsible content,
 * counts and a media area chosen by which media the post carries. A post with only video shows a
 * cover with a play icon, and the host gets the player through Callback so it can manage playback.
 * A post with images shows them in a grid, with the first video, if any, in the first cell. Taps
 * on the content open the detail screen. The more icon opens a bottom sheet whose options need
 * login and end in a JSON POST or an EventBus UgcShieldEvent. setData must run before any click,
 * because every handler reads the bound post.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.Image;
import com.evterio.base.model.Video;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UgcData;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.CollapsedTextViewAppfac;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.event.UgcShieldEvent;
import com.evterio.news.page.baoliao.list.BaoLiaoListGridAdapter;
import com.evterio.news.page.baoliao.network.Api;
import com.evterio.news.page.baoliao.ugcdetail.BaoLiaoDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemBaoLiaoView extends FrameLayout implements View.OnClickListener {

    /**
     * Supplied by the host on each bind. getPayerData receives the player and its cover and
     * play-icon views when a video-only post is bound, and playVideo is called when that cover is
     * tapped.
     */
    public interface Callback {
        void getPayerData(final SpringVideoPlayer player, final int pos, final ImageView ivThumb, final ImageView playTag);
        void playVideo(final SpringVideoPlayer player, final int pos);
    }

    private ImageView ivHead;
    private LinearLayout ll_ugc_view;
    private TextView tvName, tvTime;
    private TextView tvLanMu;
    private TextView tvTitle;
    private CollapsedTextViewAppfac tvContent;
    private TextView tvLikeNum, tvLookNum, tvCommentNum;
    private RecyclerView mRecyclerView;
    private RelativeLayout imageLayout;
    /**
     * Reused across binds and cleared each time, so it only holds the cells of the current post.
     */
    private List<ImageInfo> imageGridList;
    private BaoLiaoListGridAdapter mAdapter;

    private ImageView ivMore;
    /**
     * Created on the first tap of the more icon and kept, and its content view is replaced on
     * every show.
     */
    private BottomSheetDialog mDialog;

    /**
     * The post last passed to setData, or null. The detail launch, the shield requests and the
     * events all read it.
     */
    private UgcData mItem;
    private String TAG = "ItemBaoLiaoView";
    private SpringVideoPlayer mPlayer;
    private int mPos = 0;
    private ImageView ivThumb;//封面图
    private ImageView playTag;//播放图标

    private Callback callback;

    public ItemBaoLiaoView(@NonNull Context context) {
        this(context, null);
    }

    public ItemBaoLiaoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.item_bao_liao_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        ivHead = findViewById(R.id.baoniaoRenNaoKe);
        ll_ugc_view = findViewById(R.id.ll_ugc_view);
        tvName = findViewById(R.id.baoniaoren);
        tvTime = findViewById(R.id.baoniaoshijian);
        tvLanMu = findViewById(R.id.tv_bao_liao_lan_mu);
        tvTitle = findViewById(R.id.baoniaoTitle);
        tvContent = findViewById(R.id.baoniaobiaoti);
        tvCommentNum = findViewById(R.id.baoLiaoCommentNum);
        tvLikeNum = findViewById(R.id.baoniaodianzanshu);
        tvLookNum = findViewById(R.id.baoniaoreadshu);
        mRecyclerView = findViewById(R.id.baoniaogrid);
        imageLayout = findViewById(R.id.imageLayout);
        ivMore = findViewById(R.id.moreIcon);
        ivThumb = findViewById(R.id.image);
        playTag = findViewById(R.id.playTag);
        mPlayer = findViewById(R.id.videoPlayer);

        // The nested image grid is made non-focusable so it cannot take focus inside the list
        // item.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        ivMore.setOnClickListener(this);
        tvContent.setOnClickListener(this);
        ll_ugc_view.setOnClickListener(this);
        // The root is registered too, but onClick only acts on the content text, the content block
        // and the more icon.
        setOnClickListener(this);
    }

    /**
     * Every visibility in the media area is set again on each call, so a view reused for another
     * post shows nothing left over from the last one.
     */
    public void setData(UgcData item, int pos, Callback callback) {
        this.callback = callback;
        mPos = pos;
        mItem = item;
        // The callback and position are stored before this check, so a null post still replaces
        // them and then only hides the content block.
        if (null == item) {
            ll_ugc_view.setVisibility(GONE);
            return;
        }
        ll_ugc_view.setVisibility(VISIBLE);
        if (item.getFansThumbnail() != null) {
            ImageBinder.bind(ivHead, item.getFansThumbnail(), R.drawable.default_img);
        }
        tvName.setText(item.getAuthor());
        tvTime.setText(RelativeDateFormat.formatLongTo(item.getPublishTime()));
        // The category label is hidden when the name is empty, yet its text is still set with the
        // " | " suffix.
        tvLanMu.setVisibility(TextUtils.isEmpty(item.getUgcClassifyName()) ? GONE : VISIBLE);// 栏目名称
        tvLanMu.setText(item.getUgcClassifyName() + " | ");// 栏目名称
        tvTitle.setText(item.getTitle());
        // 设置字体大小
        TypeConsts.setTextSizeSystem(tvLanMu);
        TypeConsts.setTextSizeSystem(tvTitle);
        // The expanded flag is reset so a reused view starts with the content collapsed.
        tvContent.mIsExpanded = false;
        tvContent.setText(item.getHtmlContent());

        List<Video> videoList = item.getVideos();
        List<Image> imageList = item.getImages();
        boolean hasVideo = videoList != null && videoList.size() > 0;
        boolean hasImage = imageList != null && imageList.size() > 0;
        // There are three cases. Video without images shows a cover with the player; any image
        // shows the grid; no media hides both areas.
        if (hasVideo && !hasImage) {
            imageLayout.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
            ivThumb.setVisibility(VISIBLE);
            playTag.setVisibility(VISIBLE);
            // The player stays hidden until the cover is tapped, and then the listener below swaps
            // them.
            mPlayer.setVisibility(GONE);
            ImageBinder.bind(ivThumb, videoList.get(0).getThumbnail(), R.drawable.default_img);
            mPlayer.loadCoverImage(videoList.get(0).getThumbnail(), R.drawable.default_img);
            // Only the first video is used: its play URL and the post title go to the player, and
            // the cover image goes to both the thumbnail view and the player.
            mPlayer.setUpLazy(videoList.get(0).getPlayUrl(), false, null, null, item.getTitle());
            if (callback != null) {
                callback.getPayerData(mPlayer, mPos, ivThumb, playTag);
            }
        } else if (hasImage) {
            imageLayout.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
            if (null == imageGridList) {
                imageGridList = new ArrayList<>();
            } else {
                imageGridList.clear();
            }

            // When the post also has a video, its first video is put first in the grid and tagged
            // type 3. It carries the category name as title, the post title as description, the
            // play URL, and a resized thumbnail next to the full one.
            if (hasVideo) {
                Video video = videoList.get(0);
                ImageInfo isInfo = new ImageInfo();
                isInfo.setType(3);
                isInfo.setTitle(item.getUgcClassifyName());
                isInfo.setDes(item.getTitle());
                isInfo.setPlayUrl(video.getPlayUrl());
                isInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(video.getThumbnail(), 2));
                isInfo.setBigImageUrl(video.getThumbnail());
                imageGridList.add(isInfo);
            }

            for (Image bean : imageList) {
                ImageInfo isInfo = new ImageInfo();
                String url = bean.getUrl();
                isInfo.setType(2);
                isInfo.setTitle(item.getTitle());
                // GIF URLs are used unchanged as thumbnails, while other images get a
                // size-adjusted URL from getLoadedImageSize with 2. The full URL is kept as the
                // big image in both cases.
                if (UrlUtils.isGif(url)) {
                    isInfo.setThumbnailUrl(bean.getUrl());
                } else {
                    isInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(bean.getUrl(), 2));
                }
                isInfo.setBigImageUrl(bean.getUrl());
                imageGridList.add(isInfo);
            }

            // The column count follows the cell count. One to three cells give a single row of
            // that many columns, four give a 2x2 grid, and five or more give three columns. For
            // example, one video and four images make five cells, so three columns and two rows.
            int column;
            if (imageGridList.size() < 4) {
                column = imageGridList.size();
            } else if (imageGridList.size() == 4) {
                column = 2;
            } else {
                column = 3;
            }
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), column);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // A new layout manager and adapter are made on every bind, so the grid holds no state
            // from an earlier post.
            mAdapter = new BaoLiaoListGridAdapter(getContext());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setImageList(imageGridList);
            mAdapter.notifyDataSetChanged();
        } else {
            imageLayout.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
        }
        // Appending "" turns each count into a string, since TextView.setText with an int would
        // look it up as a resource id.
        tvCommentNum.setText(item.getComment() + "");
        tvLikeNum.setText(item.getLike() + "");
        tvLookNum.setText(item.getPv() + "");
        //播放视频事件
        ivThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.setVisibility(VISIBLE);
                ivThumb.setVisibility(GONE);
                playTag.setVisibility(GONE);
                if (callback != null) {
                    callback.playVideo(mPlayer, mPos);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvContent || v == ll_ugc_view) {
            // Opens the post's detail screen with its doc id and the fixed argument "5".
            BaoLiaoDetailActivity.launch(getContext(), mItem.getDocId(), "5");
        } else if (v == ivMore) {
            showBottomDialog();
        }
    }


    private void showBottomDialog() {
        // The dialog overrides onCreate to make its window fill the screen both ways and to make
        // the status bar transparent.
        if (null == mDialog) {
            mDialog = new BottomSheetDialog(getContext(), R.style.ProgressDialogStyle) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    if (null != getWindow() && null != getWindow().getAttributes()) {
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                        getWindow().setAttributes(layoutParams);
                        setTranslucentStatus();
                    }
                };

                protected void setTranslucentStatus() {
                    // From API 21 the window draws the system bar backgrounds itself with a
                    // transparent status bar color, and below that it uses the translucent status
                    // flag instead.
                    if(Build.VERSION.SDK_INT>=21){
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    } else {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }
            };
        }
        // The sheet layout is inflated again on each show. Its listeners read mItem when tapped,
        // so they act on the post bound at that time.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_baoliao_bottom, null, false);
        view.findViewById(R.id.tv_screen_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action option first checks login and opens the login screen when it fails.
                // The dialog is dismissed either way.
                if (IService.getService(IUserData.class).isLogined()) {
                    shiledUser();
                } else {
                    Router.launchLoginActivity(getContext());
                }
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_unread_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    shiledDoc();
                } else {
                    Router.launchLoginActivity(getContext());
                }
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_report_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    // Report sends no request. It only posts an event with mtype 2 and the post,
                    // and what follows is up to the event's subscribers.
                    UgcShieldEvent event = new UgcShieldEvent();
                    event.setUgcData(mItem);
                    event.setMtype(2);
                    EventBus.getDefault().post(event);
                } else {
                    Router.launchLoginActivity(getContext());
                }
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Posts {"docId": id} to the doc shield endpoint. If the body parses, a toast shows success
     * for code 0 and failure otherwise, and an event with mtype 0 is posted in both cases. A
     * request error is only printed, and no event is posted.
     */
    private void shiledDoc() {
        JSONObject json = new JSONObject();
        json.put("docId", mItem.getDocId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.shieldUgc(), json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    if (json.getInteger("code") == 0) {
                        ToastUtils.show( "屏蔽成功");
                    } else {
                        ToastUtils.show( "屏蔽失败");
                    }
                    UgcShieldEvent event = new UgcShieldEvent();
                    event.setUgcData(mItem);
                    event.setMtype(0);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Works like shiledDoc, but sends {"userId": creator id} to the user shield endpoint and posts
     * the event with mtype 1.
     */
    private void shiledUser() {
        JSONObject json = new JSONObject();
        json.put("userId", mItem.getCreateUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.shieldUgcUser(), json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("qqqq", "data==" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    if (json.getInteger("code") == 0) {
                        ToastUtils.show( "屏蔽成功");
                    } else {
                        ToastUtils.show( "屏蔽失败");
                    }
                    UgcShieldEvent event = new UgcShieldEvent();
                    event.setUgcData(mItem);
                    event.setMtype(1);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }
}
