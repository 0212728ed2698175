/*
 * Binds an arrival notice as the user's name, a space and a fixed arrival phrase. Only the name is
 * drawn, in the username color and with no underline.
 */
package com.evterio.live.adapter.viewholder.floatviewholder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;

public class UserComeHolder extends CustomBaseHolder {

    public UserComeHolder(View itemView, boolean bigFont) {
        super(itemView, bigFont);
    }

    @Override
    public void bindData(@NonNull Object model, int position) {
        ChatMsg chatMsg = (ChatMsg) model;
        TextView textView = getView(R.id.tv_normal_text_msg);
        if (bigFont) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigFontSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // A null or empty name skips the rest of binding, so the TextView keeps whatever text it
        // already held, although the font size above is still applied.
        if (!TextUtils.isEmpty(chatMsg.userName)) {
            spannable.append(chatMsg.userName).append(" ").append("来了");
            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 设置文字的颜色
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_chat_username));
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            };

            // The builder is copied into a SpannableString, and the color span covers only the
            // name's characters. For example, the name "Li" colors indices 0 to 2 and leaves " 来了"
            // plain.
            SpannableString ss = new SpannableString(spannable);
            ss.setSpan(underlineSpan, 0, chatMsg.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        }
    }
}
