/*
 * Binds a system-news row by showing the message content unchanged, sized 19 sp when big font is
 * on and 15 sp when it is off.
 */
package com.evterio.live.adapter.viewholder.floatviewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;

public class SystemNewsHolder extends CustomBaseHolder {

    public SystemNewsHolder(View itemView, boolean bigFont) {
        super(itemView, bigFont);
    }

    @Override
    public void bindData(@NonNull Object model, int position) {
        ChatMsg chatMsg = (ChatMsg) model;
        TextView textView = getView(R.id.tv_system_news_msg);
        if (bigFont) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigFontSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
        }
        textView.setText(chatMsg.content);
    }
}
