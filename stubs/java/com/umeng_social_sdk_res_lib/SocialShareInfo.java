// Stand-in for the in-house share/sign-in UI wrapper over Umeng social (com.umeng_social_sdk_res_lib),
// a vendor module on no registry.
// What a share sends: link, title, summary and image.
package com.umeng_social_sdk_res_lib;

public class SocialShareInfo {

    public String shareUrl;
    public String title;
    public String summary;
    public String imageUrl;

    public SocialShareInfo() {
    }

    public SocialShareInfo(String shareUrl, String title, String summary, String imageUrl) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
    }
}
