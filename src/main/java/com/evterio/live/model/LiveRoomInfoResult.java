package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间详情接口(getRoomDetails)的返回, data为LiveRoomInfo
 */
public class LiveRoomInfoResult extends BaseBodyDataModel<LiveRoomInfo> {
}
