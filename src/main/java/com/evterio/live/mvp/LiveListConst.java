/*
 * Contract between the live room list screen and its presenter: both presenter methods load rooms,
 * and the results return through getLiveRoomsSuccess.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.LiveRoomInfo;

import java.util.List;

public class LiveListConst {
    public interface LiveListView extends BaseView {
        void getLiveRoomsSuccess(List<LiveRoomInfo> result);
    }

    public interface ILiveListPresenter {
        void getLiveRooms(int currentPage, int pageNum);
        void queryLivePage(String body);
    }
}
