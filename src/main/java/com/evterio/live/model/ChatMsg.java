/*
 * Describes one chat-room message as public fields on top of BaseChatMsg, with type choosing which
 * TYPE_ kind the message is. Fields are read and written directly, without accessors or checks.
 */
package com.evterio.live.model;

import com.evterio.ui.chat.BaseChatMsg;

public class ChatMsg extends BaseChatMsg {
    public String userName;
    public String giftName;
    public String giftNum;
    public String beCommentedName;
    public String doCommentName;
    public int giftRes;
    public String address;
    public String price;
    public String thumbnail;
    public String userId;
    public String doCommentId;
    public String beCommentedId;
    public String beCommentedIdentity;
    public String commentId;
    public int onlineCount;

    public String taobaoToken;
    public String identity;

    public int platform;
    public String content;
    public String groupId;
    public String time;
    public String name;

    /**
     * This fixed Chinese notice text is shared by all instances. It is static but not final, so it
     * can be reassigned at run time.
     */
    public static String DEFAULT_CONTENT = "欢迎来到直播间！我们依法对直播内容进行24小时巡查，禁止传播违法违规、封建迷信、暴力血腥、低俗色情、招嫖诈骗、违禁品等不良信息，坚决维护青少年群体精神文明健康。请勿轻信各类招聘征婚、代练代抽、刷钻、购买礼包码、游戏币、电商贩卖等广告信息，以免上当受骗。";

    public static final int HEAD_LIGHT_VIP = 1;
    public static final int HEAD_LIGHT_DIAMOND = 2;

    /**
     * This defaults to 0, which equals TYPE_ADMIN_TEXT, so a message whose type is never set reads
     * as that kind.
     */
    public int type;
    public static final int TYPE_ADMIN_TEXT = 0;
    public static final int TYPE_NORMAL_TEXT = 1;
    public static final int TYPE_USERJOIN_TEXT = 2;
    public static final int TYPE_USEREXIT_TEXT = 3;
    public static final int TYPE_SYSTEM_NEWS = 4;
    public static final int TYPE_GIFT_MSG = 5;
    public static final int TYPE_GROUPFORBIDDEN_MSG = 6;
    public static final int TYPE_EXIT_GROUPFORBIDDEN_MSG = 7;
    public static final int TYPE_FOCUS_ANCHOR_MSG = 8;

    public static final int TYPE_PAUSE_LIVE_MSG = 9;
    public static final int TYPE_START_LIVE_MSG = 10;
    public static final int TYPE_LIVE_RESUME_MSG = 11;
    public static final int TYPE_PUSH_GOOD_MSG = 12;
    /**
     * The values jump from 12 to 19 here, so 13 through 18 match no constant in this class.
     */
    public static final int TYPE_END_LIVE_MSG = 19 ; //直播结束
    public static final int TYPE_OFF_LIVE_MSG = 20 ; // 下播
}
