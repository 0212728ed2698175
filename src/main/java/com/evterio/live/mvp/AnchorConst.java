/*
 * Pairs the presenter calls for anchor actions (muting a fan, lifting a mute, ending the live
 * room) with the view callbacks each success triggers; AnchorPresenter implements the calls.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;

import java.util.Map;

public class AnchorConst {

    public interface IAnchorPresenter {
        void forbiddenFans(String body); // 禁言粉丝
        void relieveForbiddenFans(String body); // 解除禁言听众
        void endLive(Map<String, String> queryMap); // 关闭直播间
    }

    public interface AnchorView extends BaseView {
        void forbiddenWordsSuccess(); // 禁言成功
        void relieveForbiddenWordsSuccess(); // 解除禁言成功
        void endLiveSuccess(); // 关闭直播间
    }
}
