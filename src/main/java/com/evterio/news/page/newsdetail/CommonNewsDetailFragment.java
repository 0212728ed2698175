/*
 * Shows one article's detail page. onCreateView reads the doc id and doc type, shows a loading
 * dialog and asks CommonNewsDetailApi for the detail. commonNewsDetailListener stores the reply in
 * docProperty and calls initTitle, which fills the header views, loads the body into webHeader and
 * passes the same data to the bottom bar, share view, hot comments and recommended list. Click
 * handlers, share and log builders later read docId, docProperty, isMediaNum and mediaId, so they
 * assume the detail has already arrived. Follow state moves through the API callback and then an
 * EventBus FocusEvent, and the web view's height arrives as a WebviewHeightEvent.
 */
package com.evterio.news.page.newsdetail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.TypeConsts;
import com.evterio.base.VoliceSingle;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.event.FocusEvent;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.AppConfig;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.model.MediaNumberPropertyInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;
import com.evterio.base.utils.UtilsTools;
import com.evterio.comment_layout.HotCommentList;
import com.evterio.news.R;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.model.DocDetailsModel;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.FontResizeDialog;
import com.evterio.news.utils.NewsMediaPlayer;
import com.evterio.news.utils.WebViewCacheManager;
import com.evterio.news.widget.DetailShareView;
import com.evterio.ui.floatbutton.DragFloatActionButton;
import com.evterio.news.widget.FontResizeView;
import com.evterio.news.widget.JuBaoListDialog;
import com.evterio.news.widget.NewsBottomBar;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the type label, account avatar, follow button and voice
 * button, and FontResizeView.OnFontChangeListener for levels picked in fontResizeDialog.
 */
public class CommonNewsDetailFragment extends Fragment implements View.OnClickListener, FontResizeView.OnFontChangeListener {

    /**
     * Hidden by default in the layout and shown when the bottom bar's showAnim callback fires, so
     * a like animation has somewhere to play.
     */
    protected FrameLayout baseLikeAnimLayout;

    private TextView viewCount;
    private TextView mediaViewCount;
    private TextView wordType;
    private TextView focus;
    private TextView newsTitle;
    private ImageView companyPic;
    private TextView companyName;
    private TextView time;
    private LinearLayout wordTypeLayout;
    private LinearLayout mediaInfoLayout;
    private RecyclerView recyclerView;
    private HotCommentList mHotComment;
    private DetailShareView mDetailSharView;
    private NewsBottomBar mNewsBottomBar;
    private TextView tvNewsSoucre;
    private TextView tvNewsTime;

    /**
     * Holds the article body; its height is set from WebviewHeightEvent and its text zoom from the
     * saved font level.
     */
    private NewDetailWebView webHeader;
    private FrameLayout webViewContainer;


    private CommonLoadingDialog commonLoadingDialog;

    private String cbId;
    private String cbName;

    private String docId;
    /**
     * Null until a successful detail reply; getInfo, doVoicle and the like callback dereference it
     * without a check.
     */
    private DocDetailsInfo docProperty;
    /**
     * Share image; initTitle prefers the share image and falls back to the plain thumbnail.
     */
    private String thumbnail;

    /**
     * HTML body of the article; it is stripped to plain text for the share description and the
     * spoken text.
     */
    private String srcContent = "";
    private String srcCover = "";
    private CallTitle mCallTitle;
    private boolean isShowRecommend;
    /**
     * Built in initTitle, so sharing or copying before the detail arrives uses null.
     */
    private String shareUrl;
    /**
     * The whole detail reply serialized by fastjson; it is handed to webHeader together with docId
     * rather than the bare HTML body.
     */
    private String jsonBeanToHtml = "";
    /**
     * True when the document's source is 2; it selects the media-number H5 urls and the log type
     * "mthContent".
     */
    private boolean isMediaNum = false;
    /**
     * Account id of the media-number author; empty for ordinary articles, and used as the target
     * of follow calls and FocusEvent matching.
     */
    private String mediaId = "";
    private String productId;
    private String companyId;
    private boolean isFocused;
    private DragFloatActionButton voiceBtn;
    /**
     * Audio url from queryVoice; the voice button is shown only when it is non-empty.
     */
    private String voiceUrl = "";
    private String url;
    private boolean relativeShow;
    private boolean isQueryRelatived = false;
    private CommonNewsDetailAdapter adapter;
    private String mediaName;
    private String articleType;
    private String contentType;
    private String testText = "";
    private FontResizeDialog fontResizeDialog;
    private NewsMediaPlayer newsMediaPlayer;

