// Stand-in for the in-house share/sign-in UI wrapper over Umeng social (com.umeng_social_sdk_res_lib),
// a vendor module on no registry.
// The third-party account a sign-in returned.
package com.umeng_social_sdk_res_lib.socialuserinfo;

public class SocialUserInfo {

    private final String uid;
    private final String nickName;
    private final String headURL;
    private final String platform;

    public SocialUserInfo(String uid, String nickName, String headURL, String platform) {
        this.uid = uid;
        this.nickName = nickName;
        this.headURL = headURL;
        this.platform = platform;
    }

    public String getUID() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getPlatform() {
        return platform;
    }
}
