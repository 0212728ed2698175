/*
 * Holds the Umeng app key and secrets, a vendor push app id and key under the MI_ names, and the
 * channel name given to Umeng's configuration.
 */
package com.evterio.push;

public class UMPushConstants {


    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String APP_MASTER_SECRET = "YOUR_UMENG_APP_MASTER_SECRET";

    //小米的appid 和 key
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    //渠道名称
    public static final String CHANNEL = "onair";

}
