package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间统计信息(liveRoom getStatsInfo)的返回
 */
public class LiveRoomStatisticsResult extends BaseBodyDataModel<LiveRoomStatisticsInfo> {
}
