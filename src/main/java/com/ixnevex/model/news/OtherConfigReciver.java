/*
 * Parses a configuration response into four strings: the H5 loading image, the audio background
 * image, the spider host and the member host. The base class sets state first, and this method
 * reads the data object only when state is true.
 */
package com.ixnevex.model.news;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherConfigReciver extends BaseMessageReciver {
    private String mH5LoadImg;//网页加载图片

    private String hostSpider;//蜘蛛域名
    private String audioBgImage;//音频背景图片
    private String member;//成员域名
    @Override
    public void readFromJson(JSONObject jsonObj) throws JSONException {
        super.readFromJson(jsonObj);
        // Nested objects are optional. A missing one leaves its field null, while a present object
        // without the key gives an empty string.
        if (state) {
            JSONObject jo = jsonObj.optJSONObject("data");
            if (jo != null) {
                JSONObject h5JsonObj = jo.optJSONObject("h5_loading");
                if (h5JsonObj != null) {
                    mH5LoadImg = h5JsonObj.optString("img", "");
                }

                JSONObject audio = jo.optJSONObject("audio_background");
                if (audio != null) {
                    audioBgImage = audio.optString("img", "");
                }
                hostSpider = jo.optString("host_spider","");
                JSONObject host = jo.optJSONObject("host");
                if (host != null) {
                    member = host.optString("member","");
                }
            }
        }
    }

    public String getmH5LoadImg() {
        return mH5LoadImg;
    }


    public String getHostSpider() {
        return hostSpider;
    }

    public String getAudioBgImage() {
        return audioBgImage;
    }

    public String getMember() {
        return member;
    }
}
