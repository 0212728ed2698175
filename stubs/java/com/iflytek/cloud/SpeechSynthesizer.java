// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): a vendor download, on no registry.
// No audio is synthesized: a "spoken" session takes about 200 ms per character and reports, on the
// main thread, onBufferProgress(100), onSpeakBegin, onSpeakProgress in steps of 10 %, and then
// onCompleted(null); pause/resume report onSpeakPaused/onSpeakResumed; stopSpeaking ends the
// session without a callback.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** 模拟朗读速度：约 5 字/秒 */
    private static final long MS_PER_CHAR = 200;
    private static final int STEP_PERCENT = 10;

    private static SpeechSynthesizer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Parameters are only stored and never read back. Voice, speed, audio format and audio path
     * change neither the timing nor any output, whereas the SDK applies them when it synthesizes.
     */
    private final Map<String, String> mParams = new HashMap<>();

    private SynthesizerListener mListener;
    private int mTextLength;
    private int mProgress;
    private boolean mSpeaking;
    private boolean mPaused;
    private boolean mBegun;
    /** 每次开始/停止都换一个会话号，回调里换了会话就不再继续旧会话 */
    private int mSession;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        if (listener != null) {
            sInstance.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return sInstance;
    }

    /** key 为 PARAMS 且 value 为空时清空全部参数。 */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            if (value == null) {
                mParams.clear();
            }
            return true;
        }
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    /** 新会话会打断正在进行的会话（被打断的会话不再回调）。 */
    public int startSpeaking(String text, SynthesizerListener listener) {
        cancel();
        mListener = listener;
        mTextLength = text == null ? 0 : text.length();
        mProgress = 0;
        mSpeaking = true;
        mPaused = false;
        mBegun = false;
        mHandler.post(mBegin);
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (!mSpeaking || mPaused) {
            return;
        }
        mPaused = true;
        mHandler.removeCallbacks(mBegin);
        mHandler.removeCallbacks(mTick);
        if (mBegun) {
            final SynthesizerListener listener = mListener;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSpeakPaused();
                    }
                }
            });
        }
    }

    public void resumeSpeaking() {
        if (!mSpeaking || !mPaused) {
            return;
        }
        mPaused = false;
        if (!mBegun) {
            mHandler.post(mBegin);
            return;
        }
        final SynthesizerListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeakResumed();
                }
            }
        });
        mHandler.postDelayed(mTick, stepDelay());
    }

    public void stopSpeaking() {
        cancel();
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechSynthesizer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        return true;
    }

    private void cancel() {
        mSession++;
        mHandler.removeCallbacks(mBegin);
        mHandler.removeCallbacks(mTick);
        mSpeaking = false;
        mPaused = false;
        mBegun = false;
    }

    private long stepDelay() {
        return Math.max(100, mTextLength * MS_PER_CHAR * STEP_PERCENT / 100);
    }

    private final Runnable mBegin = new Runnable() {
        @Override
        public void run() {
            if (!mSpeaking || mPaused) {
                return;
            }
            mBegun = true;
            int session = mSession;
            SynthesizerListener listener = mListener;
            if (listener != null) {
                listener.onBufferProgress(100, 0, mTextLength, null);
                listener.onSpeakBegin();
            }
            if (session == mSession && mSpeaking && !mPaused) {
                mHandler.postDelayed(mTick, stepDelay());
            }
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mSpeaking || mPaused) {
                return;
            }
            int session = mSession;
            SynthesizerListener listener = mListener;
            int begin = mTextLength * mProgress / 100;
            mProgress = Math.min(100, mProgress + STEP_PERCENT);
            int end = mTextLength * mProgress / 100;
            if (listener != null) {
                listener.onSpeakProgress(mProgress, begin, end);
            }
            if (session != mSession || !mSpeaking || mPaused) {
                return;
            }
            if (mProgress >= 100) {
                // 会话结束后再回调，回调里可以直接开始下一段
                mSpeaking = false;
                mBegun = false;
                if (listener != null) {
                    listener.onCompleted(null);
                }
            } else {
                mHandler.postDelayed(mTick, stepDelay());
            }
        }
    };
}
