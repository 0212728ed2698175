/*
 * Call start when a column becomes visible and stop when it leaves view.
 */
package com.evterio.base.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;

/**
 * 栏目浏览统计: start后停留一段时间才上报, stop取消未上报的一次
 */
public interface IChannelReport {

    void start(StatisticsInfo statisticsInfo);

    void stop();
}
