/*
 * Maps the media-number tab titles to string article type codes. ALL and unrecognized titles fall
 * through to "-1", and null is handled because equals is called on the constants.
 */
package com.evterio.medianumber;

public class TypeMediaConsts {
    public static final String ALL = "全部";
    public static final String DYNAMIC = "动态";
    public static final String NEWS = "文章";
    public static final String PICSCOLL = "图集";
    public static final String VIDEO = "视频";
    public static final String SHORTVIDEO = "小视频";

    public static String getArticleType(String title) {
        if (DYNAMIC.equals(title)) {
            return "0";
        } else if (NEWS.equals(title)) {
            return "1";
        } else if (VIDEO.equals(title)) {
            return "3";
        }else if (PICSCOLL.equals(title)) {
            return "2";
        }else if (SHORTVIDEO.equals(title)) {
            return "4";
        }
        return "-1";
    }
}
