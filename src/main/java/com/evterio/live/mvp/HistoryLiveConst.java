/*
 * Contract for paging through past broadcasts: the presenter takes a page number and size, and the
 * view receives a LiveRoomInfo list.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.LiveRoomInfo;

import java.util.List;

public class HistoryLiveConst {
    public interface HistoryLiveView  extends BaseView {
        void getLiveRecordsSuccess(List<LiveRoomInfo> recordList);
    }

    public interface IHistoryLivePresenter {
        void getLiveRecords(int page, int num);
    }
}
