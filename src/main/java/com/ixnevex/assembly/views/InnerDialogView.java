/*
 * An in-page confirmation dialog built in code: a dimmed full-size overlay holding a centered
 * white panel with a title, a message and cancel/ok text buttons. attachView puts the overlay on
 * the page, and the setters fill in the texts. The buttons only forward clicks to dialogListener;
 * nothing closes the dialog except dismiss, so the listener has to call it.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面内的对话框：盖在页面根布局上(attachView)，标题、内容、取消/确定按钮；按钮回调 dialogListener
 */
public class InnerDialogView extends FrameLayout {

    public interface InnerDialogListener {
        void innerDialogOkAction();

        void innerDialogCancelAction();
    }

    /**
     * May stay null; clicks are then ignored and the dialog stays open.
     */
    public InnerDialogListener dialogListener;

    private final TextView titleView;
    private final TextView contentView;
    private final TextView okView;
    private final TextView cancelView;

    public InnerDialogView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        // Clickable, so touches on the dimmed area are consumed and don't reach the views
        // underneath.
        setClickable(true);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);
        panel.setPadding(dp(20), dp(16), dp(20), dp(8));
        // Fixed at 280 dp wide, as tall as its content, and centered in the overlay.
        LayoutParams panelParams = new LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(panel, panelParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        panel.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(0xff666666);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(0, dp(12), 0, dp(12));
        panel.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        // The buttons sit at the end edge, cancel first and ok last.
        buttons.setGravity(Gravity.END);
        panel.addView(buttons);

        cancelView = button(context);
        cancelView.setTextColor(0xff666666);
        buttons.addView(cancelView);
        okView = button(context);
        okView.setTextColor(0xffd32f2f);
        buttons.addView(okView);

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.innerDialogCancelAction();
                }
            }
        });
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.innerDialogOkAction();
                }
            }
        });
    }

    /**
     * 盖在 root 上(root 不是布局容器时盖在它的父布局上)
     */
    public void attachView(View root) {
        // A plain view with no parent leaves parent null, and nothing is added.
        ViewGroup parent = root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) root.getParent();
        // A LinearLayout would place the overlay after its other children instead of over them, so
        // the page's content frame is used instead.
        if (parent instanceof LinearLayout) {
            View content = root.getRootView().findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                parent = (ViewGroup) content;
            }
        }
        if (parent != null) {
            // A view can have only one parent: call dismiss before attaching again, or addView
            // throws IllegalStateException.
            parent.addView(this, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 关闭(从页面上移除)
     */
    public void dismiss() {
        // Does nothing when the dialog isn't attached.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDialogContent(int resId) {
        contentView.setText(resId);
    }

    public void setOkayLabel(int resId) {
        okView.setText(resId);
    }

    public void setCancelLabel(int resId) {
        cancelView.setText(resId);
    }

    private TextView button(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setPadding(dp(16), dp(10), dp(16), dp(10));
        return view;
    }

    private int dp(int value) {
        // The cast truncates to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
