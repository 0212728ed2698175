package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 创建直播间 / 校验直播间的返回, data为LiveInfo
 */
public class LiveResult extends BaseBodyDataModel<LiveInfo> {
}