    /**
     * Follower count from onMediaNumInfo, adjusted by one on each follow or unfollow the user
     * makes.
     */
    private int currentFocusCount;

    private SpeechSynthesizer mTts;

    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("qqqqqq", "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Log.d("qqqqq", "初始化失败,错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };
    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.d("qqqqqqq", "开始播放");
        }

        @Override
        public void onSpeakPaused() {
            Log.d("qqqqqqq", "暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            Log.d("qqqqqqq", "继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            Log.e("MscSpeechLog_", "合成进度onBufferProgress =" + percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            Log.e("MscSpeechLog_", "onSpeakProgress =" + percent);
        }

        @Override
        public void onCompleted(SpeechError error) {
            Log.d("qqqqqqq", "onCompleted播放完成");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                Log.d("qqqqqqq", "session id =" + sid);
            }

            // 当设置SpeechConstant.TTS_DATA_NOTIFY为1时，抛出buf数据
            if (SpeechEvent.EVENT_TTS_BUFFER == eventType) {
                byte[] buf = obj.getByteArray(SpeechEvent.KEY_EVENT_TTS_BUFFER);
                Log.d("qqqqqqq", "EVENT_TTS_BUFFER = " + buf.length);
                appendFile(pcmFile,buf);
            }
        }
    };




    private FrameLayout fl_view;
    private View v_bg;

    /**
     * Only this factory puts the "docId" and "docType" arguments that onCreateView reads, so
     * building the fragment any other way makes getArguments() null there.
     */
    public static CommonNewsDetailFragment newInstance(String docId, String docType) {
        CommonNewsDetailFragment fragment = new CommonNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        bundle.putString("docType", docType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hardware acceleration is turned on for the whole window, which the web view body uses
        // for drawing.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        View view = inflater.inflate(R.layout.news_fragment_commonnew_detail_layout, container, false);
        docId = getArguments().getString("docId");
        articleType = getArguments().getString("docType");
        // The listener must be set before queryContentByDocId runs, or the reply would have
        // nowhere to go.
        commonNewsDetailApi = new CommonNewsDetailApi();
        commonNewsDetailApi.setListener(commonNewsDetailListener);
        commonLoadingDialog = new CommonLoadingDialog(getContext());
        // Views are found first because addListener and the reply callbacks touch them; the
        // request goes out last.
        initViews(view);
        addListener();
        // The dialog is closed by the listener on failure, by initTitle when docProperty is null,
        // or by the web view's load-finish callback.
        commonLoadingDialog.show();
        queryContentByDocId();
        // EventBus throws if the same subscriber registers twice, so the check guards a second
        // onCreateView on the same instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        VoliceSingle.getInstance().initSome(getContext());
        if (mTts == null){
            Log.d("qqqq","mTts = null");

        }else {
            Log.d("qqqq","mTts = have");
        }
        return view;
    }

    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    private String voicer = "xiaoyan";

    private void appendFile(File f, byte[] content) {
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(f, "rw");
            long fileLength = f.length();
            raf.seek(fileLength);
            raf.write(content);
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File pcmFile;
    private void setParam() {
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            mTts.setParameter( SpeechConstant.TTS_DATA_NOTIFY, "1");
            // 设置在线合成发音人
            mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
            //设置合成语速
            mTts.setParameter(SpeechConstant.SPEED, "50");
            //设置合成音调
            mTts.setParameter(SpeechConstant.PITCH, "50");
            //设置合成音量
            mTts.setParameter(SpeechConstant.VOLUME, "50");
        } else {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            // 设置本地合成发音人，本地合成不设置语速、音调、音量
            mTts.setParameter(SpeechConstant.VOICE_NAME,"");
        }
        //设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
        // 设置音频保存路径
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, getContext().getExternalFilesDir("msc").getAbsolutePath() + "/tts.pcm");
    }


    /**
     * Also reused by the share sheet's delete listener to reload the page; the reply always
     * arrives at commonNewsDetailListener.
     */
    private void queryContentByDocId() {
        commonNewsDetailApi.getDocDetails(docId);
    }

    /**
     * Set once the page-view log has been sent.
     */
    private boolean isPvLog = false;
    /**
     * Doc ids of the recommended rows, kept in the same order as showModels, with a "1" in the
     * header row's place.
     */
    private List<String> contentIds = new ArrayList<>();
    private List<CommonDetailShowModel> showModels = new ArrayList<>();

    /**
     * Besides restyling the button, it writes the state into FocusStateChageUtil and marks it
     * changed, so other screens reading that util see the latest follow state.
     */
    private void updateFocusBtn(boolean isFocus) {
        this.isFocused = isFocus;
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocus);
        if (isFocus) {
            this.focus.setText("已关注");
            this.focus.setTextColor(this.getActivity().getResources().getColor(R.color.color_666666));
            this.focus.setBackgroundResource(R.drawable.news_focus_btn_selected_bg);
        } else {
            this.focus.setText("关注");
            this.focus.setTextColor(this.getActivity().getResources().getColor(R.color.white));
            this.focus.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Level 1 is the default when none was saved; onFontChange stores later picks under the
        // same key.
        int textZoom = SpManager.getInstance().get("txqc_commoninfo_textsize", 1);
        resizeFont(textZoom);
        // Runs on each resume, so the comment count picks up comments posted on another screen.
        mNewsBottomBar.getCommentSizeTaskNew();
    }

    /**
     * Central fill step after a successful reply. It sets counts, visibility, title and author
     * block, then builds the H5, share and bottom-bar data, and finally sends the page-view log.
     */
    private void initTitle() {
        // Failure path: the placeholder and dialog are cleared so the user is not left on the
        // loading screen.
        if (docProperty == null) {
            v_bg.setVisibility(View.GONE);
            commonLoadingDialog.dismiss();
            return;
        }
        viewCount.setText("阅读 " + docProperty.getPv());

        // If the share image is null, thumbnail keeps its earlier value; the next check then
        // replaces any null or empty value with the document thumbnail.
        if (docProperty.getShareImage() != null) {
            thumbnail = docProperty.getShareImage();
        }

        if(thumbnail == null || thumbnail.length() < 1){
            thumbnail = docProperty.getThumbnail();
        }

        if (docProperty.isShowPv()) {
            viewCount.setVisibility(View.VISIBLE);
            mediaViewCount.setVisibility(View.VISIBLE);
        } else {
            viewCount.setVisibility(View.GONE);
            mediaViewCount.setVisibility(View.GONE);
        }
        if(docProperty.isShowPublishTime()){
            tvNewsTime.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
        }else {
            tvNewsTime.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }


        if (mCallTitle != null && docProperty.getColumnName() != null) {
            mCallTitle.getTitle(docProperty.getColumnName());
        }
        // Recommendations show unless "WG_IS_SHOW_REM" was saved as false.
        isShowRecommend = SpManager.getInstance().get("WG_IS_SHOW_REM", true);

        // The voice button stays hidden for documents without voice; otherwise queryVoice decides
        // after its reply.
        if (!docProperty.isHasVoice()) {
            voiceBtn.setVisibility(View.GONE);
        } else {
            queryVoice();
        }

        // docId is replaced with the server's id before urls and logs are built from it.
        docId = docProperty.getDocId();
        srcContent = docProperty.getHtmlContent();
        srcCover = docProperty.getThumbnail();
        newsTitle.setText(docProperty.getTitle());
        // Source 2 marks a media-number article, which shows the account block instead of the type
        // label.
        isMediaNum = docProperty.getSource() == 2 ? true : false;

        if (isMediaNum) {
            wordTypeLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);
            companyPic.setVisibility(View.VISIBLE);
            // A publish time of 0 or less hides this time view; tvNewsTime below is formatted
            // regardless.
            if(docProperty.getPublishTime()>0){
                time.setVisibility(View.VISIBLE);
                time.setText(getStrTime(docProperty.getPublishTime()));
            }else {
                time.setVisibility(View.GONE);
            }
            setMediaNumData(docProperty.getMediaNumberProperty());
        } else {

            wordTypeLayout.setVisibility(View.VISIBLE);
            mediaInfoLayout.setVisibility(View.GONE);
            companyPic.setVisibility(View.GONE);

        }
        // The author line is hidden when the author is null or empty.
        String source = docProperty.getAuthor();
        if(TextUtils.isEmpty(source)){
            tvNewsSoucre.setVisibility(View.GONE);
        }else {
            tvNewsSoucre.setVisibility(View.VISIBLE);
            tvNewsSoucre.setText(""+source);
        }
        tvNewsTime.setText(getStrTime(docProperty.getPublishTime()));
        mediaViewCount.setText(""+docProperty.getPv()+"");
        // The list is filled only when recommendations are enabled and the reply carries at least
        // one.
        if (isShowRecommend && docProperty.getRecommendDocDtos() != null && docProperty.getRecommendDocDtos().size() > 0) {
            handleSuccess(docProperty.getRecommendDocDtos());
        }
        // Example: docId "42" gives the single-detail H5 base + "42&isNew=yes".
        if (!isMediaNum) {
            url = CommonApi.getSingleDetailH5Url() + docId + "&isNew=yes";
        } else {
            url = CommonApi.getSingleMNDetailH5Url() + docId + "&isNew=yes";
        }

        // The loading dialog stays up until this load finishes.
        webHeader.loadData(jsonBeanToHtml,docId);
        // On finish the placeholder is hidden and the content fades in over 600 ms, with alpha
        // going 0, 0.5, 1.
        webHeader.setOnLoadFinishListener(new NewDetailWebView.OnLoadFinishListener() {
            @Override
            public void onFinish() {
                commonLoadingDialog.dismiss();
                v_bg.setVisibility(View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat
                        (fl_view, "alpha", 0F, 0.5F, 1F);
                animator.setDuration(600);
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }



                });

            }
        });
        // Example: docId "42" gives the news-details H5 base + "42&isNew=yes&downloadTips=true";
        // the base depends on isMediaNum.
        shareUrl = CommonApi.getNewsDetailsH5Url(isMediaNum) + docId + "&isNew=yes&downloadTips=true";

        mNewsBottomBar.setData(docProperty);
        mNewsBottomBar.setIsComment(docProperty.isAllowComment());
        mNewsBottomBar.setDocId(docProperty.getDocId(),"article");
        mNewsBottomBar.setDocType(articleType);
        // getChildFragmentManager throws when the fragment is not attached, and the reply can
        // arrive after detaching.
        if(isAdded()){
            mNewsBottomBar.setFragmentManager(getChildFragmentManager());
        }
        mNewsBottomBar.setShareUrl(shareUrl);
        // The description is the body with HTML removed.
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumbnail;
        info.title = newsTitle.getText().toString();
        info.description = UtilsTools.Html2Text(srcContent);
        info.pathUrl = shareUrl;
        mDetailSharView.setShareInfo(getActivity(), info);
        mDetailSharView.setDocData(docProperty,Utility.strToInt(articleType));
        mHotComment.setData(docProperty,"article");
        mHotComment.setShareUrl(shareUrl);
        // Sent last because getInfo reads the title text, mediaId and mediaName that the steps
        // above fill in.
        pvUploadLog();
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone; for
     * example 0 gives "1970-01-01 00:00" on a UTC device.
     */
    private String getStrTime(long cc_time) {
        long time = cc_time;
        String re_StrTime = null;
        Date d1 = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm");
        re_StrTime = sdf.format(d1);
        return re_StrTime;
    }

    /**
     * NO_ARTICLE_TYPE is an extra list row appended after the current rows; it has no callers in this
     * class.
     */
    private void addNoReleaseContent(boolean isSeeShow) {
        CommonDetailShowModel showModel = new CommonDetailShowModel();
        showModel.setType(CommonDetailShowModel.NO_ARTICLE_TYPE);
        showModels.add(showModel);
        adapter.setSeeShow(isSeeShow);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null property leaves the page as it is. Otherwise it switches to the account layout,
     * points url at the media-number H5 page and records the account id and name.
     */
    private void setMediaNumData(MediaNumberPropertyInfo mediaNumberProperty) {
        if (mediaNumberProperty != null) {
            wordTypeLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);
            url = CommonApi.getSingleMNDetailH5Url() + docId + "&isNew=yes";
            isMediaNum = true;
            mediaId = mediaNumberProperty.getUserId();
            // The follow button is hidden when the reader is the author.
            if (IService.getService(IUserData.class).getUserId().equals(mediaId)) {
                focus.setVisibility(View.GONE);
            } else {

                focus.setVisibility(View.VISIBLE);
                updateFocusBtn(mediaNumberProperty.isIsAttention());
            }
            mediaName = mediaNumberProperty.getName();
            companyName.setText(mediaName);
            ImageBinder.bind(companyPic, mediaNumberProperty.getThumbnail(), R.drawable.default_img);
        }
    }

    /**
     * Posts {"docid": docId} as JSON to the broadcast endpoint to get the audio url for this
     * document.
     */
    private void queryVoice() {
        String url = Api.broadcastContent();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("docid", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // The button shows only when code is 0 and data.url is non-empty. If data is
                // absent, voiceUrl keeps its earlier value, which is empty on first use.
                if (object != null && object.getInteger("code") == 0) {
                    if (object.containsKey("data") && object.getJSONObject("data") != null) {
                        voiceUrl = object.getJSONObject("data").getString("url");
                    }
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        voiceBtn.setVisibility(View.VISIBLE);
                    } else {
                        voiceBtn.setVisibility(View.GONE);
                    }
                } else {
                    voiceBtn.setVisibility(View.GONE);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                voiceBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run after initViews, because each step wires a view found there.
     */
    private void addListener() {

        if (fontResizeDialog == null) {
            // Created once; this fragment is its font listener, so picks land in onFontChange.
            fontResizeDialog = new FontResizeDialog(getContext(), this);
        }
        wordType.setOnClickListener(this);
        companyPic.setOnClickListener(this);
        focus.setOnClickListener(this);
        // The player is obtained per activity, and its play/pause reports only swap the voice
        // button's icon.
        newsMediaPlayer = NewsMediaPlayer.getMediaPlayer(getActivity());
        newsMediaPlayer.setPlayerListener(new NewsMediaPlayer.PlayerListener() {
            @Override
            public void onPlayOrPause(boolean isPlay) {
                playBtn(isPlay);
            }
        });


        // setCallback is overloaded: this one takes the show-animation callback and the next takes
        // the like and comment callback, so both stay set.
        mNewsBottomBar.setCallback(new NewsBottomBar.BottomCallback() {
            @Override
            public void showAnim(String docType) {
                baseLikeAnimLayout.setVisibility(View.VISIBLE);
            }
        });
        // Keeps the bottom bar and the share view in step: a like here updates the share view, and
        // a new comment reloads the hot list and the bar's count.
        mNewsBottomBar.setCallback(new NewsBottomBar.BottomLikeCallback() {
            @Override
            public void onLikeBack(boolean isLike, int likeNum) {
                if (docProperty != null) {
                    docProperty.setLike(likeNum);
                }
                if (mDetailSharView != null) {
                    mDetailSharView.setLikeNum(isLike, likeNum);
                }
            }

            @Override
            public void onCommentBack(boolean isLike) {
                mHotComment.queryCommentList(new HotCommentList.HotCommentBack() {
                    @Override
                    public void onCommentNum(int num) {
                        mNewsBottomBar.updateCommentSize(num);
                    }
                });

            }
        });
        // A tap on a share platform is logged, and a finished share adds one to the share count.
        mDetailSharView.setCallBack(new DetailShareView.ShareCallBack() {
            @Override
            public void onItemClick(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform) {
                addShareCount();
            }
        });
        // Only a new like is pushed to the bottom bar; an unlike in the share view is not
        // mirrored.
        mDetailSharView.setLikeCallBack(new DetailShareView.LikeCallBack() {
            @Override
            public void addLike(boolean isLike, int likeNum) {
                if (isLike) {
                    docProperty.setLike(likeNum);
                    mNewsBottomBar.updateLikeStatus(isLike,likeNum);
                }
            }
        });
    }


    /**
     * Finds every view, sets up the vertical recommended list with an empty adapter, and gives the
     * voice button its idle icon and click handler.
     */
    private void initViews(View view) {
        v_bg = view.findViewById(R.id.v_bg);
        fl_view = view.findViewById(R.id.fl_view);
        webHeader = view.findViewById(R.id.webHeader);
        // This id belongs to the base module's R class, not this module's.
        baseLikeAnimLayout = view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        companyPic = view.findViewById(R.id.companyPic);

        newsTitle = view.findViewById(R.id.newsTitle);
        companyName = view.findViewById(R.id.companyName);
        time = view.findViewById(R.id.time);
        mediaViewCount = view.findViewById(R.id.media_viewCount);
        focus = view.findViewById(R.id.focus);
        mediaInfoLayout = view.findViewById(R.id.mediaInfoLayout);
        wordTypeLayout = view.findViewById(R.id.wordTypeLayout);
        viewCount = view.findViewById(R.id.viewCount);
        wordType = view.findViewById(R.id.wordType);
        tvNewsSoucre = view.findViewById(R.id.tv_media_source);
        tvNewsTime = view.findViewById(R.id.tv_news_time);

        webViewContainer = view.findViewById(R.id.webViewContainer);

        mDetailSharView = view.findViewById(R.id.detailShareView);
        mHotComment = view.findViewById(R.id.hotComment);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CommonNewsDetailAdapter();
        recyclerView.setAdapter(adapter);
        mNewsBottomBar = view.findViewById(R.id.news_bottom_bar);

        voiceBtn = view.findViewById(R.id.voiceBtn);
        voiceBtn.setImageResource(R.drawable.news_audio_icon);
        voiceBtn.setOnClickListener(this);
        mHotComment.setFragmentManager(getChildFragmentManager());
    }

    /**
     * The follow branch needs a logged-in user; otherwise it opens login and sends no request.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wordType) {
            String url = CommonApi.getWorkMarkH5Url() + this.cbId;
            WebViewActivity.launch(view.getContext(), url, cbName, thumbnail);
        } else if (id == R.id.companyPic) {
            Bundle bundle = new Bundle();
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
        } else if (id == R.id.focus) {
            // The refresh flag is raised before the request so lists elsewhere reload their items.
            if (IService.getService(IUserData.class).isLogined()) {
                FocusChangeApi.getInstance().setRefreshItem(true);
                // isFocused selects the call: already following sends cancelFocus, otherwise
                // addFocus. The result comes back through focusStatus.
                if(isFocused){
                commonNewsDetailApi.cancelFocus(mediaId);}
                else {
                commonNewsDetailApi.addFocus(mediaId);}
            }else {
                Router.launchLoginActivity(view.getContext());
            }
        } else if (id == R.id.voiceBtn) {
            // While audio is playing a tap calls playOrPause; otherwise it starts voiceUrl from
            // scratch.
            if (newsMediaPlayer.isPlay) {
                newsMediaPlayer.playOrPause();
            } else {
                newsMediaPlayer.player(voiceUrl);
            }
        }
    }

    /**
     * Shows an animated icon while playing and the still icon when paused or stopped.
     */
    private void playBtn(boolean isPlay) {
        if(isPlay){

            ImageBinder.bindLocalGif(voiceBtn, R.drawable.news_audio_play_gif, 0);
        }else {
            voiceBtn.setImageResource(R.drawable.news_audio_icon);
        }
    }

    /**
     * Spoken text is the title, a "。" separator, then the body without HTML; docProperty must
     * already be loaded.
     */
    public void doVoicle(){
        VoliceSingle.getInstance().doVoicle(getContext(),docProperty.getTitle() +"。"+ UtilsTools.Html2Text(srcContent),srcCover,docId);
    }

    /**
     * Registers the share sheet's callbacks for share result, copy, text size, report, complaint
     * and delete, then opens the sheet. The view's context is cast to Activity, so it must be an
     * Activity context.
     */
    public void doShare(View view) {
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumbnail;
        info.title = newsTitle.getText().toString();
        info.description = UtilsTools.Html2Text(srcContent);
        info.pathUrl = shareUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getActivity(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).onTextChangeShow(new IShare.OnTextChangeListener() {

            @Override
            public void onShow(View view) {
                fontResizeDialog.show();
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                ActivityCollector.finishOtherActivity(getActivity());
            }
        });
        IService.getService(IShare.class).addJuBaoListener(new IShare.IJuBaoListener() {

            @Override
            public void jubao() {
                JuBaoListDialog.showJuBaoDialog(getContext(), new JuBaoListDialog.JuBaoSuccessListener() {
                    @Override
                    public void jubaoSuccess(String reason) {
                        if (docId != null) {
                            IService.getService(IInteract.class).jubao(docId, reason, null);
                        }
                    }
                });
            }
        });
        IService.getService(IShare.class).addDeleteListener(new IShare.IDeleteListener() {
            @Override
            public void onDelete() {
                queryContentByDocId();
            }
        });

        IService.getService(IShare.class).share((Activity) view.getContext(), info);
    }

    /**
     * Builds the statistics record shared by page-view, share and follow logs; as a side effect it
     * sets contentType to "official" or "normal".
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = docId;
        if(isMediaNum){
            contentType = "official";
        }else {
            contentType = "normal";
        }
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = OnAirConsts.COMPANY_ID;
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_ARTICLE);
        info.title = newsTitle.getText().toString();
        info.type = isMediaNum ? "mthContent" : "content";
        info.pageId = "article";
        // docUserId is empty for articles without a media-number author id.
        if(docProperty.getMediaNumberProperty() != null && docProperty.getMediaNumberProperty().getUserId()!=null){
            info.docUserId = docProperty.getMediaNumberProperty().getUserId();
        }else {
            info.docUserId = "";
            Log.d("qqqq","getMediaNumberProperty id=null");
        }
        info.source = contentType;
        info.userName = mediaName;
        info.beAttentionCompanyId = OnAirConsts.COMPANY_ID;
        info.beAttentionFansId = mediaId;
        return info;
    }

    /**
     * The callback result is ignored; only the flag records that the log was sent.
     */
    private void pvUploadLog() {
        isPvLog = true;
        IService.getService(ILog.class).addActionLogByPv(getInfo(), new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean isSuccess) {
            }
        });
    }

    /**
     * Same record as getInfo with the share channel of the chosen platform added.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void attentionUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(info);
    }

    /**
     * Adds one to this document's share count through the interact service.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    private CommonNewsDetailApi commonNewsDetailApi;

    /**
     * Row layout: one TITLE_TYPE header row with a placeholder id "1" in contentIds, then one ARTICLE_TYPE row
     * per recommended article, so contentIds lines up with showModels by position. Calling this
     * twice appends a second header block.
     */
    private void handleSuccess(List<ColumnDocData> list) {
        recyclerView.setVisibility(View.VISIBLE);
        CommonDetailShowModel showModel = new CommonDetailShowModel();
        showModel.setType(CommonDetailShowModel.TITLE_TYPE);
        showModels.add(showModel);
        contentIds.add("1");
        adapter.setSeeShow(true);
        for (ColumnDocData article : list) {
            contentIds.add(article.getDocId());
            CommonDetailShowModel model = new CommonDetailShowModel();
            model.setType(CommonDetailShowModel.ARTICLE_TYPE);
            model.setArticleInfo(article);
            showModels.add(model);
        }
        adapter.setShowModels(showModels);
        adapter.notifyDataSetChanged();

    }

    /**
     * Receives every CommonNewsDetailApi reply: detail, account info, follow result and follow
     * failures.
     */
    private CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(DocDetailsModel doc) {
            // Serialized before the checks, so even a failed reply is stored; it reaches the web
            // view only through initTitle.
            jsonBeanToHtml = JSON.toJSONString(doc);
            if(doc != null && doc.getCode() == 0 && doc.getData() != null){
                docProperty = doc.getData();
                // The doc type from the arguments is parsed to an int and kept as a string, so the
                // bottom bar and share view see the type the page was opened with.
                docProperty.setDocType(Utility.strToInt(articleType));
                docProperty.setArticleType(articleType);
                initTitle();
            }else {
                v_bg.setVisibility(View.GONE);
                commonLoadingDialog.dismiss();
            }


        }

        @Override
        public void onMediaNumInfo(String msg) {
            // Refreshes the account name, avatar and follower count from the account-detail reply;
            // a non-zero code leaves them as they are.
            MediaNumberDetailResult response = JSON.parseObject(msg, MediaNumberDetailResult.class);
            if (response != null && response.getCode() == 0) {
                companyName.setText(response.getData().getColorfulCloudName());
                currentFocusCount = response.getData().getVolumeOfFollowed();
                ImageBinder.bind(companyPic, response.getData().getThumbnail(), R.drawable.default_img);
            }
        }

        // The state is broadcast on EventBus with this page's account, so other open detail pages
        // of the same account update too; this fragment also receives its own event and updates
        // the button again. The follower count only changes for user taps and never drops below 0.
        @Override
        public void focusStatus(boolean fromUser, boolean isFocus) {
            isFocused = isFocus;
            EventBus.getDefault().post(new FocusEvent(isFocus, mediaId));
            updateFocusBtn(isFocus);
            if(fromUser) {
                if (isFocused) {
                    currentFocusCount++;
                    attentionUploadLog();
                } else {
                    if (currentFocusCount > 0) {
                        currentFocusCount--;
                    }
                }
            }
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so no more FocusEvent or WebviewHeightEvent
        // reaches a destroyed page.
        EventBus.getDefault().unregister(this);
        // The player map holds the activity weakly, so the listener is dropped here or the player
        // would keep this page and its activity alive.
        newsMediaPlayer.setPlayerListener(null);
        WebViewCacheManager.getInstance().prepareNewWebView();
        // webHeader is destroyed last, after the cache manager call.
        webHeader.destroy();
    }

    @Override
    public void onPause() {
        // Besides stopping audio, isPlay is cleared so the next voice tap starts playback instead
        // of toggling.
        super.onPause();
        newsMediaPlayer.stopPlay();
        newsMediaPlayer.isPlay = false;
    }

    /**
     * Last level applied by onFontChange; starting at -1 means the first pick is always applied.
     */
    int lastLevel = -1;

    /**
     * Saves the level and maps it through AppConfig.zoomSize to the web view's text zoom
     * percentage; the level must be a valid key of that table.
     */
    public void resizeFont(int level) {
        SpManager.getInstance().set("txqc_commoninfo_textsize",level);
        int zoom = AppConfig.zoomSize.get(level);
        webHeader.setTextZoom(zoom);
    }

    /**
     * The event height is in dp and is scaled by the screen density, for example 500 at density
     * 2.0 gives 1000 px. Other documents' events are ignored, and webHeader's parent must be a
     * LinearLayout for the cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent webviewHeightEvent) {
        if (docId.equals(webviewHeightEvent.docId)) {
            Log.d("qqqq", "重置WEBVIEW");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webHeader.getLayoutParams();
            params.height = (int) (webviewHeightEvent.height * getResources().getDisplayMetrics().density);
            webHeader.setLayoutParams(params);
        }

    }

    /**
     * An event with a null media id updates every open page; otherwise only pages of that account
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocus(FocusEvent event) {
        if (event.getMediaId() == null || TextUtils.equals(mediaId, event.getMediaId())) {
            updateFocusBtn(event.isFocus());
        }
    }


    /**
     * Set it before the detail arrives, because initTitle sends the column name only once.
     */
    public void setCallTitle(CallTitle callTitle) {
        this.mCallTitle = callTitle;
    }

    @Override
    public void onFontChange(int fontLevel) {
        if (fontLevel == lastLevel) return;
        lastLevel = fontLevel;
        resizeFont(fontLevel);
        if (fontLevel == 0) {
            RippleApi.getInstance().setCurrentFontSize(TypeConsts.FONT_SMALLEST);
            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_SMALLEST);
        } else if (fontLevel == 1) {
            RippleApi.getInstance().setCurrentFontSize(TypeConsts.FONT_MIDDLE);
            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
        } else if (fontLevel == 2) {
            RippleApi.getInstance().setCurrentFontSize(TypeConsts.FONT_BIT);
            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_BIT);
        } else if (fontLevel == 3) {
            RippleApi.getInstance().setCurrentFontSize(TypeConsts.FONT_BIGIST);
            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_BIGIST);
        }
    }


    /**
     * Runs only when the host activity handles orientation changes itself; otherwise the activity
     * is recreated and this is not called.
     */
    @Override

    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Portrait clears full screen and forces it off; landscape does the opposite.
        switch (newConfig.orientation){

            case Configuration.ORIENTATION_PORTRAIT:

                getActivity().getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);//non-full screen mode

                getActivity().getWindow().addFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:

                getActivity().getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//full screen mode

                getActivity().getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;

        }

    }





    /**
     * Lets the host receive the article's column name, for example to show it as a toolbar title.
     */
    public interface CallTitle {
        void getTitle(String title);
    }
}
