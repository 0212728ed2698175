/*
 * Defines the room-update contract: the presenter takes a request body string, and the view
 * receives a success flag.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;

public class UpdateLiveRoomConst {
    public interface UpdateLiveRoomView extends BaseView{
         void updateRoomSuccess(boolean isSuccess);
    }

    public interface IUpdateLivePresenter{
        void updateRoom(String param);
    }
}
