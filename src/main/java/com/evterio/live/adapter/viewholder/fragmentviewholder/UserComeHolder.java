/*
 * Shows a join notice as the user's name followed by a space and "来了", in tv_normal_text_msg with
 * the normal text color and background. The name gets its own color, and that color is chosen by
 * skin each time the text is drawn.
 */
package com.evterio.live.adapter.viewholder.fragmentviewholder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;

public class UserComeHolder extends CustomBaseHolder {

    public UserComeHolder(View itemView, boolean isBigFont) {
        super(itemView, isBigFont);
    }

    public void bindData(Object data, int position) {
        ChatMsg chatMsg = (ChatMsg) data;
        TextView tv = getView(R.id.tv_normal_text_msg);
        if(bigFont){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,bigFontSize);
        }else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
        }
        SkinUtils.setTextColor(tv, R.color.white, R.color.color_2D2931);
        SkinUtils.setViewBackgroud(tv, R.drawable.live_bg_normal_text, R.drawable.live_bg_light_text);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Text is set only inside this branch. When userName is null or empty, setText is not
        // called, and the size, color and background set above are all that change.
        if (!TextUtils.isEmpty(chatMsg.userName)) {
            // For "Amy" the text becomes "Amy 来了", and the name color below covers indices 0 to 3,
            // leaving the space and "来了" in the default text color.
            stringBuilder.append(chatMsg.userName).append(" ").append("来了");

            SpannableString spannableString = new SpannableString(stringBuilder);

            // An UnderlineSpan subclass is used here only as a color span. updateDrawState is
            // called whenever the text is drawn, so it rechecks SkinUtils.isBlack() then, and
            // setUnderlineText(false) stops the underline from showing.
            spannableString.setSpan(new UnderlineSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            if(SkinUtils.isBlack()) {
                                                ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_chat_username));
                                            }else{
                                                ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_4C8CF5));
                                            }
                                            ds.setUnderlineText(false);
                                        }
                                    },
                    0, chatMsg.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//like textView link
            tv.setText(spannableString);
        }
    }
}
