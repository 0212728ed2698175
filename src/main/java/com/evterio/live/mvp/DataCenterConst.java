/*
 * Contract for the statistics screen: one total-stats query, a per-type stats query whose dataType
 * comes back with the result, and two daily-trend queries for fans and viewers that take a
 * caller-built body.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.StatsInfo;
import com.evterio.live.model.TrendInfo;

public class DataCenterConst {
    public interface DataCenterView  extends BaseView {
        void getStatsTotalInfoSuccess(StatsInfo statsInfo);
        void getStatsInfoSuccess(int dataType, StatsInfo statsInfo);
        void getFansDayStatsSuccess(TrendInfo trendInfo);
        void getViewerDayStatsSuccess(TrendInfo trendInfo);
    }

    public interface IDataCenterPresenter {
        void getStatsTotalInfo();
        void getStatsInfo(int dataType, String data);
        void getFansDayStats(String data);
        void getViewerDayStats(String data);
    }
}
