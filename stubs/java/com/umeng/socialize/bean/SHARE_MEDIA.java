// Stand-in for Umeng share (com.umeng.socialize.bean): no registry serves it. The platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE,
    RENREN
}
