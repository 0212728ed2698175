/*
 * Shows a non-cancellable notice about the user agreement and privacy policy, with two buttons
 * that the caller wires up. The notice text is a SpannableString in which two bracketed titles are
 * made clickable, recolored and given a white background. The first title opens the agreement
 * screen through Router, and the second opens the privacy page through an ACTION_VIEW intent. A
 * LinkMovementMethod on the TextView lets those spans receive taps.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evterio.base.R;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;

/**
 * 用户协议与隐私政策弹框
 */
public class UserPrivacyPolicyDialog extends Dialog {
    private TextView policyContent;
    private TextView jumpText;
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;
    private TextView leftButton;
    private TextView rightButton;


    public UserPrivacyPolicyDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public UserPrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_beatback_dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A lighter 30% dim than the other dialogs here use.
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Neither the back key nor an outside tap closes the dialog, so the caller's button
        // listeners must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView(context);

    }

    private void initView(Context context) {
        policyContent = findViewById(R.id.policyContent);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        // 初始化连接的内容
        String policyText = "您可通过阅读完整的《用户协议》和《隐私政策》来了解详细信息。\n\n在您使用App的过程中，为了统计分析数据，我们会收集您的设备信息、IMEI、OAID、IMSI、MAC、设备MAC地址、SD卡数据、设备序列号、软件安装列表通讯录、短信操作日志、以及浏览记录等信息。在您使用应用的内容上传、分享、评论、收藏等服务时，我们需要获取您设备的相机权限、相册权限等信息，用于缓存相关文件。 \n\n 我们将收集、使用、存储和共享个人信息的情况以及您享有的相关权力。\n\n 您可以在相关页面访问、修改、删除您的个人信息或管理您的授权。";
        // The offsets below are character indices into policyText with exclusive ends. 9 to 15
        // covers the first bracketed title at chars 9 through 14, and 16 to 22 covers the second
        // at chars 16 through 21. Any edit to the opening of the text must shift these offsets.
        SpannableString mSpan = new SpannableString(policyText);
        // 设置高亮样式
        mSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // secretClickableSpan is already set at this point because field initializers run right
        // after super returns, before the constructor body calls initView.
        mSpan.setSpan(secretClickableSpan, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置链接颜色
        mSpan.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the link look by setting the link color and turning off the underline.
                ds.setColor(Color.parseColor("#199FDC"));
                ds.setUnderlineText(false);      //去除下划线
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置高亮样式
        mSpan.setSpan(userClickableSpan, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 9, 15, Spanned.SPAN_COMPOSING);
        //设置链接颜色
        mSpan.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#199FDC"));
                ds.setUnderlineText(false);      //去除下划线
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The clickable spans only respond to taps because a LinkMovementMethod is set on the view
        // right after this.
        policyContent.setText(mSpan);
        // 开始响应点击事件
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the agreement screen through Router with a "page" value of 1 in the bundle, using the
     * tapped view's context.
     */
    private ClickableSpan userClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 1);
            Router.launchAgreementPolicy(view.getContext(), bundle);
        }
    };
    private ClickableSpan secretClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {

            // Asks the system to show the privacy page under OnAirConsts.H5_HOST with an app that
            // handles ACTION_VIEW for that URL; startActivity throws ActivityNotFoundException if
            // no such app exists.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(OnAirConsts.H5_HOST + "demoapp/privacy.html");
            intent.setData(content_url);
            view.getContext().startActivity(intent);

        }
    };

    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
        this.leftButton.setOnClickListener(leftButtonClickListener);
    }

    /**
     * Since the dialog cannot be cancelled, a tap on either button closes it only if its listener
     * calls dismiss.
     */
    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        this.rightButton.setOnClickListener(rightButtonClickListener);
    }
}
