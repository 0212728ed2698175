package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 主播统计数据(getStatsTotalInfo / getStatsInfo)的返回
 */
public class StatsInfoResult extends BaseBodyDataModel<StatsInfo> {
}
