/*
 * A wrap-content popup that shows a tip message above an arrow view (SanJiaoView) on a transparent
 * background. setMessage sets the text and returns measured sizes, so the caller can work out
 * where to show the popup before it is laid out on screen.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evterio.live.R;

public class LiveShareTipPopupwindow extends PopupWindow {
    private TextView message;
    private SanJiaoView sanJiaoView;
    private View mainView;

    public LiveShareTipPopupwindow(Context context) {
        this(context, null);
    }

    public LiveShareTipPopupwindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with a null parent, so the popup's own WRAP_CONTENT width and height decide its
        // size instead of any container.
        mainView = LayoutInflater.from(context).inflate(R.layout.live_preview_share_tip_popup_layout, null);
        setContentView(mainView);

        message = (TextView) mainView.findViewById(R.id.message);
        sanJiaoView = (SanJiaoView) mainView.findViewById(R.id.sanjiao);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Returns three values: index 0 is the message width, index 1 the message height, and index 2
     * the arrow view's height. Each value is measured with UNSPECIFIED specs, so it is the view's
     * natural size with no limit; a long message gives its full single-pass width.
     */
    public int[] setMessage(String msg) {
        int[] heightAndWidth = new int[3];
        message.setText(msg);
        int width = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        message.measure(width, height);
        heightAndWidth[0] = message.getMeasuredWidth();
        heightAndWidth[1] = message.getMeasuredHeight();
        // A new pair of UNSPECIFIED specs is made for the arrow view; the values are the same as
        // the ones used for the message.
        width = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        sanJiaoView.measure(width, height);
        heightAndWidth[2] = sanJiaoView.getMeasuredHeight();
        return heightAndWidth;
    }
}
