/*
 * Builds the header of a vertical live room: avatar or official badge, anchor name, online count,
 * audience strip, live status indicator, follow button, close button and a replay progress row.
 * The constructor inflates the layout into this LinearLayout and looks up the child views, so the
 * setters work right after construction. The host drives it through setters. setAudientRoom
 * switches between the close and follow buttons. setLiveStatus maps a status string to a label,
 * icon and visibility, and hands the replay views to OnBackPlayListener. Taps on close and follow
 * go to ElementOnclickListener. setPvShow must be called before setLiveStatus, because
 * setLiveStatus reads it to decide whether the online count is shown.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.evterio.live.adapter.AudienceAdapter;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.utils.NumFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalLiveRoomHeaderLayout extends LinearLayout implements View.OnClickListener{
    private ImageView officialCertification;
    private ImageView anthorHead;
    private ImageView close;
    private TextView anchorName;
    private TextView onlineNum;
    private RecyclerView mAudience;
    private ImageView likeImg;

    private TextView likeNum;
    private TextView mLiveStatusTv;//直播状态
    private LottieAnimationView mLiveStatusIv;//直播状态
    private List<FansInfo>  mAudiences;
    private AudienceAdapter mAdapter;
    private ImageView focusBtn;//关注按钮
    private LiveRoomInfo data;

    private TextView current;//当前播放的时长
    private TextView total;//  总时长
    /**
     * True when an audience member is viewing and false when the host is operating; set through
     * setAudientRoom.
     */
    private  boolean isAudientRoom=true;//是观众操作还是主持人操作。
    private SeekBar progress;
    private LinearLayout layoutBottom;
    private OnBackPlayListener onBackPlayListener;
    /**
     * When false, setLiveStatus hides the online count whatever the status is.
     */
    private  boolean  pvShow;

    public void setOnBackPlayListener(OnBackPlayListener onBackPlayListener) {
        this.onBackPlayListener = onBackPlayListener;
    }

    /**
     * Audience mode hides the close button with INVISIBLE, which keeps its space, and shows the
     * follow button. The follow button's click listener is registered only in this method, so
     * follow taps reach ElementOnclickListener only after setAudientRoom(true) has been called.
     */
    public void setAudientRoom(boolean audientRoom) {
        isAudientRoom = audientRoom;
        if(isAudientRoom ){
            close.setVisibility(INVISIBLE);
            focusBtn.setVisibility(VISIBLE);
            focusBtn.setOnClickListener(this);
        }else{
            close.setVisibility(VISIBLE);
            focusBtn.setVisibility(GONE);
        }
    }

    /**
     * Receives the current time view, the seek bar and the total time view so the host can drive
     * replay progress.
     */
    public interface OnBackPlayListener { void onBack(TextView current, SeekBar progress, TextView total);}


    public VerticalLiveRoomHeaderLayout(Context context) {
        this(context,null);
    }

    public VerticalLiveRoomHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as the root attaches the layout's children directly to the
        // header.
        inflate(context, R.layout.live_topheader_layout,this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        initViews();
    }

    private void initViews() {
        officialCertification=findViewById(R.id.officialCertification);
        anthorHead=findViewById(R.id.anthorHead);
        close=findViewById(R.id.close);
        focusBtn=findViewById(R.id.focusBtn);
        // The close listener is registered here, while the follow button's listener waits for
        // setAudientRoom.
        close.setOnClickListener(this);

        mAudience=findViewById(R.id.mAudience);
        anchorName=findViewById(R.id.anchorName);
        onlineNum=findViewById(R.id.onlineNum);
        layoutBottom  = findViewById(R.id.layoutBottom);
        current = findViewById(R.id.current);
        total=findViewById(R.id.total);
        progress=findViewById(R.id.progress);
        mAudiences=new ArrayList<>();
        mAdapter=new AudienceAdapter( R.layout.live_audiences_item,mAudiences);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAudience.setLayoutManager(linearLayoutManager);
        mAudience.setAdapter(mAdapter);
        mLiveStatusIv = findViewById(R.id.liveStatusIV);
        mLiveStatusTv = findViewById(R.id.liveStatusTV);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing view references, and a click is ignored when no listener
        // is set.
        if(v==close){
            if(null!=elementOnclickListener){
                elementOnclickListener.onClose();
            }
        }else if(v==focusBtn){
            if(null!=elementOnclickListener){
                elementOnclickListener.focusClick();
            }
        }
    }

    public void setLiveStatus(final String status){

        // The label starts empty, so an unknown status clears the text and leaves the icon
        // unchanged.
        String  liveStatus="";

        // The replay row is hidden first and shown again only for the "back" status.
        layoutBottom.setVisibility(GONE);

        // "live" and "pause" both show as live, with the live.json Lottie animation looping
        // forever.
        if("live".equals(status)||"pause".equals(status)){//直播中
            liveStatus="直播中";
            setLiveStatusBackgroud(R.drawable.live_status_living_icon);
            mLiveStatusIv.setAnimation("live.json");
            mLiveStatusIv.setRepeatCount(LottieDrawable.INFINITE);
            mLiveStatusIv.playAnimation();
            onlineNum.setVisibility(VISIBLE);
        }else if("wait".equals(status)){//预告
            liveStatus="预告";
            setLiveStatusBackgroud(R.drawable.live_status_announcement_icon);
            onlineNum.setVisibility(GONE);
        }else if("back".equals(status)){//回看
            liveStatus="回看";
            setLiveStatusBackgroud(R.drawable.live_status_preview_icon);
                layoutBottom.setVisibility(VISIBLE);
                // The listener is called on every call that sets "back", so it may be called more
                // than once.
                if(null!=onBackPlayListener){
                    onBackPlayListener.onBack(current,progress,total);
                }
            onlineNum.setVisibility(VISIBLE);
        }else if("end".equals(status)){//结束
            liveStatus="已结束";
            setLiveStatusBackgroud(R.drawable.live_status_live_end_icon);
            onlineNum.setVisibility(VISIBLE);
        }

        // This check overrides the visibility set in the branches above. The count shows only when
        // pvShow is true and the status is not "wait". For example, "live" with pvShow false hides
        // the count.
        if(!"wait".equals(status)&&pvShow)
            onlineNum.setVisibility(VISIBLE);
        else
            onlineNum.setVisibility(GONE);

        setLiveStatusText(liveStatus);
    }

    public void setLiveStatusBackgroud(int liveStatus){
        mLiveStatusIv.setImageResource(liveStatus);
    }
    public void setLiveStatusText(String liveStatus){
        mLiveStatusTv.setText(liveStatus);
    }
    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo != null) {
            data = liveRoomInfo;
            // An "anchor" user type shows the avatar and the follow button. Any other type shows
            // the official badge and sets the name from the room info. A null argument is ignored
            // and the previous data is kept.
            if("anchor".equals(data.getCuserType())){
                officialCertification.setVisibility(View.GONE);
                anthorHead.setVisibility(View.VISIBLE);
                focusBtn.setVisibility(View.VISIBLE);

            }else {
                officialCertification.setVisibility(View.VISIBLE);
                anthorHead.setVisibility(View.GONE);
                focusBtn.setVisibility(View.GONE);

                anchorName.setText(liveRoomInfo.getCuserName());

            }
        }
    }

    public void setOnlineNum(int num){
       // The displayed value is num + 1, so num 9 is formatted from 10. The colour span covers
       // only the number, from 0 to spn.length(), and leaves the suffix in the default colour.
       String spn= String.format("%s",NumFormatUtil.formatNum(num+1));
        SpannableString spannableString=new SpannableString(spn+"人观看");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_61F2F7)),0,spn.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        onlineNum.setText(spannableString);
    }
    public void setLikeNum(int likeCount) {
        // likeNum is never looked up in initViews, so it stays null and nothing is shown.
        if (likeNum != null) {
            likeNum.setText(NumFormatUtil.formatNum(likeCount));
        }
    }

    public void setFansInfo(FansInfo fansInfo) {
        // The default head icon is used as the placeholder. fansInfo is dereferenced, so it must
        // not be null.
        ImageBinder.bind(anthorHead, fansInfo.getThumbnail(), R.drawable.base_head_default_icon);
        anchorName.setText(fansInfo.getName());
    }

    /**
     * With valid and attention both true, the followed icon is shown and the button is hidden
     * after 1000ms. With valid true and attention false, the button is hidden at once. With valid
     * false, the add-follow icon is restored and the button's visibility is left unchanged.
     */
    public void updateFocusBtn(boolean valid, boolean attention){
        if(valid){
            if(attention){
                focusBtn.setImageResource(R.drawable.live_addfocus_focused_icon);
                focusBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusBtn.setVisibility(View.GONE);
                    }
                },1000);
            }else {
                focusBtn.setVisibility(View.GONE);
            }
        }else{
            focusBtn.setImageResource(R.drawable.live_addfocus_icon);
        }

    }

    public interface ElementOnclickListener {
        void onClose();
        void focusClick();
    }

    private  ElementOnclickListener elementOnclickListener;

    public void setElementOnclickListener(VerticalLiveRoomHeaderLayout.ElementOnclickListener elementOnclickListener) {
        this.elementOnclickListener = elementOnclickListener;
    }

    public void showLocalAnchor() {
        // Fills the avatar and name from the logged-in user's data obtained through the IUserData
        // service.
        String userHead = IService.getService(IUserData.class).getUserHead();
        ImageBinder.bind(anthorHead,userHead, R.drawable.base_head_default_icon);
        String userName = IService.getService(IUserData.class).getNickName();
        anchorName.setText(userName);
    }

    public void setPvShow(boolean pvShow) {
        this.pvShow = pvShow;
    }
}
