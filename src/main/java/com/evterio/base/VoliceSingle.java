/*
 * Reads a text aloud through the speech synthesizer in chunks and shows a draggable floating
 * window with a cover image, a circular progress ring, a play/pause button and a close button.
 * doVoicle splits the text and starts the first chunk. Each onCompleted callback advances
 * currentPlayPos and calls generateVolice for the next chunk. Once the chunks run out, it removes
 * the window and destroys the synthesizer. All state lives in one lazily built instance shared by
 * every caller. initSome must have run, and its init listener must have reported success, before
 * doVoicle does anything, because doVoicle returns at once while canPlay is false.
 */
package com.evterio.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.imageShower.IdentityImageView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoliceSingle {

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final VoliceSingle instance = new VoliceSingle();
    }

    private VoliceSingle() {
    }

    public static VoliceSingle getInstance() {
        return VoliceSingle.SingletonHolder.instance;
    }
    private Context mContext;
    private String mIvCover;
    private Activity mActivity;

    /**
     * Maximum characters per synthesized chunk; doVoicle cuts longer texts into pieces of this
     * length.
     */
    private int subNum = 600;

    private SpeechSynthesizer mTts;

    private File pcmFile;
    /**
     * Chooses the branch in setParam: "cloud" gets the cloud settings and any other value gets the
     * local ones.
     */
    private String mEngineType = "cloud";
    private String voicer = "xiaoyan";
    /**
     * Written only by mTtsInitListener; while false, doVoicle ignores every request.
     */
    private boolean canPlay = false;
    /**
     * Set by creatFloat so doVoicle knows a window from an earlier document must be dismissed
     * before starting a new one.
     */
    private boolean isCreatFloat = false;
    private String[] voliceTextArray;
    private boolean isManyVolice = false;
    /**
     * Number of chunks in voliceTextArray; onSpeakProgress divides the 360-degree ring among them.
     */
    private int voliceMang = 1;
    private VoliceCallBack mVoliceCallBack;
    /**
     * Index of the chunk being spoken; onCompleted advances it and generateVolice compares it with
     * the array length.
     */
    private int currentPlayPos = 0;
    private boolean isPlayIng = false;
    /**
     * Id of the document being read; set to empty when reading ends or the window is closed, so
     * doVoicle and isCurrentPlay then treat any id as new.
     */
    private String mDocId;
    /**
     * True from doVoicle until the first chunk starts, so the loading dialog is shown and
     * dismissed once per document, not per chunk.
     */
    private boolean isFirstPlay = false;
    private PlayService playService;
    private OnPermissionResult mOnPermissionResult;
    /**
     * Progress ring inside the floating window; assigned by initView once the window layout
     * exists.
     */
    private IdentityImageView identityImageViewProgress;
    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("qqqqqq", "InitListener init() code = " + code);
            // A nonzero code means the engine failed to start, so canPlay stays false and doVoicle
            // returns without speaking.
            if (code != 0) {
                Log.d("qqqqq", "初始化失败,错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
                canPlay = false;
            } else {
                canPlay = true;
            }
        }
    };

    /**
     * Receives playback state: playIngVolice on begin and resume, pauseIngVolice on pause, and
     * closePlayVolice followed by noPlayVolice when reading ends or the window is closed.
     */
    public interface VoliceCallBack {
        public void playIngVolice();

        public void pauseIngVolice();

        public void closePlayVolice();

        public void noPlayVolice();
    }

    public void setVoliceCallBack(VoliceCallBack voliceCallBack) {
        mVoliceCallBack = voliceCallBack;
    }


    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            // Only the first chunk of a document dismisses the loading dialog that generateVolice
            // showed; later chunks start without one.
            if (isFirstPlay) {
                isFirstPlay = false;
                commonLoadingDialog.dismiss();
            }
            // Calls the music service's playPause as speech begins; playService comes from
            // initSome.
            playService.playPause();
            Log.d("qqqqqqq", "开始播放");
            if (mVoliceCallBack != null) {
                mVoliceCallBack.playIngVolice();
            }
            // Runs at the start of every chunk, not only the first, and sets isCreatFloat.
            creatFloat();
            isPlayIng = true;
            changePlayStatus(isPlayIng);
        }

        @Override
        public void onSpeakPaused() {
            Log.d("qqqqqqq", "暂停播放");
            if (mVoliceCallBack != null) {
                mVoliceCallBack.pauseIngVolice();
            }
            isPlayIng = false;
            changePlayStatus(isPlayIng);
        }

        @Override
        public void onSpeakResumed() {
            Log.d("qqqqqqq", "继续播放");
            // On resume, the music service gets playStop rather than the playPause used in
            // onSpeakBegin.
            playService.playStop();
            isPlayIng = true;
            changePlayStatus(isPlayIng);
            if (mVoliceCallBack != null) {
                mVoliceCallBack.playIngVolice();
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            Log.e("MscSpeechLog_", "合成进度onBufferProgress =" + percent);

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度，按全部分段换算为 0~360 度的进度角
            double newPercent = (3.6/ voliceMang)*(percent+1);
            double segmentDegrees = (3.6/ voliceMang)*100;
            double progressDegrees = newPercent+ (segmentDegrees*currentPlayPos);
            int cenPerNew = (int) Math.ceil(progressDegrees);
            identityImageViewProgress.setProgress(cenPerNew);
        }

        @Override
        public void onCompleted(SpeechError error) {

            Log.d("qqqqqqq", "onCompleted播放完成");

            // Moves to the next chunk whether or not error is set; generateVolice ends the session
            // once the index passes the last chunk.
            currentPlayPos++;
            generateVolice();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                String sid = obj.getString("session_id");
                Log.d("qqqqqqq", "session id =" + sid);
            }

            // 当设置 tts_data_notify 为1时，抛出buf数据
            if (SpeechEvent.EVENT_TTS_BUFFER == eventType) {
                // These buffers arrive because setParam turns on tts_data_notify for the cloud
                // engine; each one is appended to the pcm file that generateVolice reset before
                // this chunk.
                byte[] buf = obj.getByteArray("buffer");
                Log.d("qqqqqqq", "EVENT_TTS_BUFFER = " + buf.length);
                appendFile(pcmFile, buf);
            }
        }
    };

    /**
     * Registers the app id and creates the synthesizer only when none exists, including after
     * closeVolice has nulled it; canPlay is set later, when mTtsInitListener fires.
     */
    public void initSome(Context context) {
        this.mContext = context;
        // 初始化合成对象
        if (mTts == null) {
            SpeechUtility.createUtility(mContext, "appid=" + OnAirConsts.VOLICE_ID);
            mTts = SpeechSynthesizer.createSynthesizer(mContext.getApplicationContext(), mTtsInitListener);
        }
        if (playService == null) {
            playService = RippleApi.getInstance().getPlayService();
        }
    }

    /**
     * True only when both ids are non-empty and equal, playback is marked active and the
     * synthesizer exists; after the last chunk mDocId is empty, so this returns false for every
     * id.
     */
    public boolean isCurrentPlay(String mdocId) {
        boolean isCurrentPlaying = false;
        if (mDocId != null && mDocId.length() > 0
                && mdocId != null && mdocId.length() > 0) {
            if (mDocId.equals(mdocId)) {
                if (isPlayIng && mTts != null) {
                    return true;
                }
            }
        }
        return isCurrentPlaying;
    }

    /**
     * Sets passivePause so setVoliceResume resumes only a pause that was made through this method.
     */
    public void setVolicePause() {
        if (mTts != null) {
            mTts.pauseSpeaking();
        }
        isPlayIng = false;
        passivePause = true;
    }

    private boolean passivePause = false;

    private void setVoliceResume() {
        // Resumes only when the pause came from setVolicePause and playback is still stopped;
        // clearing the flag makes a second call do nothing.
        if (passivePause && !isPlayIng) {
            if (mTts != null && mDocId != null) {
                passivePause = false;
                if (mTts != null) {
                    mTts.resumeSpeaking();
                }
                isPlayIng = true;
            }
        }
    }

    /**
     * Passing the id of the document already loaded toggles between pause and resume. Any other id
     * starts that text again from its first chunk. Null or empty text still stores the id and
     * cover but starts no speech.
     */
    public void doVoicle(Context context, String volice, String ivCover, String docId) {
        if (!canPlay) {
            return;
        }
        if (mDocId != null && mDocId.length() > 0 && mDocId.equals(docId)) {
            if (mTts != null) {
                if (isPlayIng) {
                    mTts.pauseSpeaking();
                    isPlayIng = false;
                    return;
                }
                if (!isPlayIng) {
                    mTts.resumeSpeaking();
                    isPlayIng = true;
                    return;
                }
            }
        }
        initSome(context);
        mDocId = docId;
        mIvCover = ivCover;
        mContext = context;
        isFirstPlay = true;
        // One loading dialog per document; generateVolice shows it and onSpeakBegin dismisses it.
        commonLoadingDialog = new CommonLoadingDialog(mContext);
        if (volice != null && volice.length() > 0) {
            if (volice.length() > subNum) {
                isManyVolice = true;
                // Example: 1500 characters gives ceil(1500 / 600.0) = 3 chunks, covering 0–600,
                // 600–1200 and 1200–1500; the division is done in double so the last partial chunk
                // is counted.
                voliceMang = (int) Math.ceil(volice.length() / (double) subNum);
                voliceTextArray = new String[voliceMang];
                for (int i = 0; i < voliceMang; i++) {
                    // Math.min clips the last chunk's end to the text length so substring stays in
                    // range.
                    voliceTextArray[i] = volice.substring(i * subNum, Math.min(subNum * (i + 1), volice.length()));
                }
            } else {
                isManyVolice = false;
                voliceMang = 1;
                voliceTextArray = new String[voliceMang];
                voliceTextArray[0] = volice;
            }
            Log.d("qqqqqq", "生成了多少段==" + voliceMang);
            Log.d("qqqqqq", "生成了多少段==" + voliceTextArray.toString());
            // Removes the window left from an earlier document before the new one is built in
            // onSpeakBegin.
            if (isCreatFloat) {
                EasyFloat.dismiss(FLOAT_TAG, false);
            }
            currentPlayPos = 0;
            // Reading starts at chunk 0; later chunks follow only through onCompleted, so chunks
            // play strictly in order.
            generateVolice();
        }
    }


    private CommonLoadingDialog commonLoadingDialog;

    /**
     * Speaks voliceTextArray[currentPlayPos] while a chunk remains; otherwise ends the whole
     * session.
     */
    private void generateVolice() {
        if (currentPlayPos < voliceTextArray.length) {
            if (isFirstPlay) {
                commonLoadingDialog.setMessage("正在准备数据");
                commonLoadingDialog.show();
            }
            //每次合成前都需要删除旧的 pcm 文件
            pcmFile = new File(mContext.getExternalCacheDir().getAbsolutePath(), "tts_pcmFile.pcm");
            pcmFile.delete();
            setParam();
            int code = 0;
            if (mTts != null) {
                code = mTts.startSpeaking(voliceTextArray[currentPlayPos], mTtsListener);
            }
            // A nonzero start code is only logged; the chunk index is not advanced here.
            if (code != 0) {
                Log.d("qqqqqq", "语音合成失败,错误码: " + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        } else {
            // Past the last chunk, the session state is reset and the window dropped. Listeners
            // hear close then noPlay. The synthesizer is destroyed, so initSome must create it
            // again.
            isPlayIng = false;
            changePlayStatus(isPlayIng);
            isCreatFloat = false;
            mDocId = "";
            EasyFloat.dismiss(FLOAT_TAG);
            if (mVoliceCallBack != null) {
                mVoliceCallBack.closePlayVolice();
            }
            closeVolice();
            if (mVoliceCallBack != null) {
                mVoliceCallBack.noPlayVolice();
            }
        }
    }

    private ConstraintLayout mConstraintLayout;
    private ImageView iv_close;

    /**
     * Slides the close button in if hidden and posts a hide 3000 ms later; each call posts its own
     * hide, so quick repeated taps each schedule one.
     */
    private void setFloatHideClose() {
        if (iv_close.getVisibility() == View.GONE) {
            TransitionManager.beginDelayedTransition(mConstraintLayout, new Slide());
            iv_close.setVisibility(View.VISIBLE);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(mConstraintLayout, new Slide());
                iv_close.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        if (mTts != null) {
            // setParam runs before every chunk; clearing the parameters first makes each
            // startSpeaking get the same configuration.
            mTts.setParameter("params", null);
            // 根据合成引擎设置相应参数
            if (mEngineType.equals("cloud")) {
                mTts.setParameter("engine_type", "cloud");
                // 开启合成音频数据回调
                mTts.setParameter("tts_data_notify", "1");
                //设置合成语音名称
                mTts.setParameter("voice_name", voicer);
                //设置合成语速
                mTts.setParameter("speed", "50");
                //设置合成音调
                mTts.setParameter("pitch", "50");
                //设置合成音量
                mTts.setParameter("volume", "50");
            } else {
                mTts.setParameter("engine_type", "local");
                // 设置本地合成发音人为空
                mTts.setParameter("voice_name", "");
            }
            //设置播放器音频流类型
            mTts.setParameter("stream_type", "3");
            // 设置播放合成音频打断音乐播放
            mTts.setParameter("request_audio_focus", "true");

            mTts.setParameter("audio_format", "pcm");
            //设置音频保存路径
            mTts.setParameter("tts_audio_path", mContext.getExternalFilesDir("msc").getAbsolutePath() + "/tts.pcm");
        }
    }

    /**
     * Creates the file if needed and writes the bytes at its current end, so buffers from one
     * chunk accumulate in arrival order; an IOException is printed and that buffer is dropped.
     */
    private void appendFile(File file, byte[] bytes) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length());
            raf.write(bytes);
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void closeVolice() {
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
            // With mTts null, every mTts-guarded call in this class does nothing until initSome
            // creates a new synthesizer.
            mTts = null;
        }
    }

    private void hideFloat() {
        EasyFloat.hide();
    }

    private View mEView;

    private static final String FLOAT_TAG = "testFloat";

    /**
     * Shows a foreground-only, draggable window that snaps to the left edge; its views are wired
     * in createdResult through initView once the layout exists.
     */
    private void creatFloat() {
        isCreatFloat = true;
        EasyFloat.with(mContext.getApplicationContext())
                .setLayout(R.layout.activity_float)
                .setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.LEFT)
                .setTag(FLOAT_TAG)
                .setDragEnable(true)
                .hasEditText(false)
                .setLocation(0, 500)
                .setGravity(Gravity.END | Gravity.CENTER_VERTICAL, 0, 200)
                .setLayoutChangedGravity(Gravity.START)
                .setAnimator(new DefaultAnimator())
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void show(View view) {
                    }

                    @Override
                    public void hide(View view) {
                    }

                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {
                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {
                    }

                    @Override
                    public void dragEnd(View view) {
                    }

                    @Override
                    public void createdResult(boolean b, String s, View view) {
                        // initView returns early on a null view, so the buttons and ring stay
                        // unwired if creation produced no view.
                        initView(view);
                    }
                })
                .show();
    }

    private IdentityImageView identityImageView;
    private ImageView ivPlayBtn;

    /**
     * Finds the window's views and loads the cover at a quarter size. The app icon is used when
     * there is no cover or loading throws. It wires the tap, close and play handlers, checks the
     * overlay permission and shows the close button briefly.
     */
    private void initView(View view) {
        Log.d("qqqqq", "会走吗===");
        if (view == null) {
            return;
        }
        mEView = view;
        ConstraintLayout clFloatView = mEView.findViewById(R.id.cl_float_view);
        mConstraintLayout = mEView.findViewById(R.id.cl_root);
        iv_close = mEView.findViewById(R.id.iv_close);
        ivPlayBtn = mEView.findViewById(R.id.iv_play);
        identityImageView = mEView.findViewById(R.id.iiv);

        identityImageViewProgress = mEView.findViewById(R.id.iiv_progress);
        if (mIvCover != null && mIvCover.length() > 0) {
            try {
                ImageBinder.loadCoverImage(identityImageView.getBigCircleImageView(),
                        ImageSizeUtils.loadedImageSize(mIvCover, 0.25), R.mipmap.app_icon, false);
            } catch (Exception exception) {
                identityImageView.getBigCircleImageView().setImageResource(R.mipmap.app_icon);
            }
        } else {
            identityImageView.getBigCircleImageView().setImageResource(R.mipmap.app_icon);
        }
        identityImageViewProgress.setIsprogress(true);
        identityImageViewProgress.setAngle(-90);
        clFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the window reveals the close button only while it is hidden; the hide
                // is already scheduled by setFloatHideClose.
                if (iv_close.getVisibility() == View.GONE) {
                    setFloatHideClose();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stops speech but keeps the synthesizer alive, unlike finishing the last
                // chunk, so the next doVoicle can start without waiting for init.
                isCreatFloat = false;
                EasyFloat.dismiss(FLOAT_TAG);
                if (mTts != null) {
                    mTts.stopSpeaking();
                }
                isPlayIng = false;
                mDocId = "";
                if (mVoliceCallBack != null) {
                    mVoliceCallBack.closePlayVolice();
                    mVoliceCallBack.noPlayVolice();
                }
            }
        });
        ivPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so isPlayIng already holds the new value when
                // choosing between resume and pause.
                changePlayStatus(!isPlayIng);
                if (mTts != null) {
                    if (isPlayIng) {
                        mTts.resumeSpeaking();
                    } else {
                        mTts.pauseSpeaking();
                    }
                }
            }
        });
        PermissionUtils.checkPermission(mContext.getApplicationContext());
        // requestPermission runs only when a callback was stored through setOnPermissionResult.
        if (mOnPermissionResult != null) {
            PermissionUtils.requestPermission(mActivity, mOnPermissionResult);
        }
        setFloatHideClose();
    }

    /**
     * Stores the state even before the window exists; the icon changes only after initView has
     * found ivPlayBtn.
     */
    private void changePlayStatus(boolean isPlay) {
        isPlayIng = isPlay;
        Log.d("qqqqq", "changePlayStatuschangePlayStatus！！" + isPlayIng);
        if (ivPlayBtn == null) {
            return;
        }
        if (isPlayIng) {
            ivPlayBtn.setImageResource(R.drawable.icon_float_pause);
            Log.d("qqqqq", "播放中啦！！");
        } else {
            ivPlayBtn.setImageResource(R.drawable.icon_float_play);
            Log.d("qqqqq", "暂停中啦！！");
        }
    }

    /**
     * Stores the permission callback that initView hands to requestPermission.
     */
    private void setOnPermissionResult(Activity activity, OnPermissionResult onPermissionResult) {
        mOnPermissionResult = onPermissionResult;
    }


}
