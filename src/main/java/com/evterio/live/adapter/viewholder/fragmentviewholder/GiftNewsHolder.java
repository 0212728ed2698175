/*
 * Shows a gift row in tv_gift_msg as the sender's name, a space, the str_send_to text, the gift
 * name, then a 20dp gift icon and the gift count. The icon is decoded from chatMsg.giftRes and
 * drawn in place of the space before the count. Two foreground-color spans split the line: the
 * name and the space after it get the chat-username color, and everything after gets a second
 * color.
 */
package com.evterio.live.adapter.viewholder.fragmentviewholder;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;
import com.evterio.ui.chat.widget.CenteredImageSpan;
import com.evterio.ui.utils.BitmapUtils;
import com.evterio.ui.utils.DensityUtils;

public class GiftNewsHolder extends CustomBaseHolder {

    public GiftNewsHolder(View itemView, boolean isBigFont) {
        super(itemView, isBigFont);
    }

    public void bindData(Object data, int position) {
        ChatMsg chatMsg = (ChatMsg) data;
        TextView tv = getView(R.id.tv_gift_msg);
        SkinUtils.setViewBackgroud(tv, R.drawable.live_bg_normal_text, R.drawable.live_bg_light_text);
        if(bigFont){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,bigFontSize);
        }else{
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,defaultFontSize);
        }
        String text = itemView.getContext().getResources().getString(R.string.str_send_to);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // userName must be non-null, because its length later sets where the two color ranges
        // divide.
        spannableStringBuilder.append(chatMsg.userName).append(" ").append(text).append(chatMsg.giftName);
        // startIndex marks the end of the gift name, which is where the space that the icon will
        // cover gets appended.
        int startIndex = spannableStringBuilder.length();

        spannableStringBuilder.append(" ").append(chatMsg.giftNum);
        // The bitmap is decoded at 20dp square in pixels, so the icon keeps the same physical size
        // on any screen density.
        int giftSize = DensityUtils.dp2px(itemView.getContext(),20);
        Bitmap giftBitmap = BitmapUtils.decodeResToBitmap(itemView.getContext(), chatMsg.giftRes,giftSize,giftSize);

        // the gift icon replaces the space before the count
        spannableStringBuilder.setSpan(new CenteredImageSpan(itemView.getContext(), giftBitmap), startIndex, startIndex + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // startIndex is reused as the end of the full text so that the second color runs through
        // the count.
        startIndex = spannableStringBuilder.length();
        // The second color starts just after the name and its space. For userName "Amy", the name
        // color covers 0 to 4 and this color covers 4 to the end.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.color_FFD32E)), chatMsg.userName.length() + 1, startIndex,
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // The name color's end is inclusive and the next color's start is exclusive, so text later
        // inserted at index userName.length()+1 takes the name color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.color_chat_username)), 0, chatMsg.userName.length() + 1,
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spannableStringBuilder);
    }


}
