package com.evterio.live.utils;

/**
 * Action codes held as numeric strings and matched with equals against a message's action, so a
 * code must match as exact text: "3" matches, but " 3" does not.
 */
public class MsgAction {

    //评论拒绝
    public static final String REFUSE_CONN = "1";

    public static final String SYSTEM_TIP = "0";

    //公告
    public static final String GROUP_ANNOUNCEMENT = "5";

    //全局禁言
    public static final String GLOBAL_FORBIDDEN = "2";
    //全局禁言解除
    public static final String GLOBAL_RELEASE_FORBIDDEN = "16";

    //设备直播推送消息
    public static final String GROUP_COMMENT = "3";

    //设备直播推送通知
    public static final String GROUP_NOTICE = "4";

    /**
     * format types this action as a user join.
     */
    public static final String ENTER_GROUP = "7";

    /**
     * format types this action as a user exit.
     */
    public static final String EXIT_GROUP = "8";

    //点赞的计数器
    public static final String GROUP_LIKE = "6";

    //分享的计数器
    public static final String GROUP_SHARE = "11";

    //观看人数
    public static final String GROUP_ONLINE = "12";

    //关注
    public static final String GROUP_ATTENTION = "10";

    //禁言
    public static final String GROUP_FORBIDDEN = "9";

    //开始直播
    public static final String LIVESTART = "20";

    //直播是否上线
    public static final String LIVEONLINE = "14";

    //直播暂停
    public static final String PAUSE = "17";

    //直播重新开始
    public static final String RESUME = "18";

    //直播关闭
    public static final String LIVEEND = "19";

    //评论删除
    public static final String GROUP_DELCOMMENT = "13";

    /**
     * format types this action as live off.
     */
    public static final String LIVEOFF = "15";

    /**
     * format types this action as a pushed goods message.
     */
    public static final String PUSH_GOOD = "21";

    //被踢下线
    public static final String FORCE_OFFLINE = "999";
}
