/*
 * Shows a TV module as a video area above a horizontal channel strip and plays the chosen channel
 * through a shared GSYVideoHelper. setVideoHelper must run before setData, which binds the first
 * item's image as the cover, registers it with the helper under this view's list position and
 * fills the strip. A strip tap or the play icon goes to setPlayPos, which treats an item as live
 * when the current time of day lies inside its start and end times, picks the URL, starts playback
 * and posts a VideoPlayerEvent. Player callbacks replay or refresh live streams, all using the
 * selected index cPosTv.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.Video;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.TvNewUrlModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.network.Api;
import com.evterio.mediaplayer.SupportSmallVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.baseview.RoundAngleImageView;
import com.evterio.news.event.VideoPlayerEvent;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.list.items.adapter.TvListAdapter;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TVLiveView extends LinearLayout {
    public static final String TAG = "TVLiveView";
    private Context mContext;
    RoundAngleImageView imageView;
    /**
     * Position of this view in the outer list; used as the key when registering with the video
     * helper and when notifying the outer adapter.
     */
    private int mPosition;
    /**
     * Adapter of the outer list, notified at mPosition before each playback start; set from
     * outside through setRecyclerBaseAdapter.
     */
    RecyclerView.Adapter recyclerBaseAdapter;
    private boolean isFirst = true;
    private ImageView iv_playtag;
    private TvListAdapter tvListAdapter;
    private RecyclerView rvTvList;
    private TopAreaModuleData mTopAreaModuleData;
    /**
     * Index into the module's content list of the channel to play. Strip taps change it, and the
     * play icon, the player callbacks and updateUrl read it. setData resets it to 0 when it falls
     * outside a new, shorter list.
     */
    private int cPosTv=0;
    /**
     * Page id copied into every VideoPlayerEvent this view posts.
     */
    private String curLayoutViewId="";

    public TVLiveView(Context context) {
        this(context, null);
        this.mContext = context;
        // The rounded cover image is created only in this one-argument constructor, after the
        // delegated constructor has inflated the layout; setData binds into it and hands it to the
        // video helper.
        imageView = new RoundAngleImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setRadius(DensityUtil.dp2px(6f));

    }



    public TVLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(mContext, R.layout.item_view_tv_live, this);
        setBackgroundColor(mContext.getResources().getColor(R.color.white));
        fl_item_container = (FrameLayout) findViewById(R.id.fl_item_container);
        iv_big_img = (ImageView) findViewById(R.id.iv_big_img);
        iv_playtag = (ImageView) findViewById(R.id.vpi_big);
        rvTvList = (RecyclerView) findViewById(R.id.rv_tvlist);
        LinearLayoutManager hmanager = new LinearLayoutManager(mContext);
        hmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTvList.setLayoutManager(hmanager);
        rvTvList.setHasFixedSize(true);
        rvTvList.setItemAnimator(new DefaultItemAnimator());
        tvListAdapter=new TvListAdapter(mContext);
        rvTvList.setAdapter(tvListAdapter);

        // The view starts with the video container shown and the big image and play icon hidden;
        // the play icon is handed to the video helper in setData.
        fl_item_container.setVisibility(VISIBLE);
        iv_big_img.setVisibility(GONE);
        iv_playtag.setVisibility(GONE);

        //点击播放大图
        iv_playtag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the currently selected channel; nothing happens before setData has
                // supplied a module with a content list.
                if (mTopAreaModuleData!=null
                        && mTopAreaModuleData.getModuleContentList()!=null){
                    setPlayPos(mTopAreaModuleData.getModuleContentList().get(cPosTv));
                }

            }
        });
    }

    private FrameLayout fl_item_container;
    private ImageView iv_big_img;
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Stores the shared helper and its builder and installs callbacks on the builder. Most
     * callbacks only log, while completion and error restart live channels. Must be called before
     * setData, which uses smallVideoHelper.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
        this.gsySmallVideoHelperBuilder.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String s, Object... objects) {
                Log.d("444444"," onStartPrepared");
            }

            @Override
            public void onPrepared(String s, Object... objects) {
                Log.d("444444"," onPrepared");
            }

            @Override
            public void onClickStartIcon(String s, Object... objects) {
                Log.d("444444"," onClickStartIcon");
            }

            @Override
            public void onClickStartError(String s, Object... objects) {
                Log.d("444444"," onClickStartError");
            }

            @Override
            public void onClickStop(String s, Object... objects) {
                Log.d("444444"," onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {
                Log.d("444444"," onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String s, Object... objects) {
                Log.d("444444"," onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {
                Log.d("444444"," onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {
                Log.d("444444"," onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {
                Log.d("444444"," onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String s, Object... objects) {
                Log.d("444444"," onAutoComplete");
                // When a live channel's stream ends while its time window is still open, the same
                // channel is started again; on-demand items stay stopped.
                if(isZhibo(mTopAreaModuleData.getModuleContentList().get(cPosTv))){
                    //直播结束后重新播放
                    setPlayPos(mTopAreaModuleData.getModuleContentList().get(cPosTv));
                }
            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {
                Log.d("444444"," onEnterFullscreen");
            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {
                Log.d("444444"," onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String s, Object... objects) {
                Log.d("444444"," onQuitSmallWidget");
            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {
                Log.d("444444"," onEnterSmallWidget");
            }

            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {
                Log.d("444444"," onTouchScreenSeekVolume");
            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {
                Log.d("444444"," onTouchScreenSeekPosition");
            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {
                Log.d("444444"," onTouchScreenSeekLight");
            }

            @Override
            public void onPlayError(String s, Object... objects) {
                Log.d("444444"," 播放错误,重新加载");
                // A play error on a channel inside its live window asks the server for a new
                // stream URL, and updateUrl replays on success; errors on on-demand items are only
                // logged.
                if(isZhibo(mTopAreaModuleData.getModuleContentList().get(cPosTv))){
                    updateUrl();
                }
            }

            @Override
            public void onClickStartThumb(String s, Object... objects) {
                Log.d("444444"," onClickStartThumb");
            }

            @Override
            public void onClickBlank(String s, Object... objects) {
                Log.d("444444"," onClickBlank");
            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {
                Log.d("444444"," onClickBlankFullscreen");
            }
        });
    }

    public void setCurLayoutViewId(String curLayoutViewId) {
        this.curLayoutViewId = curLayoutViewId;
    }

    /**
     * Keeps the module and list position for later playback. With a non-empty content list it
     * clamps cPosTv, binds the first item's image into the cover, registers this view with the
     * helper and refreshes the strip. A null or empty list leaves the strip and cover as they
     * were.
     */
    public void setData( final TopAreaModuleData data ,final int position ) {
        this.mTopAreaModuleData=data;
        this.mPosition = position;


        Log.d("qqqqqq","topAreaModuleDatatopAreaModuleData="+ JSON.toJSONString(data));

        List<ModuleContentListData> moduleContentList = mTopAreaModuleData.getModuleContentList();
        if(moduleContentList!=null && moduleContentList.size()>0){
            // Example: after playing index 4, a rebind with a 3-item list resets cPosTv to 0, so
            // later get(cPosTv) calls stay in range.
            if(cPosTv>=moduleContentList.size()){
                cPosTv=0;
            }
            if(moduleContentList.get(0)!=null){
                if(moduleContentList.get(0).getImageUrl()!=null){
                    ImageBinder.bindImage(imageView,
                            ImageSizeUtils.loadedImageSize(moduleContentList.get(0).getImageUrl(), 1.0),
                            R.drawable.default_img,
                            R.drawable.default_img);
                    // The cover is registered only when the first item has an image URL; the
                    // helper receives mPosition and TAG, the same pair setPlayPos passes to
                    // setPlayPositionAndTag.
                    smallVideoHelper.addVideoPlayer(mPosition, imageView, TAG, fl_item_container, iv_playtag);
                }

            }
            tvListAdapter.setModels(moduleContentList);
            tvListAdapter.notifyDataSetChanged();
            // The callback is replaced on every bind, so a strip tap updates this view's cPosTv
            // and plays the tapped item.
            tvListAdapter.setCallBack(new TvListAdapter.CallBack() {
                @Override
                public void clickItem(ModuleContentListData data, int pos) {
                    cPosTv=pos;
                    setPlayPos(data);
                }
            });
        }

    }

    /**
     * Sends the current channel's stream URL to the refresh endpoint. If the response parses to a
     * TvNewUrlModel, its URL replaces the item's stream URL in the shared module data and the
     * channel is played again. Failures are ignored.
     */
    private void updateUrl() {

        Map<String, String> params = new HashMap<>();

        params.put("playUrl", mTopAreaModuleData.getModuleContentList().get(cPosTv).getStreamUrl());
        String url = Api.updateTvUrl();

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("tvUrlUpdate", "tvUrlUpdate--- data:" + data);
                TvNewUrlModel tnm= JSON.parseObject(data,TvNewUrlModel.class);
                if(tnm!=null ){
                    mTopAreaModuleData.getModuleContentList().get(cPosTv).setStreamUrl(tnm.getUrl());
                    setPlayPos(mTopAreaModuleData.getModuleContentList().get(cPosTv));
                }
            }
            @Override
            public void onResponseError(Throwable e) {

            }
        });
        HashMap<String, Object> parm = new HashMap<>();
        parm.put("playUrl", "");

    }

    /**
     * An item counts as live only while the current time of day is strictly between its start and
     * end times.
     */
    private boolean isZhibo(ModuleContentListData data){
        return isEffectiveDate(data.getStartTime(),data.getEndTime());
    }


    /**
     * Chooses the stream for one item and starts it in the shared player. Live items use the
     * stream URL and the show name; other items use the first video of their document property and
     * the document title. An empty or missing URL shows a toast and plays nothing.
     */
    private void setPlayPos(ModuleContentListData contentData){
        boolean isZb=false;  //是否直播
        isZb=isEffectiveDate(contentData.getStartTime(),contentData.getEndTime());
        String mPlayUrl = "";
        String mPlayName = "";
        String cover = "";

        if(isZb){
            mPlayUrl = contentData.getStreamUrl();
            Log.d("54321==",isZb+"==mPlayUrl=="+mPlayUrl);
            cover = contentData.getImageUrl();
            mPlayName=contentData.getShowName();
        }else{
            if (contentData.getDocProperty() !=null){
                List<Video> videos = contentData.getDocProperty().getVideos();

                if (videos!=null&&videos.size()>0){
                    mPlayUrl = videos.get(0).getPlayUrl();
                    cover =  videos.get(0).getThumbnail();
                    mPlayName = contentData.getDocProperty().getTitle();
                    Log.d("54321==",isZb+"==mPlayUrl=="+mPlayUrl);
                }
            }
        }

        if (mPlayUrl == null || mPlayUrl.length() < 1) {
            ToastUtils.show(mContext, "视频地址无效");

        }else{

            Log.d("54321==","mPlayUrl=="+mPlayUrl);
            // Marks this view's position and tag as the playing one in the helper, then asks the
            // outer adapter to rebind that row; any exception there, including one from a missing
            // adapter, is only logged.
            smallVideoHelper.setPlayPositionAndTag(mPosition, TAG);
            try{
                getRecyclerBaseAdapter().notifyItemChanged(mPosition);
            }catch (Exception e){
                Log.d("qqqqq","更新频道直播异常==="+e.toString());
            }


            StandardGSYVideoPlayer videoPlayer = smallVideoHelper.getGsyVideoPlayer();

            // The player is told whether the stream is live only when it is a
            // SupportSmallVideoPlayer.
            if (videoPlayer instanceof SupportSmallVideoPlayer){
                ((SupportSmallVideoPlayer) videoPlayer).setLive(isZb);
            }
            // A Referer header is put on the builder only for live streams.
            if(isZb){
                Log.d("4444444","直播地址==="+mPlayUrl);
                Map<String, String> mapHead = new HashMap<>();
                mapHead.put("Referer", "media.example");
                gsySmallVideoHelperBuilder.setMapHeadData(mapHead);
            }

                gsySmallVideoHelperBuilder
                        .setVideoTitle(mPlayName)
                        .setUrl(mPlayUrl);


            // After playback starts, a VideoPlayerEvent carrying the position, tag, player and
            // page id is posted on the default EventBus.
            smallVideoHelper.startPlay();
            VideoPlayerEvent videoPlayerEvent = new VideoPlayerEvent();
            videoPlayerEvent.position = mPosition;
            videoPlayerEvent.tag = TAG;
            videoPlayerEvent.videoPlayer = videoPlayer;
            videoPlayerEvent.curPageViewId =curLayoutViewId;
            EventBus.getDefault().post(videoPlayerEvent);
        }

    }


    public RecyclerView.Adapter getRecyclerBaseAdapter() {
        return recyclerBaseAdapter;
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }

    /**
     * Returns false for a null or empty time; when the conversion throws, the exception is logged
     * and false is returned.
     */
    private boolean isEffectiveDate(final String startTime, final String endTime) {
        boolean isEffect = false;
        if (startTime == null || endTime == null) {
            return isEffect;
        }
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return isEffect;
        }

        try {
            long now = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min=calendar.get(Calendar.MINUTE);
            int s=calendar.get(Calendar.SECOND);


            // Time of day in milliseconds since midnight, compared against the
            // TimeUtils.clockToMill values. At 14:30:15, mC = 50,400,000 + 1,800,000 + 15,000 =
            // 52,215,000; the largest value, at 23:59:59, is 86,399,000 and still fits in an int.
            long mC=hour*60*60*1000+min*60*1000+s*1000;
            long start1 =  TimeUtils.clockToMill(startTime);
            long end1 =  TimeUtils.clockToMill(endTime);

            Log.d("qqqq","mHour===="+hour);
            Log.d("qqqq","start1===="+start1);
            Log.d("qqqq","mC===="+mC);
            Log.d("qqqq","end1===="+end1);

            // Both bounds are exclusive, so at exactly the start or end time the item is not live.
            if (start1 < mC && end1 > mC) {
                isEffect = true;
            }
        } catch (Exception e) {
            Log.d("qqqq","报错"+ JSON.toJSONString(e));
        }

        return isEffect;
    }


    /**
     * Parses a date-time string in the yyyy-MM-dd HH:mm:ss pattern with the default locale and
     * time zone; a parse failure prints the stack trace and returns the current time.
     */
    private Date DateString2formatString(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(String.valueOf(date));
        } catch (Exception e) {
            e.printStackTrace();
            return new Date();
        }
        return d;
    }



}
