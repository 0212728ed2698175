/*
 * Callback contract for acting on a reply to a chat message.
 */
package com.evterio.live.adapter.viewholder;

import com.evterio.live.model.ChatMsg;

public interface CommentReplyListener {
    void onReply(ChatMsg chatMsg);
}
