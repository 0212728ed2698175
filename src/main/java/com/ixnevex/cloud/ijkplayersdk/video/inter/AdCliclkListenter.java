/*
 * Callers may override either method. Overriding both means only the three-argument body runs,
 * because the forwarding lives in its default body. Overriding neither means clicks are ignored.
 */
package com.ixnevex.cloud.ijkplayersdk.video.inter;

import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;

/**
 * 播放器中的广告被点击。播放器调用三个参数的方法；只关心链接的页面可以只实现两个参数的方法(默认由三个参数的方法转来)。
 */
public interface AdCliclkListenter {

    /**
     * @param LinkUrl 广告的链接
     * @param isvideo 是否视频广告
     */
    default void OnAdCliclkListenter(String LinkUrl, boolean isvideo) {
    }

    /**
     * @param LinkUrl 广告的链接
     * @param isvideo 是否视频广告
     * @param adItem  广告
     */
    default void OnAdCliclkListenter(String LinkUrl, boolean isvideo, AdItem adItem) {
        OnAdCliclkListenter(LinkUrl, isvideo);
    }
}
