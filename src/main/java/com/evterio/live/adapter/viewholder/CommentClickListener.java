package com.evterio.live.adapter.viewholder;

import com.evterio.live.model.ChatMsg;

public interface CommentClickListener {

    /**
     * Callback for tapping a commenter's name, carrying the user's id and identity ("admin" for
     * the room's officials).
     */
    void onShowFans(String userId,String identity);

    void onReply(ChatMsg chatMsg);
}
