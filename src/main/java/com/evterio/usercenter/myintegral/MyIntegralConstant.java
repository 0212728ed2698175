/*
 * Pairs the points screen, which receives the daily task summary, with its presenter, which
 * queries the summary from a map of request parameters.
 */
package com.evterio.usercenter.myintegral;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.usercenter.model.IntegralTask;

import java.util.Map;

public class MyIntegralConstant {

    interface MyIntegralView extends BaseView {
        void queryDailyTaskDetailSuccess(IntegralTask integralTask);
    }

    interface IMyIntegralPresenter {
        void queryDailyTask(Map<String, String> params);
    }
}
