/*
 * Schedules one delayed page-view report for the given statistics: start cancels any pending
 * report and posts a new one ten seconds later, and stop cancels it. The single runnable field
 * holds the pending task, so repeated starts within the delay report only the latest info.
 */
package com.veldetro.wangjie.jntv.service.log.channel;

import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.utils.HandlerUtils;

public class ChannelReport implements IChannelReport {

    private Runnable runnable;
    @Override
    public void start(StatisticsInfo statisticsInfo) {
        if(runnable!=null)
        HandlerUtils.clearRunnable(runnable);
        runnable=new Runnable() {
            @Override
            public void run() {

                // The callback ignores isSucceed, so a failed report is neither retried nor
                // surfaced.
                IService.getService(ILog.class).addActionLogByPv(statisticsInfo, new ILog.PvCallBack() {
                    @Override
                    public void onPvBack(boolean isSucceed) {
                    }
                });
            }
        };

        // The delay is 10 * 1000 ms, that is 10 seconds; a stop or another start before then drops
        // this report.
        HandlerUtils.postDelay(runnable,10*1000);

    }

    @Override
    public void stop() {
        if(runnable!=null)
            HandlerUtils.clearRunnable(runnable);
    }

}
