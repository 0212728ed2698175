package com.evterio.live.adapter.viewholder;

import com.evterio.live.model.ChatMsg;

public interface CommentClickListener {

    /**
     * Callback for tapping a commenter's name, carrying the user's id and display name.
     */
    void onShowFans(String userId,String userName);

    void onReply(ChatMsg chatMsg);
}
