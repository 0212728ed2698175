/*
 * Drives a countdown on a TextView, such as a resend-code button. Each tick disables the view and
 * shows the remaining whole seconds, and on finish it sets a label, blue 14 sp text and the
 * enabled state. An optional OnTimeEndInterface receives false on every tick and true at the end.
 * The caller builds an instance and calls start(); DeleteAccountCheckCode uses 60000 ms with 1000
 * ms ticks.
 */
package com.evterio.usercenter.settings.delete;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.evterio.usercenter.R;

public class TimeCount extends CountDownTimer {
    private TextView textView;
    private String mCountingInfo,mCountFinishInfo;
    private OnTimeEndInterface mOnTimeEndInterface;

    public interface OnTimeEndInterface{
        public void onTimeEnd(boolean isTime);
    }
    /**
     *
     * @param millisInFuture millisInFuture 表示以毫秒为单位 倒计时的总数
     *
     * 例如 millisInFuture=1500 表示1秒半
     *
     * @param countDownInterval
     *
     * 表示 间隔 多少毫秒 调用一次 onTick()
     *
     * 方法 例如: countDownInterval =800;表示每 0.8秒 调用一次 onTick ()方法
     *
     * @param textView  正在变动的显示控件
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView textView,String countingInfo,String countFinishInfo) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        mCountingInfo = countingInfo;
        mCountFinishInfo = countFinishInfo;
    }

    /**
     * Same as the constructor above, but it also stores the listener that is told about ticks and
     * the finish.
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView textView,String countingInfo,String countFinishInfo,OnTimeEndInterface onTimeEndInterface) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        mCountingInfo = countingInfo;
        mCountFinishInfo = countFinishInfo;
        mOnTimeEndInterface = onTimeEndInterface;
    }

    @Override
    public void onFinish() {
        // An empty finish label falls back to the built-in text.
        if(!TextUtils.isEmpty(mCountFinishInfo)) {
            textView.setText(mCountFinishInfo);
        }else {
            textView.setText("\u91cd\u65b0\u9a8c\u8bc1");
        }
        textView.setTextSize(14);
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.bg_blue));
        // 设置可点击
        textView.setEnabled(true);
        if(mOnTimeEndInterface != null){
            mOnTimeEndInterface.onTimeEnd(true);
        }
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // 设置不可点击
        textView.setEnabled(false);
        if(mOnTimeEndInterface != null){
            mOnTimeEndInterface.onTimeEnd(false);
        }

        if(!TextUtils.isEmpty(mCountingInfo)) {
            // Integer division truncates the seconds, so 45300 ms left shows "( 45 ) " followed by
            // the label.
            String countingInfo = "( " + millisUntilFinished / 1000 + " ) " + mCountingInfo;
            textView.setTextSize(14);
            textView.setText(countingInfo);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.bg_red));
        }else {
            // Without counting text only the seconds and a suffix are shown, and the text size and
            // color are left unchanged.
            textView.setText(millisUntilFinished / 1000 + "\u79d2");
        }
    }
}
