/*
 * Base chat-row holder that stores a big-font flag and the two sp sizes, 15 and 19, that its
 * subclasses choose between when they bind. Its own bindData does nothing.
 */
package com.evterio.live.adapter.viewholder;

import android.view.View;

import com.evterio.ui.chat.BaseChatViewHolder;

public class CustomBaseHolder extends BaseChatViewHolder {

    protected boolean bigFont = false;
    protected int defaultFontSize = 15;
    protected int bigFontSize = 19;


    public CustomBaseHolder(View itemView, boolean bigFont) {
        super(itemView);
        this.bigFont =bigFont;
    }

    /**
     * Only changes the field, so the new size appears on the next bind.
     */
    public void setBigFont(boolean bigFont){
        this.bigFont = bigFont;
    }

    @Override
    public void bindData(Object itemData, int position) {
    }
}
