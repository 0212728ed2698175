package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 主播直播记录(getLiveRecords)的返回, data.results为直播间列表
 */
public class AnchorLiveHistoryResult extends BaseBodyDataModel<ListData<LiveRoomInfo>> {
}
