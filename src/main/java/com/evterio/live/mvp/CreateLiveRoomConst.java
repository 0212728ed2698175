/*
 * Contract pairing the live-room creation calls with the view callbacks that report their results.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.LiveInfo;

public class CreateLiveRoomConst {
    public interface CreateLiveRoomView extends BaseView {
        void createRoomSuccess(LiveInfo info);

        void getCheckRoomSuccess(LiveInfo info);
    }

    public interface ICreateLiveRoomPresenter {
        void createRoom(String data);

        void getCheckRoom();
    }
}
