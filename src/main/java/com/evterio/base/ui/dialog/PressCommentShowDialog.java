/*
 * Offers a long-press action sheet for a comment, with copy, reply, delete and share actions plus
 * cancel. A tap on any of the four action icons calls the matching OnSelectListener method, if a
 * listener is set, and then dismisses the dialog. Cancel only dismisses. setDoCommentId shows the
 * delete action only when the given id matches the current user's id from the IUserData service.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class PressCommentShowDialog extends Dialog implements View.OnClickListener {

    private TextView tvCopy;
    private TextView tvReply;
    private TextView tvDel;
    private TextView tvShare;
    private TextView tvCancel;
    private ImageView ivCopy;
    private ImageView ivReply;
    private ImageView ivDel;
    private ImageView ivShare;
    private OnSelectListener onSelectListener;

    /**
     * Callbacks for the four actions; each one is called before the dialog dismisses.
     */
    public interface OnSelectListener {
        void onCopy();

        void onReply();

        void onDelete();

        void onShare();
    }

    public PressCommentShowDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public PressCommentShowDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.presscommentshowdialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initView();

    }

    private void initView() {
        ivCopy = findViewById(R.id.copy);
        ivReply = findViewById(R.id.reply);
        ivDel = findViewById(R.id.delete);
        ivShare = findViewById(R.id.share);

        // The text labels get no click listener, so only the icons and cancel respond to taps.
        tvCopy = findViewById(R.id.copyTxt);
        tvReply = findViewById(R.id.replyTxt);
        tvDel = findViewById(R.id.deleteTxt);
        tvShare = findViewById(R.id.shareTxt);

        tvCancel = findViewById(R.id.cancel);

        ivCopy.setOnClickListener(this);
        ivReply.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        tvCancel.setOnClickListener(this);
    }

    /**
     * Compares the current user's id with the given one. For example, "42" against "42" shows both
     * delete views, and any other value hides them with GONE so they take no space.
     */
    public void setDoCommentId(String userId) {
        String myUserId = IService.getService(IUserData.class).getUserId();
        if (myUserId.equals(userId)) {
            ivDel.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.VISIBLE);
        } else {
            ivDel.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView.
        if (v == ivCopy) {
            if (onSelectListener != null) {
                onSelectListener.onCopy();
            }

            // Dismisses even when no listener is set.
            this.dismiss();
        } else if (v == ivReply) {
            if (onSelectListener != null) {
                onSelectListener.onReply();
            }

            this.dismiss();
        } else if (v == ivDel) {
            if (onSelectListener != null) {
                onSelectListener.onDelete();
            }

            this.dismiss();
        } else if (v == ivShare) {
            if (onSelectListener != null) {
                onSelectListener.onShare();
            }

            this.dismiss();
        } else if (v == tvCancel) {
            this.dismiss();
        }
    }

    /**
     * 设置点击监听
     *
     * @param onSelectListener
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
