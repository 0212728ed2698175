/*
 * Turns an incoming instant-message Msg into a ChatMsg for the live room. The JSON content fills
 * the fields, then the action code picks the display type and, for some actions, fixed text. The
 * two show methods then decide by type whether a message goes to the danmu overlay, the message
 * list, or both.
 */
package com.evterio.live.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.live.model.ChatMsg;
import com.quatator.im.model.Msg;

public class MessageFormatUtils {
    public static ChatMsg format(Msg msg) {
        ChatMsg chatMsg = null;
        if (!TextUtils.isEmpty(msg.getContent())) {
            chatMsg = JSON.parseObject(msg.getContent(), ChatMsg.class);
        }
        // Empty content, or a parse that yields null, leaves a fresh ChatMsg, so the fields set
        // below always have a target.
        if (chatMsg == null) {
            chatMsg = new ChatMsg();
        }
        // The id is the arrival time in milliseconds, so two messages formatted in the same
        // millisecond share an id.
        chatMsg.id = String.valueOf(System.currentTimeMillis());

        if (MsgAction.EXIT_GROUP.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_USEREXIT_TEXT;
        } else if (MsgAction.ENTER_GROUP.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_USERJOIN_TEXT;
        } else if (MsgAction.GROUP_COMMENT.equals(msg.getAction())) {
            chatMsg.commentId = msg.getMessageId();
            chatMsg.type = ChatMsg.TYPE_NORMAL_TEXT;
        } else if (MsgAction.GROUP_ATTENTION.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_FOCUS_ANCHOR_MSG;
        } else if (MsgAction.PAUSE.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_PAUSE_LIVE_MSG;
            chatMsg.content = "主播离开一会儿，请耐心等候~";
        } else if (MsgAction.GROUP_FORBIDDEN.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_GROUPFORBIDDEN_MSG;
            // The name comes from the parsed content. Pause and resume replace the content with
            // fixed text, while the two mute actions build theirs around the name.
            chatMsg.content = String.format("%s 被主播禁言", chatMsg.name);
        } else if (MsgAction.GLOBAL_RELEASE_FORBIDDEN.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_EXIT_GROUPFORBIDDEN_MSG;
            chatMsg.content = String.format("%s 已解除禁言", chatMsg.name);
        } else if (MsgAction.LIVESTART.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_START_LIVE_MSG;
        } else if (MsgAction.RESUME.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_LIVE_RESUME_MSG;
            chatMsg.content = "主播回来啦！High起来！";
        } else if (MsgAction.PUSH_GOOD.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_PUSH_GOOD_MSG;
        } else if (MsgAction.LIVEEND.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_END_LIVE_MSG;
        } else if (MsgAction.LIVEOFF.equals(msg.getAction())) {
            chatMsg.type = ChatMsg.TYPE_OFF_LIVE_MSG;
        } else {
            // Any action not matched above, such as the like or share counters, is typed as a user
            // exit.
            chatMsg.type = ChatMsg.TYPE_USEREXIT_TEXT;
        }
        return chatMsg;
    }

    public static boolean showMsgInDanmuView(int type) {
        // TYPE_ADMIN_TEXT is never set by format, so it comes only from parsed content.
        return type == ChatMsg.TYPE_ADMIN_TEXT || type == ChatMsg.TYPE_NORMAL_TEXT;
    }

    /**
     * Accepts eight types; the exit, start, pushed-goods, end and off types are left out of the
     * list.
     */
    public static boolean showMsgInList(int type) {
        return type == ChatMsg.TYPE_ADMIN_TEXT || type == ChatMsg.TYPE_NORMAL_TEXT || type == ChatMsg.TYPE_USERJOIN_TEXT
                || type == ChatMsg.TYPE_GROUPFORBIDDEN_MSG || type == ChatMsg.TYPE_EXIT_GROUPFORBIDDEN_MSG || type == ChatMsg.TYPE_FOCUS_ANCHOR_MSG || type == ChatMsg.TYPE_PAUSE_LIVE_MSG || type == ChatMsg.TYPE_LIVE_RESUME_MSG;
    }
}
