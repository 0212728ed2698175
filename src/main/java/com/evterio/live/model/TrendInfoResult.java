package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 主播观众 / 粉丝日趋势(getViewerDayStats / getFansDayStats)的返回
 */
public class TrendInfoResult extends BaseBodyDataModel<TrendInfo> {
}
