/*
 * Contract for starting a live broadcast: the presenter takes request parameters, and the view
 * learns the outcome through startLiveSuccess.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;

import java.util.Map;

public class LiveRoomConst {
    public interface LiveRoomView extends BaseView {
        void startLiveSuccess(boolean success);
    }

    public interface ILiveRoomPresenter {
        void startLive(Map<String, String> params);
    }
}
