/*
 * Shows a system message: the content is put unchanged into tv_system_news_msg, sized in sp from
 * the holder's big-font flag. SkinUtils gets a color pair that differs from the one used for the
 * attention and mute notices.
 */
package com.evterio.live.adapter.viewholder.fragmentviewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;

public class SystemNewsHolder extends CustomBaseHolder {

    public SystemNewsHolder(View itemView, boolean isBigFont) {
        super(itemView, isBigFont);
    }

    public void bindData(Object data, int position) {
        ChatMsg msg = (ChatMsg) data;
        TextView tv = getView(R.id.tv_system_news_msg);
        SkinUtils.setViewBackgroud(tv, R.drawable.live_bg_normal_text, R.drawable.live_bg_light_text);
        if(bigFont){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,bigFontSize);
        }else{
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,defaultFontSize);
        }
        tv.setText(msg.content);
        // Only the text color pair distinguishes this row from the other notice rows. The
        // background resources are the same ones they use.
        SkinUtils.setTextColor(tv, R.color.color_FFD32E, R.color.color_FF891D);
    }
}
