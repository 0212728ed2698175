/*
 * Contract for the income screen: one query with no parameters, answered with IncomesInfo.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.IncomesInfo;

public class EarnMoneyConst {
    public interface EarnMoneyView  extends BaseView {
        void getMyIncomesSuccess(IncomesInfo info);
    }

    public interface IEarnMoneyPresenter {
        void getMyIncomes();
    }
}
