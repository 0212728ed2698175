/*
 * Binds an attention notice: the message's content is shown unchanged in tv_system_news_msg, with
 * its text size taken in sp from the holder's big-font flag and its text color and background
 * chosen through SkinUtils.
 */
package com.evterio.live.adapter.viewholder.fragmentviewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;

public class AttentionViewHolder extends CustomBaseHolder {


    public AttentionViewHolder(View itemView, boolean isBigFont) {
        super(itemView, isBigFont);
    }

    public void bindData(Object data, int position) {
        ChatMsg msg = (ChatMsg) data;
        TextView tv = getView(R.id.tv_system_news_msg);
        // bigFontSize and defaultFontSize come from CustomBaseHolder and are applied in sp, so the
        // system font scale also affects them.
        if(bigFont){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,bigFontSize);
        }else{
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,defaultFontSize);
        }
        tv.setText(msg.content);
        SkinUtils.setTextColor(tv, R.color.color_61F2F7, R.color.color_FA4949);
        SkinUtils.setViewBackgroud(tv, R.drawable.live_bg_normal_text, R.drawable.live_bg_light_text);
    }
}
