/*
 * Binds a gift message as one styled line: the sender's name, a space, a "send to" string from
 * resources, the gift name, a small gift image and the gift count. The name and its trailing space
 * take the username color. Everything after them takes a second color.
 */
package com.evterio.live.adapter.viewholder.floatviewholder;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;
import com.evterio.ui.chat.widget.CenteredImageSpan;
import com.evterio.ui.utils.BitmapUtils;
import com.evterio.ui.utils.DensityUtils;

public class GiftNewsHolder extends CustomBaseHolder {

    public GiftNewsHolder(View itemView, boolean bigFont) {
        super(itemView, bigFont);
    }

    @Override
    public void bindData(@NonNull Object model, int position) {
        ChatMsg chatMsg = (ChatMsg) model;
        TextView textView = getView(R.id.tv_gift_msg);
        if (bigFont) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigFontSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
        }
        String mSend = itemView.getContext().getResources().getString(R.string.str_send_to);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(chatMsg.userName).append(" ").append(mSend).append(chatMsg.giftName);
        // start marks the space appended next, and the image span later replaces exactly that one
        // character.
        int start = spannable.length();
        spannable.append(" ").append(chatMsg.giftNum);
        // The bitmap is decoded as a square of 20 dp converted to pixels, so it scales with screen
        // density.
        int width = DensityUtils.dp2px(itemView.getContext(), 20f);
        Bitmap bitmap = BitmapUtils.decodeResToBitmap(itemView.getContext(), chatMsg.giftRes, width, width);
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(itemView.getContext(), bitmap);
        spannable.setSpan(centeredImageSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int end = spannable.length();
        // This colors everything after the name and its space, including the gift count.
        spannable.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.color_FFD32E)), chatMsg.userName.length() + 1, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // This span ends where the gift-color span starts, so the two colors split the line
        // without overlap. For example, the name "Ann" gets indices 0 to 4 and the rest of the
        // line starts at 4.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.color_chat_username)), 0, chatMsg.userName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
    }
}
