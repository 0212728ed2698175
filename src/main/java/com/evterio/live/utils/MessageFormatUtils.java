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
        if (chatMsg == null) {
            chatMsg = new ChatMsg();
        }
        // The id comes from the clock, so two messages built in the same millisecond share an id.
        chatMsg.id = String.valueOf(System.currentTimeMillis());

        if (MsgAction.EXIT_GROUP.equals(msg.getAction())) {
            chatMsg.type = 3;
        } else if (MsgAction.ENTER_GROUP.equals(msg.getAction())) {
            chatMsg.type = 2;
        } else if (MsgAction.GROUP_COMMENT.equals(msg.getAction())) {
            chatMsg.commentId = msg.getMessageId();
            chatMsg.type = 1;
        } else if (MsgAction.GROUP_ATTENTION.equals(msg.getAction())) {
            chatMsg.type = 8;
        } else if (MsgAction.PAUSE.equals(msg.getAction())) {
            chatMsg.type = 9;
            chatMsg.content = "主播离开一会儿，请耐心等候~";
        } else if (MsgAction.GROUP_FORBIDDEN.equals(msg.getAction())) {
            chatMsg.type = 6;
            // The name comes from the parsed content, so it prints "null" when the content had
            // none.
            chatMsg.content = String.format("%s 被主播禁言", chatMsg.name);
        } else if (MsgAction.GLOBAL_RELEASE_FORBIDDEN.equals(msg.getAction())) {
            chatMsg.type = 7;
            chatMsg.content = String.format("%s 已解除禁言", chatMsg.name);
        } else if (MsgAction.LIVESTART.equals(msg.getAction())) {
            chatMsg.type = 10;
        } else if (MsgAction.RESUME.equals(msg.getAction())) {
            chatMsg.type = 11;
            chatMsg.content = "主播回来啦！High起来！";
        } else if (MsgAction.PUSH_GOOD.equals(msg.getAction())) {
            chatMsg.type = 12;
        } else if (MsgAction.LIVEEND.equals(msg.getAction())) {
            chatMsg.type = 19;
        } else if (MsgAction.LIVEOFF.equals(msg.getAction())) {
            chatMsg.type = 20;
        } else {
            chatMsg.type = 3;
        }
        return chatMsg;
    }

    public static boolean showMsgInDanmuView(int type) {
        // Type 0 is never set by format, so it comes only from parsed content.
        return type == 0 || type == 1;
    }

    public static boolean showMsgInList(int type) {
        return type == 0 || type == 1 || type == 2
                || type == 6 || type == 7 || type == 8 || type == 9 || type == 11;
    }
}
