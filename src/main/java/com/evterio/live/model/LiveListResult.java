package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间列表(queryLivePage / getLiveRooms)的返回, data.results为直播间
 */
public class LiveListResult extends BaseBodyDataModel<ListData<LiveRoomInfo>> {
}
